/*
 * A distinct response type that carries only the fields inherited from ResponseBaseBean.
 */
package com.melritix.trip.mode.busticket.bean;

import com.melritix.trip.mode.user.bean.ResponseBaseBean;

public class ResponseBustTicketTimetableBean extends ResponseBaseBean{
}
