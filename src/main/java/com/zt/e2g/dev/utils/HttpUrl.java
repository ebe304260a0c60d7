package com.zt.e2g.dev.utils;

/**
 * Addresses of the e2g-web mobile server.
 */
public class HttpUrl {
	/**
	 * The server's address. The system property e2g.server points it elsewhere, such as at the
	 * stand-in server of stubs/ on this machine.
	 */
	public static String SERVER_PATH = System.getProperty("e2g.server", "http://203.0.113.10:8301/e2g-web/mobile/");
	public static final String LOGIN_PATH = "login.do";
	public static final String FIRST_PATH = "first.do";
	public static final String SERVICE_PATH = "service.do";
}
