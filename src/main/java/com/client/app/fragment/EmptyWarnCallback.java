/*
 * Receives the result of the mark-read request that is sent when page 1 of warn messages loads,
 * and ignores both success and failure.
 */
package com.client.app.fragment;

import com.galtaza.dianfei.base.BaseResponse;

import app.http.ResponseCallback;
import retrofit2.Call;

public class EmptyWarnCallback extends ResponseCallback<String> {

    public EmptyWarnCallback(WarnMessageFragment warnMessageFragment) {
    }

    @Override
    public void onFailure(Call<BaseResponse<String>> call, Throwable t) {

    }

    @Override
    public void onSuccess(BaseResponse<String> response) {

    }
}
