/*
 * Serializable holder for an agent's details; SessionPowerFilter reads it from the session
 * attribute loginAgent and logs its csId.
 */
package com.melnovio.ocss.man.vo;

import java.io.Serializable;
import java.util.List;

public class AgentInfoVObj implements Serializable{
	private static final long serialVersionUID = 1L;
	private String csId;
    private String csName;
    private String csPwd;
    private Integer csGroupid;
    private Integer csStatus;
    private String phoneMask;
    /**
     * atmId is a primitive, so it reads 0 when never set, while the Integer fields stay null.
     */
    private int atmId;
    /**
     * Menus kept with the agent; the filter and the tag read permissions from the session's
     * powerInfo map, not from this list.
     */
    private List<MenuinfoVObj> menuList;

    public int getAtmId() {
        return atmId;
    }

    public void setAtmId(int atmId) {
        this.atmId = atmId;
    }

    public String getPhoneMask() {
        return phoneMask;
    }

    public void setPhoneMask(String phoneMask) {
        this.phoneMask = phoneMask;
    }

    public List<MenuinfoVObj> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<MenuinfoVObj> menuList) {
        this.menuList = menuList;
    }

    public String getCsName() {
        return csName;
    }

    public void setCsName(String csName) {
        this.csName = csName;
    }

    public Integer getCsGroupid() {
        return csGroupid;
    }

    public void setCsGroupid(Integer csGroupid) {
        this.csGroupid = csGroupid;
    }

    public String getCsId() {
        return csId;
    }

    public void setCsId(String csId) {
        this.csId = csId;
    }

    public String getCsPwd() {
        return csPwd;
    }

    public void setCsPwd(String csPwd) {
        this.csPwd = csPwd;
    }

    public Integer getCsStatus() {
        return csStatus;
    }

    public void setCsStatus(Integer csStatus) {
        this.csStatus = csStatus;
    }

}
