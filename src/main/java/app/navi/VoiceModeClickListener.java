/*
 * Handles clicks in the RouteStrategyPopup panel for the call-voice toggle and the two
 * music-volume mode buttons, passing each choice to the AMapNavi singleton.
 */
package app.navi;

import android.view.View;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.R;
import com.amap.api.navi.enums.AMapNaviControlMusicVolumeMode;

/**
 * 语音模式点击监听
 */
public final class VoiceModeClickListener implements View.OnClickListener {

    public final RouteStrategyPopup panel;

    public VoiceModeClickListener(RouteStrategyPopup panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        try {
            AMapNavi navi = AMapNavi.getInstance(v.getContext());
            // The call toggle returns early, so it never changes the music mode buttons.
            if (v.getId() == R.id.call_change) {
                navi.setListenToVoiceDuringCall(panel.callChangeCheck.isChecked());
                if (panel.listener != null) {
                }
                return;
            }

            // Any view other than the call toggle and navi_music_mode_2, including
            // navi_music_mode_1, falls to the depress mode.
            boolean isControl2Music = (v.getId() == R.id.navi_music_mode_2);
            int conMusicVolumeMode = isControl2Music ? AMapNaviControlMusicVolumeMode.MUSIC_VOLUME_MODE_PAUSE
                    : AMapNaviControlMusicVolumeMode.MUSIC_VOLUME_MODE_DEPRESS;
            // Selecting one button and clearing the other keeps exactly one mode shown as active.
            panel.musicMode2.setSelected(isControl2Music);
            panel.musicMode1.setSelected(!isControl2Music);
            navi.setControlMusicVolumeMode(conMusicVolumeMode);
            if (panel.listener != null) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
