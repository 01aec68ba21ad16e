/*
 * Shared web-service constants: a namespace URI and a semicolon-led charset suffix for appending
 * to content types.
 */
package com.valdanix.ifs.webservice;

public class WsConstants {
    
    /** 默认的命名空间 **/
    public static final String NS = "http://www.sample.example";
    /** 编码方式 **/
    public static final String CHARSET = ";charset=UTF-8";
    
}
