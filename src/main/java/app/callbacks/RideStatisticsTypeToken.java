/*
 * TypeToken subclass whose empty body only serves to capture BaseResponse<UserRunStatistics> as a
 * generic type for Gson.
 */
package app.callbacks;

import com.google.gson.reflect.TypeToken;
import com.galtaza.dianfei.Entity.UserRunStatistics;
import com.galtaza.dianfei.activity.RideStatisticsActivity;
import com.galtaza.dianfei.base.BaseResponse;

public class RideStatisticsTypeToken extends TypeToken<BaseResponse<UserRunStatistics>> {
    public RideStatisticsTypeToken(RideStatisticsActivity instanceActivity) {
    }
}
