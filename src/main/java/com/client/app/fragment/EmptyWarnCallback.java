package com.client.app.fragment;

import com.galtaza.dianfei.base.BaseResponse;

import com.client.app.callback.ResponseCallback;
import i.d_2;

/**
 * Result of marking warn messages read is ignored in both the success and failure paths.
 */
public class EmptyWarnCallback extends ResponseCallback<String> {

    public EmptyWarnCallback(WarnMessageFragment warnMessageFragment) {
    }

    @Override
    public void onFailure(d_2<BaseResponse<String>> call, Throwable t) {

    }

    @Override
    public void onSuccess(BaseResponse<String> response) {

    }
}
