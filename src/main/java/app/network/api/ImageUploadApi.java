/*
 * Retrofit interface that uploads one image as a multipart part. The caller builds the
 * MultipartBody.Part, and the response carries a string result.
 */
package app.network.api;

import com.galtaza.dianfei.base.BaseResponse;

import retrofit2.Call;
import okhttp3.MultipartBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

// Image upload APIs
public interface ImageUploadApi {
    @Multipart
    @POST("upload/uploadImg")
    Call<BaseResponse<String>> uploadImage(@Part MultipartBody.Part image);
}
