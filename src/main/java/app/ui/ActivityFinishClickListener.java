/*
 * Click listener that closes the BaseActivity it was built with whenever the view it is attached
 * to is clicked.
 */
package app.ui;

import android.view.View;

import com.galtaza.dianfei.base.BaseActivity;

public class ActivityFinishClickListener  implements View.OnClickListener{

    public final BaseActivity activity;
    /**
     * activity的关闭点击
     */
    public ActivityFinishClickListener(BaseActivity activity) {
        this.activity=activity;
    }

    /**
     * 监听
     */
    @Override
    public void onClick( View v) {
        activity.finish();
    }
}
