/*
 * Serializable bean that pairs one menu URL with four string right codes for query, add, delete
 * and modify. The tests keep instances in the session map "powerInfo", keyed by an integer menu
 * id, with codes such as "1" for granted and "0" for denied.
 */
package com.melnovio.ocss.man.vo;

import java.io.Serializable;

public class MenuinfoVObj implements Serializable{
	/**
	 * A fixed id keeps serialized sessions that hold these beans readable without relying on a
	 * computed id.
	 */
	private static final long serialVersionUID = 1L;
    private String menuUrl;
    private String queryCode;
    private String addCode;
    private String deleteCode;
    private String modifyCode;

    public String getMenuUrl() {
        return menuUrl;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }

    public String getQueryCode() {
        return queryCode;
    }

    public void setQueryCode(String queryCode) {
        this.queryCode = queryCode;
    }

    public String getAddCode() {
        return addCode;
    }

    public void setAddCode(String addCode) {
        this.addCode = addCode;
    }

    public String getDeleteCode() {
        return deleteCode;
    }

    public void setDeleteCode(String deleteCode) {
        this.deleteCode = deleteCode;
    }

    public String getModifyCode() {
        return modifyCode;
    }

    public void setModifyCode(String modifyCode) {
        this.modifyCode = modifyCode;
    }

}
