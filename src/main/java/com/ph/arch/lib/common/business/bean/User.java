/*
 * The person chosen for login; loginUser and loginWithUuid send only its personId. superRole is
 * boxed, so it can be null.
 */
package com.ph.arch.lib.common.business.bean;

/** 登录用户 (server fields; Java bean so both property and getter forms compile). */
public class User {
    public String personId;
    public String personName;
    public String personCode;
    public String phoneNo;
    public String phone;
    public Boolean superRole;
    public DeptInfo currentDept;

    public DeptInfo getCurrentDept() {
        return currentDept;
    }
}
