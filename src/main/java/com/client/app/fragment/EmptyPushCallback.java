package com.client.app.fragment;

import com.galtaza.dianfei.base.BaseResponse;

import com.client.app.callback.ResponseCallback;
import i.d_2;

/**
 * Result of marking push messages read is ignored in both the success and failure paths.
 */
public class EmptyPushCallback extends ResponseCallback<String> {

    public EmptyPushCallback(PushMessageFragment pushMessageFragment) {
    }

    @Override
    public void onFailure(d_2<BaseResponse<String>> call, Throwable t) {

    }

    @Override
    public void onSuccess(BaseResponse<String> response) {

    }
}
