/*
 * Receives navigation engine callbacks and pushes their data onto an LbsNaviPresenter's views,
 * popups and fields. The constructor registers the handler with the AMapNavi singleton as both a
 * navigation listener and a parallel-road listener, so every callback below comes from that
 * engine. Most callbacks are left empty. Guidance-info, location, not-avoid and parallel-road
 * events update labels and switch buttons. Route notices and path-change suggestions each show one
 * of two lazily built popups and dismiss the other, and ring events play an asset sound through a
 * shared SoundPool unless mute mode is on.
 */
package app.navi;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.amap.api.col._3nsl.gr;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AmapRouteActivity;
import com.amap.api.navi.MyNaviListener;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.enums.AMapNaviRingType;
import com.amap.api.navi.enums.AMapNaviRouteNotifyDataType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapNotAvoidInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviCongestionInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviPath;
import com.king.zxing.R;

import java.io.IOException;

/**
 * The presenter and engine are held across all callbacks; soundPool and soundLoadListener are
 * created on the first ring and reused for every later one.
 */
public final class NaviEventHandler implements MyNaviListener, ParallelRoadListener {
    /**
     * Every UI callback reads and writes this presenter directly with no null check, so it must be
     * set before the engine starts calling back.
     */
    public LbsNaviPresenter naviPanel;
    public Context context;
    public AMapNavi naviEngine;
    public SoundPool soundPool = null;
    /**
     * Set by SoundLoadListener to the pool that reported a finished load.
     */
    public SoundPool loadedSoundPool = null;
    public SoundLoadListener soundLoadListener;

