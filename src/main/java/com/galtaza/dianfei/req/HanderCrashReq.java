/*
 * Crash report payload of an error message plus package, handset and version strings. Every field
 * is public and also has a getter and setter with no checks, so direct writes and setter calls
 * reach the same storage.
 */
package com.galtaza.dianfei.req;

import java.io.Serializable;

public class HanderCrashReq implements Serializable {

    /**
     * Has no length limit or default; it stays null until assigned, like every field here.
     */
    public String errorMsg;

    //包名
    public String packageName;
    //手机型号
    public String phoneType;
    //手机名称
    public String systemName;
    //手机版本号
    public String version;
    //版本名称
    public String versionName;


    public String getErrorMsg() {
        return errorMsg;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }



    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
