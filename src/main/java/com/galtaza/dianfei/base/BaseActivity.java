/*
 * Base screen that subclasses build on: onCreate registers the activity in the shared stack and
 * current-activity slot, inflates the subclass layout, forces portrait with no title, styles the
 * status bar, then runs the hooks in the fixed order initListeners, initViews, initPermissions,
 * initData. onDestroy undoes the registration. onClick finishes the screen for the left nav button
 * and passes any other view to onViewClicked. showDialog and dismissDialog share one lazily built
 * loading dialog, and permission results for request code 1 either set a shared granted flag or
 * prompt the user.
 */
package com.galtaza.dianfei.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.MainActivityListener;
import app.session.UserSession;
import app.dialog.DialogBuilder;
import app.global.AppState;
import app.ui.ActivityFinishClickListener;
import app.ui.DialogCancelListener;
import app.ui.OpenSettingsListener;
import app.ui2.ActivityStack;
import common.util.AppUtils;

import com.berwin.cocoadialog.CocoaDialog;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.view.NavBarView;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Inflated once in onCreate and passed to setContentView; null until then.
     */
    public View contentView = null;

    /**
     * Built on the first showDialog call and reused after that; dismissDialog nulls it so the next
     * show builds a new one.
     */
    public CocoaDialog dialog;
    /**
     * Assigned only when the layout has an rl_topbar view, and only after initListeners has run,
     * so it is still null inside initListeners and stays null for layouts without a top bar.
     */
    public NavBarView navBar;

    public BaseActivity.Callback callback;

    /**
     * The bundle onCreate received, kept for subclasses; null on a fresh launch.
     */
    public Bundle savedState;

    public interface Callback {

    }

    public abstract int getLayoutId();

    public abstract void onViewClicked(View v);

    public abstract void initData(Context context);

    public abstract void initListeners();

    public abstract void initViews();

    /**
     * Returns a color resource id, or 0 to leave the status bar translucent instead of coloring
     * it.
     */
    public abstract int getStatusBarColor();

    public abstract void initPermissions();


    /**
     * The return type is inferred from the assignment target, so asking for the wrong view type
     * fails with ClassCastException where the result is used.
     */
    public <T extends View> T findView(int viewId) {
        return super.findViewById(viewId);
    }


    /**
     * Nulling the field after dismissal makes the next showDialog build a fresh dialog.
     */
    public void dismissDialog(){
        if(dialog != null){
            AppUtils.dismissDialog(dialog);
            dialog = null;
        }
    }

    public void showDefaultToast(){
        Toast.makeText(this, getResources().getText(R.string.defalut_error_tip), Toast.LENGTH_SHORT).show();
    }


    /**
     * Size is 140 by 50 dp converted to pixels, centered; repeat calls reuse the same instance and
     * just show it again.
     */
    public void showDialog() {
        if (dialog == null) {
            DialogBuilder builder = new DialogBuilder(this);
            builder.layoutId = R.layout.view_tt_dialog;
            builder.width = AppUtils.dpToPx(this, 140.0F);
            builder.height = AppUtils.dpToPx(this, 50.0F);
            builder.gravity = Gravity.CENTER;
            dialog = builder.build();
        }
        dialog.show();
    }


    public void showToast(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * A null bundle starts the target with no extras; the current activity stays on the stack.
     */
    public void navigateTo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_nav_left){
            finish();
        }else{
            onViewClicked(v);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityStack.activities.add(this);
        // Registered before any subclass hook runs, so the hooks can already find this activity
        // through the shared list and slot.
        AppState.currentActivity = this;

        this.savedState = savedInstanceState;
        // Inflated with no parent, so the layout root's own layout attributes are not applied;
        // setContentView then fills the window with it.
        contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);

        // Window features have to be requested before setContentView, which is why this runs here
        // and not after the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        int statusBarColor = getStatusBarColor();
        Window window = getWindow();
        // Translucency is cleared first so a real color can be set; it is added back below only
        // when the color id is 0.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decor = window.getDecorView();
        // Light status bar mode draws dark icons over the bar.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // This flag is required for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if(statusBarColor == 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }else{
            window.setStatusBarColor(getResources().getColor(statusBarColor));
        }

        setContentView(contentView);

        initListeners();
        if(contentView.findViewById(R.id.rl_topbar) != null){
            navBar = (NavBarView) contentView.findViewById(R.id.rl_topbar);
        }
        initViews();

        // Runs after initListeners and initViews, so the finish listener on the back view replaces
        // any listener a subclass set on it there.
        if(contentView.findViewById(R.id.back) != null) {
            contentView.findViewById(R.id.back).setOnClickListener(new ActivityFinishClickListener(this));
        }
        initPermissions();
        initData(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.activities.remove(this);
        // Cleared only if this activity still holds the slot, so destroying an older screen does
        // not wipe a newer one that took it.
        if (AppState.currentActivity == this) {
            AppState.currentActivity = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1 is handled, and an empty result array, as after a cancelled request,
        // is ignored.
        if (requestCode != 1) {
            return;
        }
        if (grantResults.length == 0) {
            return;
        }

        // Stops at the first denied permission: for A granted and B denied, A is skipped, B gets
        // one prompt, and the method returns without touching the granted flag.
        for (int i = 0; i < permissions.length; i++) {
            int grantResult = grantResults[i];
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            //不再提示权限请求时，引导去设置中开启
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !shouldShowRequestPermissionRationale(permissions[i])) {
                // shouldShowRequestPermissionRationale returns false once the user has picked
                // don't ask again, so the settings screen is the only way left; otherwise a toast
                // is shown through the callback's activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                builder.setMessage("需要开启权限才能使用此功能");
                OpenSettingsListener listener = new OpenSettingsListener(BaseActivity.this);
                builder.setPositiveButton("设置", listener);
                DialogCancelListener listener1 = new DialogCancelListener(BaseActivity.this);
                builder.setNegativeButton("取消", listener1);
                builder.create().show();
            } else {
                ((MainActivityListener)this.callback).activity.showToast(((MainActivityListener)this.callback).activity.getString(R.string.permission_content));
            }
            return;
        }
        // Reached only when every result was granted; nothing here sets the flag back to false.
        UserSession.permissionGranted = true;
    }

}
