package com.melritix.trip.utils;

/**
 * MD5 工具：LoginHttpUtil 创建它，密码仍按原样发送
 */
public class MD5 {
}
