/*
 * Completes a profile update from UpdateUserInfoActivity. On success it shows the returned data as
 * a toast and copies the edited name and currentPicUrl into AppState.currentUser. currentPicUrl is
 * set earlier by AvatarUploadCallback. On refusal it shows the server message.
 */
package app.callbacks;

import app.global.AppState;
import app.http.ResponseCallback;
import com.galtaza.dianfei.activity.UpdateUserInfoActivity;
import com.galtaza.dianfei.base.BaseResponse;
import retrofit2.Call;

/**
 * 用户信息更新回调类。
 */
public class UserInfoUpdateCallback extends ResponseCallback<String> {
    public final UpdateUserInfoActivity activity;

    public UserInfoUpdateCallback(UpdateUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
        activity.dismissDialog();
        activity.dismissDialog();
    }

    @Override
    public void onSuccess(BaseResponse<String> response) {
        // The loading dialog is dismissed on both paths.
        activity.dismissDialog();

        if (response.isSuccess()) {
            activity.showToast(response.getData());
            // The name is read from the edit text when the reply arrives, not when the request was
            // sent, so edits made while waiting are the ones stored.
            AppState.currentUser.setUserName(activity.nameEditText.getText().toString());
            AppState.currentUser.setUserPic(activity.currentPicUrl);
        } else {
            activity.showToast(response.getMessage());
        }
    }
}
