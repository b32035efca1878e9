package app.callbacks;

import app.http.ResponseCallback;
import common.util.AppUtils;
import com.galtaza.dianfei.activity.LaunchActivity;
import com.galtaza.dianfei.activity.MainActivity;
import com.galtaza.dianfei.base.BaseResponse;
import retrofit2.Call;

/**
 * 启动页登录的回调类。
 */
public class LoginCallback extends ResponseCallback<String> {
    public final LaunchActivity activity;

    public LoginCallback(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
        LaunchActivity.navigateToLogin(activity);
    }

    @Override
    public void onSuccess(BaseResponse<String> response) {
        // The returned token is saved before MainActivity opens; a failed or refused request goes
        // to the login page instead.
        if (response.isSuccess()) {
            AppUtils.saveParam("token", response.getData());

            // finish comes first so the launch page is not left behind MainActivity.
            activity.finish();
            activity.navigateTo(MainActivity.class, null);
        } else {
            LaunchActivity.navigateToLogin(activity);
        }
    }
}
