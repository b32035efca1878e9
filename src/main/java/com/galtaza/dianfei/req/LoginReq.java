/*
 * Login payload whose constructor fills device and app details, leaving loginCode and userAccount
 * null until the caller sets them; any field can still be overwritten through its setter.
 */
package com.galtaza.dianfei.req;

import android.os.Build;

import java.io.Serializable;

/**
 * @className: LoginReq
 */
public class LoginReq implements Serializable {


    //登录码
    private String loginCode;
    //手机区号
    private String phoneCode;
    //设备号
    private String phoneToken;

    //手机类型 android || ios
    private String phoneType;
    //手机型号
    private String systemName;
    //当前手机的系统版本号
    private String version;
    //版本名称
    private String versionName;
    //版本号
    private int versionNo;
    //登陆帐号
    private  String userAccount;


    /**
     * Defaults: area code 86, phone type android, and system name and version read from the Build
     * class at construction time.
     */
    public LoginReq() {
        this.phoneCode = "86";
        // Build.FINGERPRINT identifies the installed system build, so handsets running the same
        // build get the same value.
        this.phoneToken = Build.FINGERPRINT;
        this.phoneType = "android";
        this.systemName = Build.MODEL;
        this.version = Build.VERSION.RELEASE;
        // Version name 1.0.0 and number 1 are fixed literals, not read from the installed package,
        // so they stay the same whatever build runs.
        this.versionName = "1.0.0";
        this.versionNo = 1;
    }


    public String getLoginCode() {
        return loginCode;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getPhoneToken() {
        return phoneToken;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Primitive int, so it is never null; the constructor sets it to 1.
     */
    public int getVersionNo() {
        return versionNo;
    }

    public void setLoginCode(String loginCode) {
        this.loginCode = loginCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setPhoneToken(String phoneToken) {
        this.phoneToken = phoneToken;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionNo(int versionNo) {
        this.versionNo = versionNo;
    }
}
