/*
 * Opens PolicyActivity from the code-login screen when a debounced click fires; the four integers
 * go unchanged to the DebouncingClickListener constructor, which decides how they are used.
 */
package app.callbacks;

import android.view.View;

import com.galtaza.dianfei.activity.CodeLoginActivity;
import com.galtaza.dianfei.activity.PolicyActivity;
import app.widget.DebouncingClickListener;

public class CodeLoginPolicyClickListener extends DebouncingClickListener {
    public final CodeLoginActivity activity;

    public CodeLoginPolicyClickListener(CodeLoginActivity activity, int first, int second, int third, int fourth) {
        super(first, second, third, fourth);
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        // The page is opened with no extras.
        activity.navigateTo(PolicyActivity.class, null);
    }
}
