/*
 * Power-off frame: protocol 0x04 with the one-byte body 0x04.
 */
package com.galtaza.dianfei.bluetooth.cmd;

public class PowerOffMsg extends BaseMsg {


  public PowerOffMsg() {
    super();

    protocol = new byte[]{(byte) 0x04};


    body = new byte[]{(byte) 0x04};

  }
}
