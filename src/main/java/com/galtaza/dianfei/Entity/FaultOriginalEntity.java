/*
 * Groups four String-to-Integer maps, one each for battery, control, dynamical and view entries,
 * as a bean with no logic.
 */
package com.galtaza.dianfei.Entity;

import java.util.Map;

public class FaultOriginalEntity {
    /**
     * All four maps stay null until set, and the getters hand back the same map instances that
     * were stored, so a caller who modifies a returned map changes this entity.
     */
    private Map<String, Integer> batteryList;
    private Map<String, Integer> controlList;
    private Map<String, Integer> dynamicalList;
    private Map<String, Integer> viewList;

    public Map<String, Integer> getBatteryList() {
        return batteryList;
    }

    public Map<String, Integer> getControlList() {
        return controlList;
    }

    public Map<String, Integer> getDynamicalList() {
        return dynamicalList;
    }

    public Map<String, Integer> getViewList() {
        return viewList;
    }

    public void setBatteryList(Map<String, Integer> batteryList) {
        this.batteryList = batteryList;
    }

    public void setControlList(Map<String, Integer> controlList) {
        this.controlList = controlList;
    }

    public void setDynamicalList(Map<String, Integer> dynamicalList) {
        this.dynamicalList = dynamicalList;
    }

    public void setViewList(Map<String, Integer> viewList) {
        this.viewList = viewList;
    }
}
