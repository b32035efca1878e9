package app.ui2;

import com.galtaza.dianfei.base.BaseResponse;

import app.http.ResponseCallback;

/**
 * Handles the crash upload result: success does nothing, failure prints the stack trace, and the
 * constructor keeps no reference to the handler.
 */
public class CrashReportCallback extends ResponseCallback<String> {
    public CrashReportCallback(CrashHandler handler) {
    }
    @Override
    public void onSuccess(BaseResponse<String> response) {

    }
    @Override
    public void onFailure(retrofit2.Call<BaseResponse<String>> call, Throwable t) {
        t.printStackTrace();
    }
}
