/*
 * Loads the "sessionPowerFilter" bean from the web app's Spring context once. Before each test it
 * builds a signed-in session with agent "a01" and menu 3 ("/user_list.do", query right "1", add
 * right "0"). Each run passes a fresh mock request, response and chain through the filter. A
 * request the filter lets through leaves chain.getRequest() set, and a blocked one leaves it null.
 */
package com.melnovio.ocss.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melnovio.ocss.man.vo.AgentInfoVObj;
import com.melnovio.ocss.man.vo.MenuinfoVObj;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.Filter;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

public class SessionPowerFilterTest {

    private static Filter filter;
    private MockHttpSession session;
    private MockHttpServletResponse response;
    private MockFilterChain chain;

    @BeforeClass
    public static void loadFilter() {
        // The relative path resolves against the working directory, so these tests must run from
        // the project root.
        filter = new FileSystemXmlApplicationContext("src/main/webapp/WEB-INF/applicationContext.xml")
                .getBean("sessionPowerFilter", Filter.class);
    }

    /**
     * A new session per test stops attributes the filter writes, such as currentFunctionId, from
     * leaking between tests.
     */
    @Before
    public void signIn() {
        MenuinfoVObj menu = new MenuinfoVObj();
        menu.setMenuUrl("/user_list.do");
        // Query is granted and add is denied, so the same module gives one allowed and one refused
        // URL.
        menu.setQueryCode("1");
        menu.setAddCode("0");
        HashMap<Integer, MenuinfoVObj> powerInfo = new HashMap<Integer, MenuinfoVObj>();
        powerInfo.put(3, menu);
        AgentInfoVObj agent = new AgentInfoVObj();
        agent.setCsId("a01");
        session = new MockHttpSession();
        session.setAttribute("loginAgent", agent);
        session.setAttribute("powerInfo", powerInfo);
    }

    /** Runs the filter on a request whose parameter map is one mutable map, as Tomcat 7's is. */
    private void run(String uri, String... params) throws Exception {
        // The first call caches a mutable copy, so changes the filter makes to values (trimming)
        // are what the chain later reads. Parameters must be added before that first call, or the
        // copy misses them.
        MockHttpServletRequest request = new MockHttpServletRequest("GET", uri) {
            private Map<String, String[]> parameterMap;

            @Override
            public Map<String, String[]> getParameterMap() {
                if (parameterMap == null) {
                    parameterMap = new LinkedHashMap<String, String[]>(super.getParameterMap());
                }
                return parameterMap;
            }
        };
        // Parameters come as name/value pairs: ("menuId", "3") adds one parameter, and an odd
        // count fails on the missing value.
        for (int i = 0; i < params.length; i += 2) {
            request.addParameter(params[i], params[i + 1]);
        }
        // A fixed header makes the logged IP predictable for requestIsLogged.
        request.addHeader("X-Real-IP", "10.1.1.1");
        request.setSession(session);
        response = new MockHttpServletResponse();
        chain = new MockFilterChain();
        filter.doFilter(request, response, chain);
    }

    private void assertRedirect(String url) {
        assertNull(chain.getRequest());
        assertEquals(url, response.getRedirectedUrl());
    }

    @Test
    public void agentWithoutSessionIsSentToSignIn() throws Exception {
        // An empty session has no "loginAgent", yet "/login.jsp" still passes.
        session = new MockHttpSession();
        run("/user_queryList.do");
        assertRedirect("/login.jsp");
        run("/login.jsp");
        assertNotNull(chain.getRequest());
    }

    @Test
    public void menuEntryAndRightsOfTheCurrentMenu() throws Exception {
        // Entering menu 3 by link records it as the current function. After that, "/user_add.do"
        // is refused because add is "0". Another module, a URL without an underscore and one
        // without ".do" are also refused, while "/main.jsp" passes.
        run("/user_queryList.do", "interLink", "1", "menuId", "3");
        assertEquals(3, session.getAttribute("currentFunctionId"));
        assertNotNull(chain.getRequest());
        run("/user_add.do");
        assertRedirect("/nopower.jsp");
        run("/order_queryList.do");
        assertRedirect("/nopower.jsp");
        run("/user.do");
        assertRedirect("/nopower.jsp");
        run("/user_query");
        assertRedirect("/nopower.jsp");
        run("/main.jsp");
        assertNotNull(chain.getRequest());
    }

    @Test
    public void menuIdThatIsNoNumberStopsTheRequest() throws Exception {
        // A non-numeric menuId neither reaches the chain nor redirects.
        run("/user_queryList.do", "interLink", "1", "menuId", "abc");
        assertNull(chain.getRequest());
        assertNull(response.getRedirectedUrl());
    }

    @Test
    public void trailingSpacesOfParametersAreTrimmed() throws Exception {
        // Both trailing spaces are removed from "bob  ".
        run("/main.jsp", "name", "bob  ");
        assertEquals("bob", chain.getRequest().getParameterMap().get("name")[0]);
    }

    @Test
    public void requestIsLogged() throws Exception {
        StringWriter log = new StringWriter();
        WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
        // The appender is removed in finally so later tests don't write into this StringWriter.
        Logger.getLogger("request").addAppender(appender);
        try {
            run("/main.jsp", "name", "bob", "newPassword", "secret");
        } finally {
            Logger.getLogger("request").removeAppender(appender);
        }
        // The expected text has two spaces before currentAccessUrl.
        assertTrue(log.toString(), log.toString().contains("IP:10.1.1.1 AgentId:a01  currentAccessUrl:/main.jsp"));
        assertTrue(log.toString(), log.toString().contains("name=[bob]"));
        // The newPassword value is logged as six asterisks instead of its value.
        assertTrue(log.toString(), log.toString().contains("newPassword=[******]"));
    }
}
