/*
 * Handles a click by saving the panel's scaleAutoCheck state under "SCALE_AUTO_CHANGE" and then,
 * if the panel has a listener, passing that same state to onScaleToggled.
 */
package app.navi;

import android.view.View;

import app.util.FileUtils;

public final class ScaleToggleListener implements View.OnClickListener {
    public final RouteStrategyPopup panel;

    public ScaleToggleListener(RouteStrategyPopup panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        FileUtils.saveBoolean(view.getContext(), "SCALE_AUTO_CHANGE", this.panel.scaleAutoCheck.isChecked());
        if (this.panel.listener != null) {
            this.panel.listener.onScaleToggled(this.panel.scaleAutoCheck.isChecked());
        }
    }
}
