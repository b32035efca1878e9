/*
 * Holds one day's riding summary: total mileage, total minutes, average and maximum speed, and a
 * date string. It is the element type of the daily list in UserRunStatistics.
 */
package com.galtaza.dianfei.Entity;

import java.io.Serializable;

public class UserDayRunPointResponseList implements Serializable {
    private Double allMileage;
    private Double allMinutes;
    private Double avgSpeed;
    private String date;
    private Double maxSpeed;

    public Double getAllMileage() {
        return allMileage;
    }

    public Double getAllMinutes() {
        return allMinutes;
    }

    public Double getAvgSpeed() {
        return avgSpeed;
    }

    public String getDate() {
        return date;
    }

    /**
     * Returns date exactly as stored, with no formatting, unlike the *TimeString getters elsewhere
     * that format epoch milliseconds; it and getDate always return the same value.
     */
    public String getDateString() {
        return date;
    }

    public Double getMaxSpeed() {
        return maxSpeed;
    }

    public void setAllMileage(Double allMileage) {
        this.allMileage = allMileage;
    }

    public void setAllMinutes(Double allMinutes) {
        this.allMinutes = allMinutes;
    }

    public void setAvgSpeed(Double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMaxSpeed(Double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }
}
