/*
 * Debounced click handler on the code-login screen that opens PolicyActivity with no extras, the
 * same target as CodeLoginPolicyClickListener; the four integers pass straight to the
 * DebouncingClickListener constructor.
 */
package app.callbacks;

import android.view.View;

import com.galtaza.dianfei.activity.CodeLoginActivity;
import com.galtaza.dianfei.activity.PolicyActivity;
import app.widget.DebouncingClickListener;

public class CodeLoginPrivacyClickListener extends DebouncingClickListener {
    public final CodeLoginActivity activity;

    public CodeLoginPrivacyClickListener(CodeLoginActivity activity, int first, int second, int third, int fourth) {
        super(first, second, third, fourth);
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        activity.navigateTo(PolicyActivity.class, null);
    }
}
