/*
 * Names the HTTP 404 Not Found status code as a constant.
 */
package com.wd.wdmall.config;

public class HttpStatus {

    public static final int SC_NOT_FOUND = 404;//客户端错误状态码
}
