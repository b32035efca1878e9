package app.navi;

import com.amap.api.navi.view.ForbiddenTipView;

/**
 * Dismisses the popup when the forbidden tip is hidden.
 */
public final class ForbiddenTipListener implements ForbiddenTipView.TipVisibleListener {
    /**
     * Held so the hide callback can close the popup this listener was built with.
     */
    public final NaviTipPopup popup;

    public ForbiddenTipListener(NaviTipPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onTipShow() {
    }

    @Override
    public void onTipHide() {
        popup.dismiss();
    }
}
