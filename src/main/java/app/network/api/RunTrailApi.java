/*
 * Retrofit interface for ride trails. It lists points page by page from a RunTrailReq body and
 * returns one trail's detail as a LinkedList, keyed by time and id in the path. It can also update
 * a trail's address and remove points.
 */
package app.network.api;

import com.galtaza.dianfei.Entity.RideDetailEntity;
import com.galtaza.dianfei.Entity.UserRunPoint;
import com.galtaza.dianfei.base.BasePageResponse;
import com.galtaza.dianfei.base.BaseResponse;
import com.galtaza.dianfei.req.RunTrailReq;
import com.galtaza.dianfei.req.UpdateUserRunTrailReq;

import java.util.LinkedList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

// Run trail APIs
public interface RunTrailApi {
    @POST("runTrail/list")
    Call<BaseResponse<BasePageResponse<UserRunPoint>>> listRunPoints(@Body RunTrailReq req);

    @POST("runTrail/info/{pointTime}/{pointId}")
    Call<BaseResponse<LinkedList<RideDetailEntity>>> getRunDetail(@Path("pointTime") String pointTime, @Path("pointId") Long pointId);

    @POST("runTrail/updateUserRunTrailAddress")
    Call<BaseResponse<String>> updateRunTrailAddress(@Body UpdateUserRunTrailReq req);

    /**
     * All ids travel as one path segment string, so the caller must join them into the format the
     * server parses.
     */
    @POST("runTrail/removeIds/{removeIds}")
    Call<BaseResponse<String>> removeRunPoints(@Path("removeIds") String removeIds);
}
