/*
 * Retrofit interface with one POST endpoint that returns a page of repair stations chosen by the
 * RepairReq body. The page comes wrapped in BasePageResponse inside BaseResponse.
 */
package app.network.api;

import com.galtaza.dianfei.Entity.RepairStation;
import com.galtaza.dianfei.base.BasePageResponse;
import com.galtaza.dianfei.base.BaseResponse;
import com.galtaza.dianfei.req.RepairReq;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

// Repair station APIs
public interface RepairStationApi {
    @POST("repairStation/nearbyOutletsListPage")
    Call<BaseResponse<BasePageResponse<RepairStation>>> findNearbyOutlets(@Body RepairReq req);
}
