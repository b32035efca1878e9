package app.network.api;

import com.galtaza.dianfei.Entity.UserRunStatistics;
import com.galtaza.dianfei.base.BaseResponse;

import i.d_2;
import retrofit2.http.POST;

// Run statistics APIs
public interface RunStatisticsApi {
    /**
     * Takes no parameters; returns the current user's totals.
     */
    @POST("runStatistics/userRunStatistics")
    d_2<BaseResponse<UserRunStatistics>> getRunStatistics();
}
