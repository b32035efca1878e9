/*
 * Bundles a device, its user binding, the user and two counters into one Serializable object so
 * they travel together. It only stores what the setters put in and computes nothing.
 */
package com.galtaza.dianfei.Entity;

import java.io.Serializable;

public class IndexEntity implements Serializable {
   private Device device;
   private UserBindDevice userBindDevice;
   private int redNum;
   /**
    * Starts at 0, which is also an int field's default, so callers see 0 until setKmMiStatus runs.
    */
   private int KmMiStatus = 0;
   private User user;

   public Device getDevice(){
       return device;
   }

    public int getKmMiStatus() {
        return KmMiStatus;
    }

    public int getRedNum() {
       return redNum;
    }

    public User getUser() {
        return user;
    }

    public UserBindDevice getUserBindDevice(){
       return userBindDevice;
   }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setKmMiStatus(int kmMiStatus) {
        this.KmMiStatus = kmMiStatus;
    }

    public void setRedNum(int redNum) {
        this.redNum = redNum;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserBindDevice(UserBindDevice userBindDevice) {
        this.userBindDevice = userBindDevice;
    }
}
