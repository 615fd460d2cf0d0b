<%-- Stand-in for the application's sign-in, which is not part of this module: served by the start only (stubs/context.xml).
     csId and repeated menu=ID:URL:CODES (CODES: 0/1 for query, add, delete, modify) sign the agent in. --%>
<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.melnovio.ocss.man.vo.*" %>
<%
String csId = request.getParameter("csId");
if (csId == null || "".equals(csId.trim())) {
%><form action="/login.jsp">csId <input name="csId"> menu <input name="menu" placeholder="3:/user_list.do:1000"> <button>Sign in</button></form><%
} else {
    List<MenuinfoVObj> menuList = new ArrayList<MenuinfoVObj>();
    HashMap<Integer, MenuinfoVObj> powerInfo = new HashMap<Integer, MenuinfoVObj>();
    String[] menus = request.getParameterValues("menu");
    for (int i = 0; menus != null && i < menus.length; i++) {
        String[] part = menus[i].split(":");
        MenuinfoVObj menu = new MenuinfoVObj();
        menu.setMenuUrl(part[1]);
        menu.setQueryCode(part[2].substring(0, 1));
        menu.setAddCode(part[2].substring(1, 2));
        menu.setDeleteCode(part[2].substring(2, 3));
        menu.setModifyCode(part[2].substring(3, 4));
        menuList.add(menu);
        powerInfo.put(Integer.valueOf(part[0]), menu);
    }
    AgentInfoVObj agent = new AgentInfoVObj();
    agent.setCsId(csId);
    agent.setMenuList(menuList);
    session.setAttribute("loginAgent", agent);
    session.setAttribute("powerInfo", powerInfo);
%>Signed in: <%= csId %><%
}
%>
