/*
 * Handles the reply to the account-cancel request sent from the account screen. Every outcome
 * first closes the progress dialog. A failed call shows the default toast and a rejected reply
 * shows the server message. An accepted reply wipes local login state and restarts the app at the
 * code login screen.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import app.http.ResponseCallback;
import app.global.AppState;
import common.util.AppUtils;
import com.galtaza.dianfei.activity.AccountManageActivity;
import com.galtaza.dianfei.activity.CodeLoginActivity;
import com.galtaza.dianfei.base.BaseResponse;

import retrofit2.Call;

public class AccountDeleteCallback extends ResponseCallback<String> {
    public final AccountManageActivity accountManageActivity;

    public AccountDeleteCallback(AccountManageActivity accountManageActivity) {
        super();
        this.accountManageActivity = accountManageActivity;
    }

    @Override
    public void onFailure(Call<BaseResponse<String>> call, Throwable throwable) {
        this.accountManageActivity.dismissDialog();
        this.accountManageActivity.showDefaultToast();
    }

    @Override
    public void onSuccess(BaseResponse<String> response) {
        this.accountManageActivity.dismissDialog();
        if (response.isSuccess()) {
            AppState.pushAliasSet = false;
            // intValue() unboxes the user id, so a null id from getUserId would throw here before
            // any local state is cleared.
            JPushInterface.deleteAlias(accountManageActivity, AppUtils.getUserId()
                    .intValue());
            // commit() writes the cleared preferences synchronously before the login screen
            // starts; its boolean result is ignored.
            AppState.appContext.getSharedPreferences("user_date", Context.MODE_PRIVATE).edit().clear().commit();
            AppState.currentUser = null;
            // NEW_TASK with CLEAR_TASK drops the existing task, so Back cannot return to the
            // account screen.
            Intent intent = new Intent(accountManageActivity, CodeLoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            accountManageActivity.startActivity(intent);
        } else {
            accountManageActivity.showToast(response.getMessage());
        }
    }
}
