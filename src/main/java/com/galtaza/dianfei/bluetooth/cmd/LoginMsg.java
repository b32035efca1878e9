/*
 * Login frame with protocol 0x01, whose body is the device number's bytes followed directly by
 * userId.
 */
package com.galtaza.dianfei.bluetooth.cmd;

public class LoginMsg extends BaseMsg {

  public LoginMsg(String deviceNo,byte[] userId) {
    super();

    protocol = new byte[]{(byte) 0x01};
    byte[] device = deviceNo.getBytes();
    body = concatAll(device, new byte[][]{userId});
  }
}
