/*
 * Retrofit interface for account actions and a device's electronic fence. The account calls
 * refresh, cancel or update the user. The fence has open, close and query calls, each with the
 * device number in the path, and the query returns an Integer.
 */
package app.network.api;

import com.galtaza.dianfei.base.BaseResponse;
import com.galtaza.dianfei.req.UpdateUserInfoReq;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

// User-related APIs
public interface UserApi {
    @POST("user/refresh")
    Call<BaseResponse<String>> refreshUser();

    @POST("user/cancelAccount")
    Call<BaseResponse<String>> cancelAccount();

    @POST("user/updateUserInfo")
    Call<BaseResponse<String>> updateUserInfo(@Body UpdateUserInfoReq req);

    @POST("user/closeElectronicFence/{deviceNo}")
    Call<BaseResponse<String>> closeElectronicFence(@Path("deviceNo") String deviceNo);

    @POST("user/openElectronicFence/{deviceNo}")
    Call<BaseResponse<String>> openElectronicFence(@Path("deviceNo") String deviceNo);

    @POST("user/getElectronicFence/{deviceNo}")
    Call<BaseResponse<Integer>> getElectronicFence(@Path("deviceNo") String deviceNo);
}
