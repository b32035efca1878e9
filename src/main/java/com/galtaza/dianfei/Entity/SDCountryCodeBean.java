/*
 * Describes one country entry: its code, names in two languages, dialling code, sequence, initial
 * letter, a price and a delete flag, each as a plain field with a get and set pair. Every field
 * except price is a String, so even the sequence and delete flag are held as text, not numbers.
 */
package com.galtaza.dianfei.Entity;

import java.io.Serializable;

public class SDCountryCodeBean implements Serializable {
    /**
     * 国家编码
     */
    private String countryCode;

    /**
     * 中文名称
     */
    private String chineseName;

    /**
     * 英文名称
     */
    private String englishName;

    /**
     * 电话编码
     */
    private String phoneCode;

    /**
     * 国家编码序号
     */
    private String seq;

    /**
     * 国家编码首字母
     */
    private String firstLetter;

    /**
     * A primitive float, so it reads as 0.0 when never set and cannot express absence the way the
     * String fields can with null.
     */
    private float price;

    /**
     * Held as a String here, while UserBindDevice, UserRunPoint and WarnMessage keep delFlag as an
     * int.
     */
    private String delFlag;

    public String getChineseName() {
        return chineseName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public float getPrice() {
        return price;
    }

    public String getSeq() {
        return seq;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }
}
