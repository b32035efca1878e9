package app.network.api;

import com.galtaza.dianfei.base.BaseResponse;
import com.galtaza.dianfei.req.UpdateUserInfoReq;

import i.d_2;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

// User-related APIs
public interface UserApi {
    @POST("user/refresh")
    d_2<BaseResponse<String>> refreshUser();

    @POST("user/cancelAccount")
    d_2<BaseResponse<String>> cancelAccount();

    @POST("user/updateUserInfo")
    d_2<BaseResponse<String>> updateUserInfo(@Body UpdateUserInfoReq req);

    /**
     * Close and open change the fence on the device named in the path.
     */
    @POST("user/closeElectronicFence/{deviceNo}")
    d_2<BaseResponse<String>> closeElectronicFence(@Path("deviceNo") String deviceNo);

    @POST("user/openElectronicFence/{deviceNo}")
    d_2<BaseResponse<String>> openElectronicFence(@Path("deviceNo") String deviceNo);

    /**
     * Fence state comes back as an Integer and may be null.
     */
    @POST("user/getElectronicFence/{deviceNo}")
    d_2<BaseResponse<Integer>> getElectronicFence(@Path("deviceNo") String deviceNo);
}
