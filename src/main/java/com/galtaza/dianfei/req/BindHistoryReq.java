package com.galtaza.dianfei.req;

import com.galtaza.dianfei.base.BasePageReq;

/**
 * @className: BindHistoryReq
 */
public class BindHistoryReq extends BasePageReq {
}
