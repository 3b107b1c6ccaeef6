/*
 * Response carrying the disclaimer text in content, next to the inherited status fields.
 */
package com.melritix.trip.mode.more.bean;

import com.melritix.trip.mode.user.bean.ResponseBaseBean;

/**
 * 免责声明
 */
public class ResponseDeclareBean extends ResponseBaseBean {
    private String content;

    public String getContent() {
        return content;
    }
}
