/*
 * Subclasses the JPush JCommonService and adds nothing, so all its behaviour comes from the SDK
 * base class.
 */
package com.galtaza.dianfei.service;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
