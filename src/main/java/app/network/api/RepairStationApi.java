package app.network.api;

import com.galtaza.dianfei.Entity.RepairStation;
import com.galtaza.dianfei.base.BasePageResponse;
import com.galtaza.dianfei.base.BaseResponse;
import com.galtaza.dianfei.req.RepairReq;

import i.d_2;
import retrofit2.http.Body;
import retrofit2.http.POST;

// Repair station APIs
public interface RepairStationApi {
    /**
     * Location and paging go in the request body.
     */
    @POST("repairStation/nearbyOutletsListPage")
    d_2<BaseResponse<BasePageResponse<RepairStation>>> findNearbyOutlets(@Body RepairReq req);
}
