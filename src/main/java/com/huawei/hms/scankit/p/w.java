/*
 * Declares one method that maps an ah and h_2-keyed hints to a z, possibly throwing e_2.
 */
package com.huawei.hms.scankit.p;

import java.util.Map;

public interface w {

  z a(ah bitmap, Map<h_2, ?> hints)  throws e_2 ;

}
