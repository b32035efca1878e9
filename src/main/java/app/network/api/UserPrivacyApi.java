/*
 * Retrofit interface that sets privacy options from a SetUserPrivacyReq body. It also has two
 * per-device calls, openMi and openKm, each with the device number in the URL path.
 */
package app.network.api;

import com.galtaza.dianfei.base.BaseResponse;
import com.galtaza.dianfei.req.SetUserPrivacyReq;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

// User privacy APIs
public interface UserPrivacyApi {
    @POST("user/setUserPrivacy")
    Call<BaseResponse<String>> setUserPrivacy(@Body SetUserPrivacyReq req);

    @POST("user/openMi/{deviceNo}")
    Call<BaseResponse<String>> openMiUnit(@Path("deviceNo") String deviceNo);

    @POST("user/openKm/{deviceNo}")
    Call<BaseResponse<String>> openKmUnit(@Path("deviceNo") String deviceNo);
}
