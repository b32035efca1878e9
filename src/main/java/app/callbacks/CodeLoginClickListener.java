/*
 * Routes clicks on the code-login screen by view id: the agreement checkbox saves its current
 * checked state under the isShowPrivate_Agreement key, and the back button finishes the activity.
 */
package app.callbacks;

import android.view.View;

import com.galtaza.dianfei.R;
import com.galtaza.dianfei.activity.CodeLoginActivity;
import common.util.AppUtils;

public class CodeLoginClickListener implements View.OnClickListener {
    public final CodeLoginActivity activity;

    public CodeLoginClickListener(CodeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_agreement_check:
                //隐私协议勾选框
                AppUtils.saveParam("isShowPrivate_Agreement", activity.agreementCheck.isChecked());
                break;
            case R.id.back_button:
                activity.finish();
                break;
            // Clicks from any other view id are ignored.
            default:
                break;
        }
    }
}
