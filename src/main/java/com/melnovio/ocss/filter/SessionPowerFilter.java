/*
 * Servlet filter that checks each request against the session and the menu permissions before
 * passing it on. doFilter first stores the menu id of an interLink request in the session. Unless
 * the URI is on the no-login list, it then requires a loginAgent in the session and may log the
 * request through saveRequest. Unless the URI is also on the no-power list, checkAccessPower must
 * then find that the stored menu allows the URL's operation. A failed check redirects to a URL set
 * through the setters; a request that passes has its parameters trimmed before the chain
 * continues.
 */
package com.melnovio.ocss.filter;

import com.melnovio.ocss.man.util.HttpRealIpUtil;
import com.melnovio.ocss.man.vo.AgentInfoVObj;
import com.melnovio.ocss.man.vo.MenuinfoVObj;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class SessionPowerFilter implements Filter {
    
    /**
     * URIs compared exactly with getRequestURI that skip both the login and permission checks;
     * when the list is null, every URI needs a login.
     */
    private List<String> noLoginAccessUrlList;
    /**
     * URIs, matched the same way, that still need a login but skip checkAccessPower.
     */
    private List<String> noPowerAccessUrlList;
    private String noSessionRedirectUrl;
    private String noPowerRedirectUrl;
    
    /**
     * When true, every request that passes the session check is written to the request log by
     * saveRequest.
     */
    private boolean watchRequest;
    
    /**
     * Substrings looked for in the operation part of a URL; checkAccessPower tries them in the
     * order query, add, delete, update to choose which menu flag must be "1".
     */
    private String queryKey;
    private String deleteKey;
    private String addKey;
    private String updateKey;
    
    protected final Logger requestLog = Logger.getLogger("request");
    protected final Logger errorLog = Logger.getLogger("errorlogfile");

    public void destroy() {
    }

    /**
     * Writes one line with client IP, agent id, URI and every parameter as name=[v1,v2]; to the
     * request log. If a parameter's lower-cased name contains password, passwd or pwd, its values
     * are replaced by a single ******, so userPwd=abc is logged as userPwd=[******];.
     */
    private void saveRequest(String currentAccessUrl,
            HttpServletRequest request, String agentId) {
        StringBuffer logInfo = new StringBuffer();
        String ip = HttpRealIpUtil.getRealIp(request);
        Map params = request.getParameterMap();
        Set tempSet = params.entrySet();
        Iterator it = tempSet.iterator();
        Map.Entry e = null;
        logInfo.append("IP:");
        logInfo.append(ip);
        logInfo.append(" AgentId:");
        logInfo.append(agentId);
        logInfo.append("  currentAccessUrl:");
        logInfo.append(currentAccessUrl);
        logInfo.append(" ==> REQUEST PARAMS: ");
        while (it.hasNext()) {
            e = (Map.Entry) it.next();
            logInfo.append(e.getKey());
            logInfo.append("=");
            String values[] = (String[]) e.getValue();
            if (e.getKey().toString().toLowerCase().matches(".*(password|passwd|pwd).*")) {
                values = new String[] { "******" };
            }
            logInfo.append("[");
            for (int i = 0; i < values.length; i++) {
                logInfo.append(values[i]);
                if (values.length - 1 != i) {
                    logInfo.append(",");
                }
            }
            logInfo.append("]");
            logInfo.append(";");
        }
        requestLog.info(logInfo.toString());
    }
    
    public void doFilter(ServletRequest servletRequest,
            ServletResponse servletResponse, FilterChain filterChain)
            throws IOException, ServletException {

        HttpServletRequest request = (HttpServletRequest) servletRequest;
        HttpServletResponse response = (HttpServletResponse) servletResponse;
        HttpSession session = request.getSession();
        AgentInfoVObj agent = null;
        String currentAccessUrl = request.getRequestURI();
        // 是否为菜单直接链接进入，用以取得访问的菜单编码
        String isInterLink = request.getParameter("interLink");
        // When interLink is 1, menuId becomes the session's currentFunctionId, which
        // checkAccessPower later uses to look up the menu. A missing or non-numeric menuId is
        // logged, and the request ends here with neither the chain nor a redirect.
        if ("1".equals(isInterLink)) {
            try {
                session.setAttribute("currentFunctionId", new Integer(
                        request.getParameter("menuId")));
            } catch (Exception e) {
                errorLog.error("can't find or conversion menuId :" + request.getParameter("menuId"), e);
                return;
            }
        }
        
        /***********************************************************************检测会话状态*********************************************************************/
        if (!isNoLoginAccessUrlList(currentAccessUrl)) {
            // Only URIs not on the no-login list get here; without a loginAgent the client is
            // redirected and the chain is skipped.
            agent = (AgentInfoVObj) session.getAttribute("loginAgent");
            if (agent == null) {
                response.sendRedirect(noSessionRedirectUrl);
                return;
            }else{
                if(watchRequest){
                 saveRequest(currentAccessUrl, request,(agent==null?null:agent.getCsId()));
                }
            }
            /***********************************************************************检测权限状态*********************************************************************/
            if (!isNoPowerAccessUrlList(currentAccessUrl)) {
                // Unless the URI is on the no-power list, checkAccessPower must accept both the
                // menu and the operation, or the client is sent to the no-power URL.
                if(!checkAccessPower(currentAccessUrl, session)){
                    response.sendRedirect(noPowerRedirectUrl);
                    return;
                }
            }
        }
        
        //request参数前处理，去掉第一个值末尾的空格
        Map params = request.getParameterMap();
        // Strips trailing spaces from only the first value of each parameter, so "abc  " becomes
        // "abc"; leading spaces and later values are kept. This runs for every request that got
        // past the checks, no-login URIs included.
        Set tempSet = params.entrySet();
        Iterator it = tempSet.iterator();
        Map.Entry e = null;
        while (it.hasNext()) {
            e = (Map.Entry) it.next();
            String values[] = (String[]) e.getValue();
            // Walks back from the last character and cuts one space per step until it meets a
            // non-space; a value made only of spaces ends up empty.
            for(int i=values[0].length()-1;i>=0;i--){
        		if(values[0].charAt(i)==' '){
        			values[0] = values[0].substring(0, i);
        		}else{
        			break;
        		}
        	}
            e.setValue(values);
        }
        //继续
        filterChain.doFilter(request, response);
    }
    
    public String getNoPowerRedirectUrl() {
        return noPowerRedirectUrl;
    }

    public void setNoPowerRedirectUrl(String noPowerRedirectUrl) {
        this.noPowerRedirectUrl = noPowerRedirectUrl;
    }
    
    public void init(FilterConfig filterConfig) throws ServletException {
    }
    public List<String> getNoLoginAccessUrlList() {
        return noLoginAccessUrlList;
    }

    public void setNoLoginAccessUrlList(List<String> noLoginAccessUrlList) {
        this.noLoginAccessUrlList = noLoginAccessUrlList;
    }

    public List<String> getNoPowerAccessUrlList() {
        return noPowerAccessUrlList;
    }

    public void setNoPowerAccessUrlList(List<String> noPowerAccessUrlList) {
        this.noPowerAccessUrlList = noPowerAccessUrlList;
    }

    /**
     * Exact, case-sensitive comparison; a null list or URI counts as not exempt.
     */
    private boolean isNoLoginAccessUrlList(String currentAccessUrl) {
        if (noLoginAccessUrlList == null || currentAccessUrl == null) {
            return false;
        }
        for (int i = 0; i < noLoginAccessUrlList.size(); i++) {
            if (currentAccessUrl
                    .equals(noLoginAccessUrlList.get(i).toString())) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Same exact matching as isNoLoginAccessUrlList, over the no-power list.
     */
    private boolean isNoPowerAccessUrlList(String currentAccessUrl) {
        if (noPowerAccessUrlList == null || currentAccessUrl == null) {
            return false;
        }
        for (int i = 0; i < noPowerAccessUrlList.size(); i++) {
            if (currentAccessUrl.equals(noPowerAccessUrlList.get(i).toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 合法性检测：当前访问的URL须属于当前访问的菜单，并按URL中的操作关键字检测对应的操作权限
     * @param currentAccessUrl
     * @param session
     * @return
     */
    private boolean checkAccessPower(String currentAccessUrl, HttpSession session) {
        Integer currentFunctionId = (Integer) session
                .getAttribute("currentFunctionId");
        Map<Integer,MenuinfoVObj> functonMap = (Map<Integer, MenuinfoVObj>) session.getAttribute("powerInfo");
        
        /***********************************************************************检测会话状态*********************************************************************/
        if(functonMap==null){
            return false;
        }
        /***********************************************************************检测权限状态*********************************************************************/
        MenuinfoVObj currentFunctionMenu = functonMap.get(currentFunctionId);
        // No powerInfo map, or no menu under the stored currentFunctionId, means no permission.
        if(currentFunctionMenu==null){
            return false;
        }
        
        // Takes the text before the first .do and splits it on _. With queryKey set to query,
        // /app/user_queryList.do gives ["/app/user", "queryList"]. The menu URL must then contain
        // "/app/user_", and since queryList contains query, the menu's query code must be "1". A
        // URL with no .do or no _ is refused.
        int doIndex = currentAccessUrl.indexOf(".do");
        if(doIndex==-1){
            return false;
        }
        String[] splitAccessUrl = currentAccessUrl.substring(0,
                doIndex).split("_");
        if(splitAccessUrl.length<2){
            return false;
        }

        if(currentFunctionMenu.getMenuUrl().indexOf(splitAccessUrl[0] + "_")==-1){
            return false;
        }
        
        // Only the first key found in the second piece decides, and pieces after it are ignored; a
        // piece that matches no key is refused.
        if (splitAccessUrl[1].indexOf(queryKey) != -1) {
            if("1".equals(currentFunctionMenu.getQueryCode())){
                return true;
            }
        } else if (splitAccessUrl[1].indexOf(addKey) != -1) {
            if("1".equals(currentFunctionMenu.getAddCode())){
                return true;
            }
        } else if (splitAccessUrl[1].indexOf(deleteKey) != -1) {
            if("1".equals(currentFunctionMenu.getDeleteCode())){
                return true;
            }
        } else if (splitAccessUrl[1].indexOf(updateKey) != -1) {
            if("1".equals(currentFunctionMenu.getModifyCode())){
                return true;
            }
        }
        return false;
    }
    
    public String getNoSessionRedirectUrl() {
        return noSessionRedirectUrl;
    }
    public void setNoSessionRedirectUrl(String noSessionRedirectUrl) {
        this.noSessionRedirectUrl = noSessionRedirectUrl;
    }

    public boolean getWatchRequest() {
        return watchRequest;
    }

    public void setWatchRequest(boolean watchRequest) {
        this.watchRequest = watchRequest;
    }

    public Logger getRequestLog() {
        return requestLog;
    }

    public String getQueryKey() {
        return queryKey;
    }

    public void setQueryKey(String queryKey) {
        this.queryKey = queryKey;
    }

    public String getDeleteKey() {
        return deleteKey;
    }

    public void setDeleteKey(String deleteKey) {
        this.deleteKey = deleteKey;
    }

    public String getAddKey() {
        return addKey;
    }

    public void setAddKey(String addKey) {
        this.addKey = addKey;
    }

    public String getUpdateKey() {
        return updateKey;
    }

    public void setUpdateKey(String updateKey) {
        this.updateKey = updateKey;
    }
}
