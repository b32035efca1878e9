package app.http;

import com.galtaza.dianfei.base.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Base of every server callback: a parsed body goes to onSuccess (which checks isSuccess itself),
 * a missing body to onFailure.
 */
public abstract class ResponseCallback<T> implements Callback<BaseResponse<T>> {

    /**
     * Called for every parsed body, whether or not the server reports success, so each
     * implementation checks isSuccess before reading data.
     */
    public abstract void onSuccess(BaseResponse<T> response);

    @Override
    public void onResponse(Call<BaseResponse<T>> call, Response<BaseResponse<T>> response) {
        // Retrofit gives a null body for a non-2xx reply; HttpException keeps the status code for
        // onFailure.
        if (response.body() != null) {
            onSuccess(response.body());
        } else {
            onFailure(call, new HttpException(response));
        }
    }
}
