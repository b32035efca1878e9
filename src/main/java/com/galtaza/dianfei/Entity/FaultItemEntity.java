/*
 * Models one entry of a fault-check list: an index, a display string, a progress number, pass,
 * checked and expanded flags, and a list of FaultSubItemEntity children. It holds no logic, and
 * unlike the other entities here it is not Serializable.
 */
package com.galtaza.dianfei.Entity;

import java.util.List;

public class FaultItemEntity {
    private int itemIndex;
    private String itemShowStr;
    /**
     * No range is enforced, so any int is kept exactly as given.
     */
    private int progress;
    /**
     * The three flags start false. Their accessors drop the is prefix (isPass/setPass,
     * isChecked/setChecked, isExtended/setExtended), so a mapper working through accessors sees
     * the properties pass, checked and extended, while one reading fields sees isPass, isChecked
     * and isExtended.
     */
    private boolean isPass = false;
    private boolean isChecked = false; // 是否已经进行过检测
    private boolean isExtended = false; // 是否展开
    /**
     * Null until setFaultSubItemList is called; the getter returns the stored list itself, so
     * changes made through it affect this item.
     */
    private List<FaultSubItemEntity> faultSubItemList;

    public List<FaultSubItemEntity> getFaultSubItemList() {
        return faultSubItemList;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public String getItemShowStr() {
        return itemShowStr;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isExtended() {
        return isExtended;
    }

    public boolean isPass() {
        return isPass;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setExtended(boolean extended) {
        isExtended = extended;
    }

    public void setFaultSubItemList(List<FaultSubItemEntity> faultSubItemList) {
        this.faultSubItemList = faultSubItemList;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public void setItemShowStr(String itemShowStr) {
        this.itemShowStr = itemShowStr;
    }

    public void setPass(boolean pass) {
        isPass = pass;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
