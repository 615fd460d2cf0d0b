/*
 * Checks the source order getRealIp uses: X-Real-IP, then x-forwarded-for, then Proxy-Client-IP,
 * then the remote address, skipping a blank header.
 */
package com.melnovio.ocss.man.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class HttpRealIpUtilTest {

    @Test
    public void headersWinInOrderAndBlankOnesArePassedOver() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setRemoteAddr("10.0.0.4");
        request.addHeader("X-Real-IP", " ");
        assertEquals("10.0.0.4", HttpRealIpUtil.getRealIp(request));
        request.addHeader("Proxy-Client-IP", "10.0.0.3");
        assertEquals("10.0.0.3", HttpRealIpUtil.getRealIp(request));
        request.addHeader("x-forwarded-for", "10.0.0.2");
        assertEquals("10.0.0.2", HttpRealIpUtil.getRealIp(request));
        // addHeader only appends a second value, and getHeader returns the first one, which is
        // still blank, so the old header is removed first.
        request.removeHeader("X-Real-IP");
        request.addHeader("X-Real-IP", "10.0.0.1");
        assertEquals("10.0.0.1", HttpRealIpUtil.getRealIp(request));
    }
}
