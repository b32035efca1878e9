/*
 * Carries one station's contact details, opening hours, image reference, coordinates and a
 * distance value. Every accessor is a plain get or set with no validation. The numeric fields use
 * boxed Double and Long, so any of them may be null when a source leaves them out.
 */
package com.galtaza.dianfei.Entity;

import java.io.Serializable;

public class RepairStation implements Serializable {
    private String address;
    private String contacts;
    /**
     * Boxed, so null is possible; unboxing a null value here into a double for arithmetic or
     * comparison throws NullPointerException.
     */
    private Double dis;
    private String phone;
    /**
     * Latitude and longitude are stored separately and neither is checked against the other or
     * against a valid range.
     */
    private Double pointLat;
    private Double pointLng;
    private Long stationId;
    private String stationImg;
    private String stationName;
    private String workTime;

    public String getAddress() {
        return address;
    }

    public String getContacts() {
        return contacts;
    }

    public Double getDis() {
        return dis;
    }

    public String getPhone() {
        return phone;
    }

    public Double getPointLat() {
        return pointLat;
    }

    public Double getPointLng() {
        return pointLng;
    }

    public Long getStationId() {
        return stationId;
    }

    public String getStationImg() {
        return stationImg;
    }

    public String getStationName() {
        return stationName;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public void setDis(Double dis) {
        this.dis = dis;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPointLat(Double pointLat) {
        this.pointLat = pointLat;
    }

    public void setPointLng(Double pointLng) {
        this.pointLng = pointLng;
    }

    public void setStationId(Long stationId) {
        this.stationId = stationId;
    }

    public void setStationImg(String stationImg) {
        this.stationImg = stationImg;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }
}
