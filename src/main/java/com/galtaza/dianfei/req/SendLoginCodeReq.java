/*
 * Body CodeLoginActivity sends to ask for a login code: the stored area code and the trimmed phone
 * number, set through setters only.
 */
package com.galtaza.dianfei.req;

import java.io.Serializable;

/**
 * @className: SendLoginCodeReq
 */
public class SendLoginCodeReq implements Serializable {

    //手机区号
    private String phoneCode;
    //登陆帐号
    private String userAccount;

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }
}
