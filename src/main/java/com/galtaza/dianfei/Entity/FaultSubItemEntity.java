/*
 * Holds one text item with pass and last-position flags, filled and read only through its
 * accessors, and is not marked Serializable, unlike its sibling entities.
 */
package com.galtaza.dianfei.Entity;

public class FaultSubItemEntity {
    private String itemStr;
    private boolean isPass;
    private boolean isLast;

    public String getItemStr() {
        return itemStr;
    }

    public boolean isLast() {
        return isLast;
    }

    public boolean isPass() {
        return isPass;
    }

    public void setItemStr(String itemStr) {
        this.itemStr = itemStr;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public void setPass(boolean pass) {
        isPass = pass;
    }
}
