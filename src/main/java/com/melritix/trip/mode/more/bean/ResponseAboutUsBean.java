/*
 * Response carrying the about-us text in content, next to the inherited status fields.
 */
package com.melritix.trip.mode.more.bean;

import com.melritix.trip.mode.user.bean.ResponseBaseBean;

/**
 * 关于我们
 */
public class ResponseAboutUsBean extends ResponseBaseBean {
    private String content;

    public String getContent() {
        return content;
    }
}
