/*
 * Retrofit interface with one POST endpoint that returns run statistics and sends no parameters.
 */
package app.network.api;

import com.galtaza.dianfei.Entity.UserRunStatistics;
import com.galtaza.dianfei.base.BaseResponse;

import retrofit2.Call;
import retrofit2.http.POST;

// Run statistics APIs
public interface RunStatisticsApi {
    @POST("runStatistics/userRunStatistics")
    Call<BaseResponse<UserRunStatistics>> getRunStatistics();
}
