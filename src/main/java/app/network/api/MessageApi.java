/*
 * Retrofit interface over two kinds of message, device warnings and push messages. Each kind has a
 * paged query that takes a MessageReq body, and a mark-as-read call with no parameters. Push
 * messages can also be deleted one at a time, with the id placed in the URL path.
 */
package app.network.api;

import com.galtaza.dianfei.Entity.PushMessage;
import com.galtaza.dianfei.Entity.WarnMessage;
import com.galtaza.dianfei.base.BasePageResponse;
import com.galtaza.dianfei.base.BaseResponse;
import com.galtaza.dianfei.req.MessageReq;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

// Message and warning related APIs
public interface MessageApi {
    @POST("deviceWarn/findDeviceWarnPageByUserId")
    Call<BaseResponse<BasePageResponse<WarnMessage>>> findWarnMessages(@Body MessageReq req);

    @POST("pushMessage/findPushMessagePageByUserId")
    Call<BaseResponse<BasePageResponse<PushMessage>>> findPushMessages(@Body MessageReq req);

    @POST("deviceWarn/updateDeviceWarnIsRead")
    Call<BaseResponse<String>> markWarnMessagesRead();

    @POST("pushMessage/updatePushMessageIsRead")
    Call<BaseResponse<String>> markPushMessagesRead();

    @POST("pushMessage/delPushMsg/{id}")
    Call<BaseResponse<String>> deletePushMessage(@Path("id") Long id);
}
