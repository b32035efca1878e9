/*
 * Retrofit interface for logging in with a code. It fetches the country code list, asks for a
 * login code to be sent, and logs in with that code. The send request carries a tempToken header
 * besides its body.
 */
package app.network.api;

import com.galtaza.dianfei.Entity.SDCountryCodeBean;
import com.galtaza.dianfei.base.BaseResponse;
import com.galtaza.dianfei.req.LoginReq;
import com.galtaza.dianfei.req.SendLoginCodeReq;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 登录和短信的相关接口
 */
public interface LoginApi {
    //区号列表
    @POST("index/getSmsCountryList")
    Call<BaseResponse<List<SDCountryCodeBean>>> getSmsCountryList();
    //发送登录验证码
    @POST("index/sendLoginCode")
    Call<BaseResponse<String>> sendLoginCode(@Header("tempToken") String tempToken, @Body SendLoginCodeReq req);
    /**
     * Unlike sendLoginCode, this call sets no tempToken header, and its response data is a plain
     * string.
     */
    @POST("index/loginByCode")
    Call<BaseResponse<String>> loginByCode(@Body LoginReq req);
}