    /**
     * Keeps the application Context rather than the caller's, so the handler holds no reference to
     * the caller's own Context. If getInstance or either registration throws, the error is only
     * printed, and naviEngine may stay null or the handler stay unregistered.
     */
    public NaviEventHandler(Context context, LbsNaviPresenter naviPanel) {
        // 获取Context对象
        this.context = context = context.getApplicationContext();
        this.naviPanel = naviPanel;
        try {
            // 获取AMapNavi对象并添加监听器
            this.naviEngine = AMapNavi.getInstance(context);
            // Registering for both interfaces makes the engine deliver notifyParallelRoad as well
            // as the MyNaviListener callbacks to this one object.
            this.naviEngine.addAMapNaviListener(this);
            this.naviEngine.addParallelRoadListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call starts a new load, and playback happens only later, when onLoadComplete fires, so
     * the sound starts asynchronously. If opening the asset or loading fails, the exception is
     * printed and that ring is simply not heard.
     */
    public final void loadSound(Context context, String assetPath) {
        try {
            // 创建SoundPool对象
            if (this.soundPool == null) {
                // At most 5 samples play at once on the music stream; the third argument is
                // SoundPool's sample-rate-converter quality.
                this.soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 5);
            }
            // 创建SoundLoadListener对象
            if (soundLoadListener == null) {
                soundLoadListener = new SoundLoadListener();
            }
            // 设置音频加载完成监听器
            // Every load shares one listener, so soundId holds only the most recent load; each
            // completed load plays the sample it reports.
            soundPool.setOnLoadCompleteListener(soundLoadListener);
            // openFd fails with an IOException for assets stored compressed, which is caught
            // below; the descriptor is closed as soon as load returns.
            try (AssetFileDescriptor fd = context.getAssets().openFd(assetPath)) {
                // 加载音频文件
                soundLoadListener.soundId = soundPool.load(fd, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * The int overload does nothing; only the status-object overload below drives the switch
     * buttons.
     */
    @Override
    public final void notifyParallelRoad(int i) {
    }

    /**
     * When naviType is 2, both buttons are hidden and nothing else changes. Otherwise the parallel
     * flag controls the main/side-road button, the elevated flag controls the elevated button, and
     * updateLayout runs afterwards.
     */
    @Override
    public final void notifyParallelRoad(AMapNaviParallelRoadStatus aMapNaviParallelRoadStatus) {
        LbsNaviPresenter naviPanel = this.naviPanel;
        // 处理主辅路的逻辑
        try {
            if (naviPanel.naviType != 2) {
                // cameraMode is the sum of the two flags; for example, parallel flag 1 and
                // elevated flag 2 give 3. When both flags are 0 the sum is 0 and both buttons are
                // hidden.
                naviPanel.cameraMode = aMapNaviParallelRoadStatus.getmParallelRoadStatusFlag() + aMapNaviParallelRoadStatus.getmElevatedRoadStatusFlag();
                if (naviPanel.cameraMode != 0) {
                    // While any road choice is offered, service areas are passed as null to the
                    // presenter.
                    naviPanel.updateServiceAreas((AMapServiceAreaInfo[]) null);
                    // 主辅路状态
                    if (aMapNaviParallelRoadStatus.getmParallelRoadStatusFlag() != 0) {
                        naviPanel.roadSwitchesButton.setVisibility(View.VISIBLE);
                        // Flag 1 selects the button and flag 2 deselects it. Any other nonzero
                        // flag shows the button but keeps its previous selected state.
                        if (aMapNaviParallelRoadStatus.getmParallelRoadStatusFlag()== 1) {
                            naviPanel.roadSwitchesButton.setSelected(true);
                        }
                        if (aMapNaviParallelRoadStatus.getmParallelRoadStatusFlag()== 2) {
                            naviPanel.roadSwitchesButton.setSelected(false);
                        }
                    } else {
                        naviPanel.roadSwitchesButton.setVisibility(View.GONE);
                    }
                    // 高架路状态
                    if (aMapNaviParallelRoadStatus.getmElevatedRoadStatusFlag()== 0) {
                        // The elevated button is hidden with INVISIBLE, which keeps its layout
                        // space, while the road button uses GONE and gives its space up.
                        naviPanel.elevateSwitchesButton.setVisibility(View.INVISIBLE);
                    } else {
                        naviPanel.elevateSwitchesButton.setVisibility(View.VISIBLE);
                        if (aMapNaviParallelRoadStatus.getmElevatedRoadStatusFlag()== 1) {
                            naviPanel.elevateSwitchesButton.setSelected(true);
                        }
                        if (aMapNaviParallelRoadStatus.getmElevatedRoadStatusFlag()== 2) {
                            naviPanel.elevateSwitchesButton.setSelected(false);
                        }
                    }
                } else {
                    naviPanel.roadSwitchesButton.setVisibility(View.GONE);
                    naviPanel.elevateSwitchesButton.setVisibility(View.INVISIBLE);
                }
                naviPanel.updateLayout();
            } else {
                naviPanel.roadSwitchesButton.setVisibility(View.GONE);
                naviPanel.elevateSwitchesButton.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfoArr) {
    }

    @Override
    public final void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
    }

    @Override
    public final void hideCross() {
    }

    @Override
    public final void hideLaneInfo() {
    }

    @Override
    public final void hideModeCross() {
    }

    /**
     * Arrival and the end of emulated navigation both hide the navigation views in the same way.
     */
    @Override
    public final void onArriveDestination() {
        this.naviPanel.hideNaviViewsForArrival();
    }

    @Override
    public final void onArrivedWayPoint(int i) {
    }

    @Override
    public final void onCalculateRouteFailure(int i) {
    }

    @Override
    public final void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
    }

    /**
     * Map show mode 1 is applied as soon as a route is calculated, and onStartNavi applies it
     * again.
     */
    @Override
    public final void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        // 设置地图显示模式
        this.naviPanel.naviView.updateMapShowMode(1);
    }

    @Override
    public final void onCalculateRouteSuccess(int[] iArr) {
    }

    @Override
    public final void onEndEmulatorNavi() {
        this.naviPanel.hideNaviViewsForArrival();
    }

    @Override
    public final void onGetNavigationText(String str) {
    }

    @Override
    public final void onGetNavigationText(int i, String str) {
    }

    @Override
    public final void onGpsOpenStatus(boolean z) {
    }

    @Override
    public final void onGpsSignalWeak(boolean z) {
    }

    @Override
    public final void onInitNaviFailure() {
    }

    @Override
    public final void onInitNaviSuccess() {
    }

    /**
     * Null info is ignored. Otherwise the info is cached in lastInnerInfo first, then fed to the
     * remaining-info display, both orientation panels, the road name and the ETA.
     */
    @Override
    public final void onInnerNaviInfoUpdate(InnerNaviInfo innerNaviInfo) {
        LbsNaviPresenter naviPanel = this.naviPanel;
        if (innerNaviInfo != null) {
            try {
                // 更新导航信息
                naviPanel.lastInnerInfo = innerNaviInfo;
                naviPanel.updateRemainInfo(innerNaviInfo);
                naviPanel.naviInfoLand.updateNaviInfo(innerNaviInfo);
                naviPanel.naviInfoPort.updateNaviInfo(innerNaviInfo);
                naviPanel.roadNameText.setText(innerNaviInfo.getCurrentRoadName());
                // Visibility is recomputed after the road name text changes, so it reflects the
                // new name.
                naviPanel.updateRoadNameVisibility();
                naviPanel.updateEta(innerNaviInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onInnerNaviInfoUpdate(InnerNaviInfo[] innerNaviInfoArr) {
    }

    /**
     * Location type 1 shows "--" instead of a speed. Any other type shows the speed cast to int,
     * which truncates, so 42.9 becomes "42".
     */
    @Override
    public final void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        LbsNaviPresenter naviPanel = this.naviPanel;
        try {
            // 更新速度显示
            if (1 == aMapNaviLocation.getLocationType()) {
                naviPanel.naviView.setSpeed("--");
            } else {
                naviPanel.naviView.setSpeed(String.valueOf((int) aMapNaviLocation.getSpeed()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An absent or invalid not-avoid record clears notAvoidInfo. A valid record updates the limit
     * text, keeping the old text when getLimitText returns empty, and shows the distance label
     * only for a positive distance to the car. updateForbiddenVisibility runs in both cases.
     */
    @Override
    public final void onNaviInfoUpdate(NaviInfo naviInfo) {
        LbsNaviPresenter naviPanel = this.naviPanel;
        // 处理不可避让信息
        try {
            // The checks short-circuit from left to right, so getNotAvoidInfo is never called on a
            // null naviInfo and isValid never runs on a null record.
            if (naviInfo == null || naviInfo.getNotAvoidInfo() == null || !naviInfo.getNotAvoidInfo().isValid()) {
                naviPanel.notAvoidInfo = null;
            } else {
                naviPanel.notAvoidInfo = naviInfo.getNotAvoidInfo();
                String limitText = AMapNotAvoidInfo.getLimitText(naviPanel.notAvoidInfo.type);
                if (!TextUtils.isEmpty(limitText)) {
                    naviPanel.forbiddenText.setText(limitText);
                }
                if (naviPanel.notAvoidInfo.distToCar > 0) {
                    naviPanel.forbiddenLabel.setVisibility(View.VISIBLE);
                    naviPanel.forbiddenLabel.setText(GeoUtil.formatDistance(naviPanel.notAvoidInfo.distToCar));
                } else {
                    naviPanel.forbiddenLabel.setVisibility(View.GONE);
                }
            }
            naviPanel.updateForbiddenVisibility();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * exitPopup is built on first use and reused afterwards. GPS-weak notices go to showGPSWeak
     * and all other types go to setNotifyData. After the popup is positioned, any path-suggestion
     * popup is dismissed, so only one of the two notices stays visible.
     */
    @Override
    public final void onNaviRouteNotify(AMapNaviRouteNotifyData notifyData) {
        LbsNaviPresenter naviPanel = this.naviPanel;
        if (naviPanel.exitPopup == null) {
            naviPanel.exitPopup = new ExitConfirmPopup(naviPanel.context);
            naviPanel.exitPopup.setAnimationStyle(R.dimen.abc_action_bar_icon_vertical_padding_material);
        }
        ExitConfirmPopup exitConfirmPopup = naviPanel.exitPopup;
        // 类型21表示GPS信号弱
        if (notifyData.getNotifyType() == AMapNaviRouteNotifyDataType.GPS_SIGNAL_WEAK) {
            exitConfirmPopup.notifyView.showGPSWeak(notifyData);
        } else {
            exitConfirmPopup.notifyView.setNotifyData(notifyData);
        }
        // The same exitPopup object is repositioned through its PopupWindow type.
        PopupWindow popupWindow = naviPanel.exitPopup;
        naviPanel.updatePopupPosition(popupWindow);
        popupWindow = naviPanel.serviceAreaPopup;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Mute mode suppresses every ring. Each supported type maps to one asset, RING_SPEED_OVER and
     * RING_EDOG share the same sound, and unlisted types play nothing.
     */
    @Override
    public final void onPlayRing(int ringType) {
        if (!AmapRouteActivity.isMuteMode) {
            switch (ringType) {
                case AMapNaviRingType.RING_TURN:
                    loadSound(this.context, "ring/navi_warning.ogg");
                    return;
                case AMapNaviRingType.RING_CAMERA:
                    loadSound(this.context, "ring/camera.ogg");
                    return;
                case AMapNaviRingType.RING_SPEED_OVER:
                case AMapNaviRingType.RING_EDOG:
                    loadSound(this.context, "ring/edog_dingdong.mp3");
                    return;
                // RING_REROUTE is matched in the default branch; any other value reaching this
                // branch returns silently.
                default:
                    if (ringType == AMapNaviRingType.RING_REROUTE) {
                        loadSound(this.context, "ring/autoreroute.ogg");
                        return;
                    }
                    return;
            }
        }
    }

    @Override
    public final void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public final void onReCalculateRouteForYaw() {
    }

    /**
     * Stores the selected id offset by 12; for example, engine id 0 becomes routeId 12.
     */
    @Override
    public final void onSelectRouteId(int i) {
        this.naviPanel.routeId = i + 12;
    }

    @Override
    public final void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfoArr) {
        this.naviPanel.updateServiceAreas(aMapServiceAreaInfoArr);
    }

    /**
     * naviType is recorded first because notifyParallelRoad reads it and hides both road switches
     * when it is 2. After that the view is started, map mode 1 is set and the panels are
     * refreshed.
     */
    @Override
    public final void onStartNavi(int naviType) {
        LbsNaviPresenter naviPanel = this.naviPanel;
        try {
            naviPanel.naviType = naviType;
            naviPanel.naviView.onNaviStart();
            naviPanel.naviView.updateMapShowMode(1);
            naviPanel.updateNaviPanels();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStopNavi() {
    }

    /**
     * The tip appears only when the new remaining distance is nonzero and differs from the old
     * one; 12000 against 15000 shows it, 12000 against 12000 does not. The popup is built once and
     * reused, gets a fresh ForbiddenTipListener on each call, and any exit popup is dismissed
     * before the action is logged.
     */
    @Override
    public final void onSuggestChangePath(long newRemainDist, long oldRemainDist, int saving, String str) {
        LbsNaviPresenter naviPanel = this.naviPanel;
        if (newRemainDist != 0 && newRemainDist != oldRemainDist) {
            try {
                String tipText = "新路线大约节省" + GeoUtil.formatSaving(saving);
                if (naviPanel.serviceAreaPopup == null) {
                    naviPanel.serviceAreaPopup = new NaviTipPopup(naviPanel.context);
                    naviPanel.serviceAreaPopup.setAnimationStyle(R.dimen.abc_action_bar_icon_vertical_padding_material);
                }
                NaviTipPopup serviceAreaPopup = naviPanel.serviceAreaPopup;
                serviceAreaPopup.tipView.updatePathInfo(str, tipText, newRemainDist);
                serviceAreaPopup.tipView.setTipListener(new ForbiddenTipListener(serviceAreaPopup));
                naviPanel.updatePopupPosition(naviPanel.serviceAreaPopup);
                if (naviPanel.exitPopup != null) {
                    naviPanel.exitPopup.dismiss();
                }
                LogHelper.logAction("composite", "action:suggestChangePath");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onTrafficStatusUpdate() {
    }

    /**
     * The raw strength is converted once through gr.a, and that same result goes to both
     * orientation panels.
     */
    @Override
    public final void onUpdateGpsSignalStrength(int signalStrength) {
        LbsNaviPresenter naviPanel = this.naviPanel;
        gr gpsStatus = gr.a(signalStrength);
        naviPanel.naviInfoLand.updateGpsStatus(gpsStatus);
        naviPanel.naviInfoPort.updateGpsStatus(gpsStatus);
    }

    @Override
    public final void onUpdateNaviPath() {
    }

    @Override
    public final void onUpdateTmcStatus(NaviCongestionInfo naviCongestionInfo) {
    }

    @Override
    public final void showCross(AMapNaviCross aMapNaviCross) {
    }

    @Override
    public final void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
    }

    @Override
    public final void showLaneInfo(AMapLaneInfo[] aMapLaneInfoArr, byte[] bArr, byte[] bArr2) {
    }

    @Override
    public final void showModeCross(AMapModelCross aMapModelCross) {
    }

    @Override
    public final void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
    }

    @Override
    public final void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
    }

    @Override
    public final void updateBackupPath(NaviPath[] naviPathArr) {
    }

    @Override
    public final void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfoArr) {
    }

    @Override
    public final void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo2, int i) {
    }

    /**
     * Plays each sample as soon as it finishes loading: full volume on both channels, priority 1,
     * no loop and normal rate.
     */
    public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
        /**
         * Starts at -1 before any load and is overwritten by every loadSound call.
         */
        public int soundId = -1;

        @Override
        public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            NaviEventHandler.this.loadedSoundPool = soundPool;
            soundPool.play(sampleId, 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }
}
