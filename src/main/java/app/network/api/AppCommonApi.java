/*
 * Retrofit service interface with three POST endpoints: the app version check, the user index
 * data, and a lock operation result report sent as the request body. Each returns a Call wrapping
 * the shared BaseResponse envelope.
 */
package app.network.api;

import com.galtaza.dianfei.Entity.AppVersionEntity;
import com.galtaza.dianfei.Entity.IndexEntity;
import com.galtaza.dianfei.base.BaseResponse;
import com.galtaza.dianfei.req.BleOprBack;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

// App common APIs
public interface AppCommonApi {
    @POST("appConfig/getAppVersion")
    Call<BaseResponse<AppVersionEntity>> getAppVersion();

    @POST("user/index")
    Call<BaseResponse<IndexEntity>> getUserIndex();

    @POST("appble/bleLockOperationBack")
    Call<BaseResponse<String>> reportBleOperation(@Body BleOprBack req);
}
