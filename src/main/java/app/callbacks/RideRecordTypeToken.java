package app.callbacks;

import com.google.gson.reflect.TypeToken;
import com.galtaza.dianfei.Entity.UserRunPoint;
import com.galtaza.dianfei.activity.RideRecordActivity;
import com.galtaza.dianfei.base.BaseResponse;

import java.util.List;

/**
 * The subclass keeps the generic type for Gson. The activity argument is ignored.
 */
public class RideRecordTypeToken extends TypeToken<BaseResponse<List<UserRunPoint>>> {
    public RideRecordTypeToken(RideRecordActivity rideRecordActivity) {
    }
}
