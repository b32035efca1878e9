/*
 * Builds byte frames sent to the board: header 0x22 0x22, one protocol byte, one length byte, the
 * body, one check byte, footer 0xAA 0xAA. Subclasses must set protocol and body before generate is
 * called.
 */
package com.galtaza.dianfei.bluetooth.cmd;

import android.util.Log;

import app.core.common.data.CrcUtils;

import cn.hutool.core.util.ByteUtil;
import cn.hutool.core.util.HexUtil;

import java.io.Serializable;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * 蓝牙发往物联板命令基类
 * protocol :1 登陆
 */
public abstract class BaseMsg implements Serializable {

  //命令头 0x22,0x22
  private byte[] header = new byte[]{(byte) 0x22, (byte) 0x22};

  //命令类型
  public byte[] protocol;

  //命令内容的长度
  public byte[] length;

  //命令内容
  public byte[] body;


  //命令尾 0xAA,0xAA
  private byte[] footer = new byte[]{(byte) 0xAA, (byte) 0xAA};

  /**
   * 合并byte[]数组 （不改变原数组）
   *
   * @return 合并后的数组
   */
  public static byte[] concatAll(byte[] first, byte[]... rest) {
    // Sums all lengths first, then copies first and appends each rest array in order; for {1,2},
    // {3} and {4,5} the result is {1,2,3,4,5}.
    int totalLength = first.length;
    for (byte[] array : rest) {
      totalLength += array.length;
    }
    byte[] result = Arrays.copyOf(first, totalLength);
    int offset = first.length;
    for (byte[] array : rest) {
      System.arraycopy(array, 0, result, offset, array.length);
      offset += array.length;
    }
    return result;
  }

  /**
   * 协议开始字符串:0x2222,协议类型:1个字节,数据长度:1个字节(协议内容的长度)
   * 协议内容,校验码:1个字节(由数据长度和协议内容查表计算),结束字符串(2个字节):0xaaaa
   */
  public byte[] generate() {
    this.length = new byte[1];
    byte[] check;
    // Only the low byte of the body length is kept, so a 300-byte body is written as 44.
    length[0] = ByteUtil.intToBytes(body.length, ByteOrder.LITTLE_ENDIAN)[0];

    byte[] temp = BaseMsg.concatAll(length, new byte[][]{body});
    byte crc = 0;
    // Table-driven check over the length byte and body, starting from 0; the protocol byte is not
    // included.
    for (int i = 0; i < temp.length; i++) {
      crc = CrcUtils.table[(crc ^ temp[i]) & 0xff];
    }
    check = new byte[1];
    check[0] = crc;

    // Frame size is body length plus 7, so a one-byte body gives 8 bytes.
    byte[] content = BaseMsg.concatAll(header, new byte[][]{protocol, length, body, check, footer});
    String str = HexUtil.encodeHexStr(content);
    Log.d("BaseMsg", str);
    return content;
  }

}
