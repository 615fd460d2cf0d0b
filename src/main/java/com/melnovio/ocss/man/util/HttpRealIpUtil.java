/*
 * Picks the client address for the request log. It returns the first non-blank value of X-Real-IP,
 * then x-forwarded-for, then Proxy-Client-IP, exactly as sent, and falls back to getRemoteAddr.
 */
package com.melnovio.ocss.man.util;

import javax.servlet.http.HttpServletRequest;

public class HttpRealIpUtil {
    
	
	/**
	 * 公网访问IP
	 * @param request
	 * @return
	 */
	public static String getRealIp(HttpServletRequest request) {
		String remoteIp = "";
		// 优先
		remoteIp = request.getHeader("X-Real-IP");
		if (remoteIp != null && !"".equals(remoteIp.trim())) {
			return remoteIp;
		}
		// A comma list in this header is returned whole.
		remoteIp = request.getHeader("x-forwarded-for");
		if (remoteIp != null && !"".equals(remoteIp.trim())) {
			return remoteIp;
		}
		remoteIp = request.getHeader("Proxy-Client-IP");
		if (remoteIp != null && !"".equals(remoteIp.trim())) {
			return remoteIp;
		}
		remoteIp = request.getRemoteAddr();
		return remoteIp;

	}
}
