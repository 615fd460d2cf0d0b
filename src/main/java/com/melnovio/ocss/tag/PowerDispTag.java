/*
 * JSTL conditional tag whose body shows only when some menu in the session's powerInfo map has a
 * URL with the same prefix before the first _ as optUrl.
 */
package com.melnovio.ocss.tag;

import com.melnovio.ocss.man.vo.MenuinfoVObj;

import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.jstl.core.ConditionalTagSupport;

public class PowerDispTag extends ConditionalTagSupport {
    
	private static final long serialVersionUID = 1L;
	
	private String optUrl;
    
    @Override
    public void release() {
        super.release();
    }
    
    public String getOptUrl() {
        return optUrl;
    }

    public void setOptUrl(String optUrl) {
        this.optUrl = optUrl;
    }

    @SuppressWarnings("unchecked")
    protected boolean condition() throws JspTagException {
        HashMap<String, MenuinfoVObj> menuMap = (HashMap) pageContext.getSession().getAttribute("powerInfo");
        if(optUrl!=null && !"".equals(optUrl.trim())){
            Iterator it = menuMap.values().iterator();
            MenuinfoVObj tvo = null;
            while(it.hasNext()){
                tvo = (MenuinfoVObj) it.next();
                if(tvo.getMenuUrl()!=null && !"".equals(tvo.getMenuUrl().trim())){
                   // For example, optUrl user_add.do and menu URL user_queryList.do both give
                   // user, so the body shows. A blank optUrl or no matching menu gives false. Only
                   // the map's values are read, so its key type plays no part.
                   if(tvo.getMenuUrl().split("_")[0].equals(optUrl.split("_")[0])){
                       return true;
                   }
                }
            }
        }
        return false;
    }

    
}
