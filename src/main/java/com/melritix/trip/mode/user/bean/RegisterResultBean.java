/*
 * Adds no fields, so it carries only the flag and msg it inherits from ResponseBaseBean.
 */
package com.melritix.trip.mode.user.bean;

public class RegisterResultBean extends ResponseBaseBean {
}
