package app.network.api;

import com.galtaza.dianfei.Entity.AppVersionEntity;
import com.galtaza.dianfei.Entity.IndexEntity;
import com.galtaza.dianfei.base.BaseResponse;
import com.galtaza.dianfei.req.BleOprBack;

import i.d_2;
import retrofit2.http.Body;
import retrofit2.http.POST;

// App common APIs
public interface AppCommonApi {
    /**
     * Takes no parameters.
     */
    @POST("appConfig/getAppVersion")
    d_2<BaseResponse<AppVersionEntity>> getAppVersion();

    @POST("user/index")
    d_2<BaseResponse<IndexEntity>> getUserIndex();

    /**
     * Reports the result of a Bluetooth lock operation back to the server.
     */
    @POST("appble/bleLockOperationBack")
    d_2<BaseResponse<String>> reportBleOperation(@Body BleOprBack req);
}
