/*
 * Power-on frame: protocol 0x05 with the one-byte body 0x05.
 */
package com.galtaza.dianfei.bluetooth.cmd;

public class PowerOnMsg extends BaseMsg {


  public PowerOnMsg() {
    super();

    protocol = new byte[]{(byte) 0x05};


    body = new byte[]{(byte) 0x05};

  }
}
