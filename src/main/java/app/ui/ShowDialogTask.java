package app.ui;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.kongzue.dialogx.R$layout;
import com.galtaza.dianfei.base.BaseActivity;

/**
 * Builds and shows a message dialog whose button opens the message tab given at construction.
 */
public class ShowDialogTask implements Runnable {
    public final String title;
    public final String message;
    public final BaseActivity activity;
    public final Integer tabIndex;

    /**
     * The first activity argument is ignored; only the second is kept and used for strings and the
     * click listener.
     */
    public ShowDialogTask(BaseActivity baseActivity, String title, String message, BaseActivity baseActivity1,Integer haschedulePage) {
        this.title = title;
        this.message = message;
        this.activity = baseActivity1;
        this.tabIndex = haschedulePage;
    }



    @Override
    public void run() {
        // 创建并显示消息对话框

        c.i.a.a.a_2 message = new c.i.a.a.a_2();
        message.x =  title;
        // x() is called after each text field is set, before the next one.
        message.x();
        message.y = this.message;
        message.x();
        message.z = activity.getString(2131755091);
        message.x();
        message.B =  new MessageTabClickListener(activity,tabIndex);

        // With t false, the dialog is built as not cancelable by outside touch or back, so the
        // user leaves through the button.
        message.t = false;

        // 显示前收起软键盘
        hideKeyboard: {
            // If no activity is registered, k(null) retries once; if still none, an error is
            // logged and the keyboard step is skipped.
            if (c.i.a.c.a_2.f() == null) {
                c.i.a.c.a_2.k(null);
                if (c.i.a.c.a_2.f() == null) {
                    c.i.a.c.a_2.d("DialogX \u672a\u521d\u59cb\u5316\u3002\n\u8bf7\u68c0\u67e5\u662f\u5426\u5728\u542f\u52a8\u5bf9\u8bdd\u6846\u524d\u8fdb\u884c\u521d\u59cb\u5316\u64cd\u4f5c\uff0c\u4f7f\u7528\u4ee5\u4e0b\u4ee3\u7801\u8fdb\u884c\u521d\u59cb\u5316\uff1a\nDialogX.init(context);\n\n\u53e6\u5916\u5efa\u8bae\u60a8\u524d\u5f80\u67e5\u770b DialogX \u7684\u6587\u6863\u8fdb\u884c\u4f7f\u7528\uff1ahttps://github.com/kongzue/DialogX");
                    break hideKeyboard;
                }
            }
            View currentFocus = ((Activity) c.i.a.c.a_2.f()).getCurrentFocus();
            // Only a focused view has a window token to hide the keyboard from.
            if (currentFocus != null) {
                ((InputMethodManager) c.i.a.c.a_2.f().getSystemService("input_method"))
                        .hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
            }
        }

        // 首次显示时加载对话框布局
        if (message.g() == null) {
            boolean lightTheme = message.n();
            int layoutId;
            if (lightTheme) {
                layoutId = R$layout.layout_dialogx_material;
            } else {
                layoutId = R$layout.layout_dialogx_material_dark;
            }
            // A zero layout id from the theme lookup is resolved again by theme.
            if (layoutId == 0) {
                if (message.n()) {
                    layoutId = R$layout.layout_dialogx_material;
                } else {
                    layoutId = R$layout.layout_dialogx_material_dark;
                }
            }
            View view = message.w = message.a(layoutId);
            message.C = message.new b_2(view);
            View dialogView = message.w;
            if (dialogView != null) {
                // The tag lets later lookups tie the dialog view back to this dialog.
                dialogView.setTag(message.u);
            }
        }
        c.i.a.c.a_2.u(message.w);


    }
}
