/*
 * Handles the app-version check on the main screen. A failed call shows the default toast. A
 * successful reply with data opens a one-button update dialog when the reported Android version is
 * present and differs from the literal 1.0.0. An equal or null version shows nothing.
 */
package app.callbacks;

import android.view.Gravity;

import app.http.ResponseCallback;
import app.dialog.DialogBuilder;
import common.util.AppUtils;
import com.galtaza.dianfei.Entity.AppVersionEntity;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.activity.MainActivity;
import com.galtaza.dianfei.base.BaseResponse;

import java.util.Arrays;

import retrofit2.Call;

public class AppVersionCallback extends ResponseCallback<AppVersionEntity> {
    public final MainActivity mainActivity;

    public AppVersionCallback(MainActivity mainActivity) {
        super();
        this.mainActivity = mainActivity;
    }

    @Override
    public void onFailure(Call<BaseResponse<AppVersionEntity>> call, Throwable throwable) {
        this.mainActivity.showDefaultToast();
    }

    @Override
    public void onSuccess(BaseResponse<AppVersionEntity> response) {
        if (response.isSuccess() && response.getData() != null) {
            String version = response.getData().getAndroidVersion();
            if (version != null && !"1.0.0".equals(version)) {
                // Literal backslash-n pairs in the update text become real line breaks, so a text
                // like a\nb shows on two lines; a null update text would throw here.
                final String content = response.getData().getUpdateContent().replace("\\n", "\n");
                MainActivity activity = mainActivity;
                // The version is read again for the dialog text; it is the same value checked
                // above.
                String androidVersion = response.getData().getAndroidVersion();
                DialogBuilder builder = new DialogBuilder(activity);
                builder.layoutId = R.layout.dialog_one_button;
                // The 280 dp width is converted to pixels for the current screen density.
                builder.width = AppUtils.dpToPx(activity, 280.0F);
                // The click set is reset so that only the confirm button calls the listener.
                builder.height = AppUtils.dpToPx(activity, -2.0F);
                builder.gravity = Gravity.CENTER;
                builder.viewBinder = new MainUpdateDialogBinder(activity, androidVersion, content);
                Integer[] clickIds = {R.id.confirm_log};
                builder.clickIds.clear();
                builder.clickIds.addAll(Arrays.asList(clickIds));
                // MainDialogDismissListener is one shared instance, and the dialog is built and
                // shown in one step.
                builder.clickListener = MainDialogDismissListener.INSTANCE;
                builder.build().show();
            }
        }
    }
}
