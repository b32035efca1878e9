package app.callbacks;

import com.galtaza.dianfei.activity.MainActivity;
import com.galtaza.dianfei.base.BaseActivity;

/**
 * 主页面的监听类。
 */
public class MainActivityListener implements BaseActivity.ActivityListener {
    public final MainActivity activity;

    /**
     * Keeps a reference to the activity; no ActivityListener methods are overridden here.
     */
    public MainActivityListener(MainActivity activity) {
        this.activity = activity;
    }
}
