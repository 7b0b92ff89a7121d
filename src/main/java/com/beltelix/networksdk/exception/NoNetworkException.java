package com.beltelix.networksdk.exception;

/**
 * 功能描述：当前没有可用的网络连接
 */
public class NoNetworkException extends Exception {
}
