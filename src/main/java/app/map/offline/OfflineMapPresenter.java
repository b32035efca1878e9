/*
 * Declares an abstract presenter that subclasses attach to and detach from a view, and gives them
 * a shared dp-to-pixel helper that uses the activity's screen density once an activity is set.
 */
package app.map.offline;

import android.view.View;

import com.amap.api.maps.offlinemap.OfflineMapActivity;

public abstract class OfflineMapPresenter {

    public OfflineMapActivity activity = null;

    public abstract void attachView(View view);

    public abstract void detachView();

    /**
     * 根据手机dpi将dp转换成相应的px像素值
     * @param dp dp为单位的像素值
     */
    public final int dpToPx(float dp) {
        if (activity != null) {
            float density = activity.getResources().getDisplayMetrics().densityDpi;
            // px = (dp * density) / 160
            return (int) (density / 160.0F * dp + 0.5f);
        }
        // With no activity, there are no display metrics, so dp is only truncated; for example 2.7
        // gives 2.
        return (int) dp;
    }
}
