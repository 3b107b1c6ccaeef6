/*
 * Declares no fields or methods; it only names a type.
 */
package com.melritix.trip.mode.order.bean;

public class PayNoticeBean {
}
