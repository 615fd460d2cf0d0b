/*
 * Checks that PowerDispTag.condition, reading the session's "powerInfo", is true only for an
 * optUrl in the module of one of the agent's menus.
 */
package com.melnovio.ocss.tag;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melnovio.ocss.man.vo.MenuinfoVObj;

import java.util.HashMap;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class PowerDispTagTest {

    @Test
    public void showsBodyOnlyForAModuleOfTheAgentsMenus() throws Exception {
        MenuinfoVObj menu = new MenuinfoVObj();
        menu.setMenuUrl("/user_list.do");
        HashMap<Integer, MenuinfoVObj> powerInfo = new HashMap<Integer, MenuinfoVObj>();
        powerInfo.put(3, menu);
        MockPageContext pageContext = new MockPageContext();
        pageContext.getSession().setAttribute("powerInfo", powerInfo);
        PowerDispTag tag = new PowerDispTag();
        tag.setPageContext(pageContext);

        // "/user_add.do" shares the "user" part before the underscore with "/user_list.do". It
        // counts even though no right codes are set on the menu.
        tag.setOptUrl("/user_add.do");
        assertTrue(tag.condition());
        tag.setOptUrl("/stock_add.do");
        assertFalse(tag.condition());
        // An empty URL matches no module.
        tag.setOptUrl("");
        assertFalse(tag.condition());
    }
}
