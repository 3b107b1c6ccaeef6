/*
 * Adds no fields, so it carries only the flag and msg it inherits from ResponseBaseBean.
 */
package com.melritix.trip.mode.mycenter.bean;

import com.melritix.trip.mode.user.bean.ResponseBaseBean;

public class ResponseMyCenterDetailBean extends ResponseBaseBean {
}
