/*
 * Hands Gson the full generic type BaseResponse<BatteryInfoEntity>; subclassing TypeToken keeps
 * the type arguments readable at runtime despite erasure.
 */
package app.callbacks;

import com.google.gson.reflect.TypeToken;
import com.galtaza.dianfei.Entity.BatteryInfoEntity;
import com.galtaza.dianfei.activity.BatteryInfoActivity;
import com.galtaza.dianfei.base.BaseResponse;

/**
 * 用于解析响应的泛型类型
 */
public class BatteryInfoTypeToken extends TypeToken<BaseResponse<BatteryInfoEntity>> {
    public BatteryInfoTypeToken(BatteryInfoActivity activity) {
    }
}
