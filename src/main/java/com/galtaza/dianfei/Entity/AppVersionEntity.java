/*
 * Holds one app release record as a plain serializable bean: an Android download URL and version,
 * an iOS version, update text, an id and an update timestamp. Its only logic is deriving a display
 * string from that timestamp.
 */
package com.galtaza.dianfei.Entity;

import cn.hutool.core.date.DateUtil;

import cn.hutool.core.date.DateTime;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * a field changes it, and copies serialized before the change will no longer deserialize.
 */
public class AppVersionEntity implements Serializable {
    private String androidUrl;
    private String androidVersion;
    private Long id;
    private String iosVersion;
    private String updateContent;
    private Long updateTime;

    public String getAndroidUrl() {
        return androidUrl;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIosVersion() {
        return iosVersion;
    }

    public void setIosVersion(String iosVersion) {
        this.iosVersion = iosVersion;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    /**
     * Reads updateTime as epoch milliseconds and formats it in the default time zone as yyyy.MM.dd
     * HH:mm, so 0 gives 1970.01.01 00:00 when that zone is UTC. updateTime must be set first,
     * because the Long is unboxed to a long for DateTime.
     */
    public String getUpdateTimeString() {
        return DateUtil.format(new DateTime(updateTime), "yyyy.MM.dd HH:mm");
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
