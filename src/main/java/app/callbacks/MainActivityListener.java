package app.callbacks;

import com.galtaza.dianfei.activity.MainActivity;
import com.galtaza.dianfei.base.BaseActivity;

/**
 * 主页面的监听类。
 */
public class MainActivityListener implements BaseActivity.Callback {
    public final MainActivity activity;

    /**
     * Keeps a reference to the activity; no Callback methods are overridden here.
     */
    public MainActivityListener(MainActivity activity) {
        this.activity = activity;
    }
}
