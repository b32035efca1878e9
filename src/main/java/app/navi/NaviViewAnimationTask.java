/*
 * Runnable that starts the view manager's animation task on the wrapped view, only when its field
 * f is true and its field d is non-null.
 */
package app.navi;

import com.amap.api.col._3nsl.gt;
import com.autonavi.amap.navicore.eyrie.AMapNaviCoreEyrieViewManager;

/**
 * 启动动画任务
 */
public final class NaviViewAnimationTask implements Runnable {

    public final gt naviView;

    public NaviViewAnimationTask(gt naviView) {
        this.naviView = naviView;
    }

    @Override
    public void run() {
        if (naviView.f) {
            AMapNaviCoreEyrieViewManager viewManager = naviView.d;
            if (viewManager != null) {
                viewManager.beginAnimationTask();
            }
        }
    }

}
