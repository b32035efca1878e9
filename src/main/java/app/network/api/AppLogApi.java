/*
 * Retrofit interface with one POST endpoint that sends a crash report object as the request body
 * and gets back a string result.
 */
package app.network.api;

import com.galtaza.dianfei.base.BaseResponse;
import com.galtaza.dianfei.req.HanderCrashReq;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

// App logging APIs
public interface AppLogApi {
    @POST("appLog/appLogBack")
    Call<BaseResponse<String>> uploadCrashLog(@Body HanderCrashReq req);
}
