/*
 * Aggregates a user's riding figures: bind and run day counts, consumed power, today's and total
 * mileage, and a list of per-day summaries.
 */
package com.galtaza.dianfei.Entity;

import java.io.Serializable;
import java.util.List;

public class UserRunStatistics implements Serializable {
    private int bindDays;
    private int consumePower;
    private int runDays;
    /**
     * Boxed Double, so either mileage value may be null, unlike the primitive int counters, which
     * read 0 when unset.
     */
    private Double todayMileage;
    private Double totalMileage;
    /**
     * The list is stored and returned by reference, so a caller that changes the list from the
     * getter changes this object's contents. It stays null until set.
     */
    private List<UserDayRunPointResponseList> userDayRunPointResponseList;

    public int getBindDays() {
        return bindDays;
    }

    public int getConsumePower() {
        return consumePower;
    }

    public int getRunDays() {
        return runDays;
    }

    public Double getTodayMileage() {
        return todayMileage;
    }

    public Double getTotalMileage() {
        return totalMileage;
    }

    public List<UserDayRunPointResponseList> getUserDayRunPointResponseList() {
        return userDayRunPointResponseList;
    }

    public void setBindDays(int bindDays) {
        this.bindDays = bindDays;
    }

    public void setConsumePower(int consumePower) {
        this.consumePower = consumePower;
    }

    public void setRunDays(int runDays) {
        this.runDays = runDays;
    }

    public void setTodayMileage(Double todayMileage) {
        this.todayMileage = todayMileage;
    }

    public void setTotalMileage(Double totalMileage) {
        this.totalMileage = totalMileage;
    }

    public void setUserDayRunPointResponseList(List<UserDayRunPointResponseList> userDayRunPointResponseList) {
        this.userDayRunPointResponseList = userDayRunPointResponseList;
    }
}
