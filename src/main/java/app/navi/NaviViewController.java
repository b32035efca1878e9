/*
 * Runs the overlay widgets of a navigation screen on top of a map-based navigation view. The
 * constructor inflates a root layout, puts the navigation view beneath it, looks up every overlay
 * widget and registers this controller as click, view, navigation and parallel-road listener.
 * Engine callbacks (location, guidance info, route calculation, parallel-road status, start,
 * arrival) and view callbacks (show mode, map type, cross image, size) all lead into a small set
 * of update methods. Those methods recompute visibility, margins and the locked map center from
 * shared fields such as crossImageShown, mapWidth/mapHeight, roadStatusFlags and viewOptions. The
 * host calls onCreateNavi after construction, onViewSizeChanged on layout, and destroyView at the
 * end, which unregisters the engine listeners and drops pending handler messages.
 */
package app.navi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.col._3nsl.gr;
import com.amap.api.col._3nsl.hu;
import com.amap.api.col._3nsl.hw;
import com.amap.api.maps.AMap;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.MyNaviListener;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.R;
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviToViaInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapNotAvoidInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviCongestionInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviPath;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.AbstractNaviView;
import com.amap.api.navi.view.DirectionView;
import com.amap.api.navi.view.DriveWayView;
import com.amap.api.navi.view.NaviInfoLayout_L;
import com.amap.api.navi.view.NaviInfoLayout_P;
import com.amap.api.navi.view.NextTurnTipView;
import com.amap.api.navi.view.OverviewButtonView;
import com.amap.api.navi.view.TrafficButtonView;
import com.amap.api.navi.view.TrafficProgressBar;
import com.amap.api.navi.view.ZoomButtonView;
import com.amap.api.navi.view.ZoomInIntersectionView;
import com.amap.api.navi.view.nightmode.NightModeImageView;
import com.amap.api.navi.view.nightmode.NightModeLinearLayout;
import com.amap.api.navi.view.nightmode.NightModeTextView;
import com.amap.api.navi.view.statusbar.TimeChangeBroadcastReceiver;
import com.autonavi.amap.navicore.AMapNaviCoreManager;

import common.util.FileUtils;

import java.lang.ref.WeakReference;
import java.util.Objects;

public final class NaviViewController implements View.OnClickListener, AMapNaviViewListener, MyNaviListener, ParallelRoadListener, AbstractNaviView.OnViewChangeListener, TimeChangeBroadcastReceiver.OnTimeChangeCallBack {
    /**
     * Main-thread handler that holds the controller only through a WeakReference, so a pending
     * delayed message does not stop the controller from being garbage collected. Message code 8 is
     * the only one it handles; onUpdateNaviPath sends it, and it switches the navigation view to
     * show mode 2.
     */
    public static final class NaviViewHandler extends Handler {
        public WeakReference<NaviViewController> navViewRef;

        public NaviViewHandler(NaviViewController naviViewController) {
            // Bound to the main looper, so handleMessage and every Runnable posted through this
            // handler run on the UI thread, whichever thread posts them.
            super(Looper.getMainLooper());
            this.navViewRef = new WeakReference<NaviViewController>(naviViewController);
        }

        @Override
        public final void handleMessage(Message message) {
            try {
                NaviViewController naviViewController = this.navViewRef.get();
                // Once the controller has been collected, the message is dropped silently.
                if (naviViewController == null) {
                    return;
                }
                if (message.what == 8) {
                    naviViewController.naviView.updateMapShowMode(2);
                }
            } catch (Throwable th) {
                th.printStackTrace();
                ErrorReporter.report(th, "AMapNaviView", "NaviViewHandler.handleMessage(android.os.Message msg) ");
            }
        }
    }

    /**
     * Each animation scales only horizontally, from 0 to 1 (enter) or from 1 to 0 (hide), and
     * keeps the vertical scale at 1. The pivot is the view's own left edge (0.0) or right edge
     * (1.0). The constructor sets every duration to 300 ms. The left pair animates the exit panel;
     * the right and sim pairs animate the two bottom info layouts.
     */
    public ScaleAnimation enterLeftAnim = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
    public ScaleAnimation hideLeftAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
    public ScaleAnimation enterRightAnim = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
    public ScaleAnimation hideRightAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
    /**
     * These parameters are the same as the right pair, but they are separate objects, so each of
     * the two info layouts animated at the same moment gets its own instance.
     */
    public ScaleAnimation enterSimAnim = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
    public ScaleAnimation hideSimAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

    public Activity activity;
    /**
     * Wall-clock milliseconds of the last recalculation that recalculateRoute accepted. It starts
     * at 0, so the first request always passes the 6000 ms throttle.
     */
    public long lastRecalcTime;
    /**
     * Host listener; it may be null. onClick asks it whether to consume the back click, tells it
     * about a cancel, and forwards settings taps outside simulation.
     */
    public AMapNaviViewListener listener;
    public AMapNavi naviEngine;
    public NaviViewHandler handler;
    public Context context;
    public AMap aMap;
    public RelativeLayout rootLayout;
    public AbstractNaviView naviView;
    /**
     * Pixel size of the navigation view, cached by onViewSizeChanged. Both stay 0 until the first
     * size change, so any layout computed before then (half-width panel, drive-way offset, map
     * padding size) uses 0.
     */
    public int mapHeight = 0;
    public int mapWidth = 0;
    /**
     * Fractions of map width and height at which the locked car position is placed.
     * updateMapCenter recomputes them, and updateLayoutParams also uses mapCenterX for horizontal
     * offsets.
     */
    public double mapCenterX = 0.5D;
    public double mapCenterY = 0.75D;
    public LinearLayout expectInfoPortrait;
    public TextView keepOnNavigationCaption;
    public RelativeLayout exitLayout;
    public RelativeLayout footerLandContainer;
    public TextView speedModeText;
    public NightModeImageView refreshButton;
    public NightModeLinearLayout navigationInfoLayout;
    public NightModeLinearLayout navigationInfoLayoutSim;
    public NaviInfoLayout_P naviInfoLayoutPort;
    public NaviInfoLayout_L naviInfoLayoutLand;
    public ZoomInIntersectionView zoomInIntersectionView;
    public ZoomInIntersectionView zoomInIntersectionViewAlt;
    public DriveWayView driveWayView;
    public DriveWayView driveWayViewAlt;
    public RelativeLayout driveWayContainer;
    public TrafficProgressBar trafficProgressBar;
    public TrafficProgressBar trafficProgressBarAlt;
    public RelativeLayout roadNameContainer;
    public RelativeLayout middleLayout;
    public NextTurnTipView nextTurnTipView;
    public DirectionView directionView;
    public DirectionView directionViewAlt;
    public NightModeTextView roadNameText;
    public LinearLayout forbiddenLayout;
    public TextView forbiddenText;
    public NightModeTextView forbiddenLabel;
    public TextView naviSpeedText;
    public NightModeTextView expectDateText;
    public NightModeTextView remainingDistanceText;
    public NightModeTextView remainingTimeText;
    public LinearLayout remainingInfoPortrait;
    public NightModeTextView exitNaviText;
    public NightModeTextView cancelNaviText;
    public NightModeTextView exitNavigationSim;
    public TrafficButtonView trafficButtonView;
    public TrafficButtonView trafficButtonViewAlt;
    public OverviewButtonView overviewButtonView;
    public OverviewButtonView overviewButtonViewAlt;
    public NightModeTextView navigationSettingsPortrait;
    public NightModeTextView navigationSettingsLand;
    public NightModeTextView continueNaviText;
    public NightModeImageView settingsMenuImage;
    public FrameLayout roadSwitchesContainer;
    public NightModeImageView roadSwitchesButton;
    public NightModeImageView elevateSwitchesButton;
    public NightModeLinearLayout naviAlertLayout;
    public NightModeTextView exitNavigationLand;
    public NightModeTextView exitNavigationPortrait;
    public ZoomButtonView zoomButtonView;
    public LinearLayout zoomAndPreviewContainer;
    /**
     * Replaced in the constructor when the caller passes non-null options. Almost every update
     * method reads it, so changes take effect only when one of those methods runs again.
     */
    public AMapNaviViewOptions viewOptions = new AMapNaviViewOptions();

    /**
     * Simulation speed level, cycled 1, 2, 3 by switchEmulatorSpeed. It starts at 2, so the first
     * tap moves to level 3 at speed 120.
     */
    public int emulatorSpeedLevel = 2;
    /**
     * Sum of the parallel-road and elevated-road flags from the last non-simulated
     * notifyParallelRoad. Only zero versus nonzero matters: when nonzero, updateLogoMargins moves
     * the map logo 60 dp further right to clear the switch buttons.
     */
    public int roadStatusFlags = 0;
    /**
     * The first four flags cache the last values pushed to the route overlay and the engine.
     * checkViewOptions2 forwards an option only when it differs from its cached value, so an
     * option equal to its starting value here is never forwarded.
     */
    public boolean screenAlwaysBright = true, trafficInfoUpdateEnabled = true, cameraInfoUpdateEnabled = true,
            cameraBubbleShown = true, crossImageShown = false, intervalSegmentShown = false;
    /**
     * Integer part of the last interval rate, used as an extra top margin in dp for the
     * forbidden-road layout.
     */
    public int intervalSegmentValue = 0;
    /**
     * Non-null only while the latest NaviInfo carried valid not-avoid info. It is one of the
     * conditions for showing forbiddenLayout.
     */
    public AMapNotAvoidInfo notAvoidInfo;
    /**
     * Latest guidance info, kept so onUpdate can refresh the ETA text without waiting for new
     * guidance data.
     */
    public InnerNaviInfo lastInnerNaviInfo = null;
    /**
     * Play or pause state of simulated navigation, toggled in onClick. Nothing shown here resets
     * it when a new navigation starts.
     */
    public boolean simulationPlaying = true;
    public TimeChangeBroadcastReceiver timeChangeReceiver;

    /**
     * All of construction sits in one try block. A failure part-way leaves later fields null; the
     * failure is printed and reported, and the caller still gets the object.
     */
    public NaviViewController(AMapNaviView aMapNaviView, AMapNaviViewOptions aMapNaviViewOptions) {
        try {
            if (aMapNaviViewOptions != null) {
                this.viewOptions = aMapNaviViewOptions;
            }
            // The navigation context wrapper is unwrapped, so the stored context, and the activity
            // looked up from it, are the underlying base context.
            if (aMapNaviView.getContext() instanceof NaviContextWrapper) {
                this.context = ((NaviContextWrapper) aMapNaviView.getContext()).getBaseContext();
            } else {
                this.context = aMapNaviView.getContext();
            }
            this.activity = GeoUtil.getActivity(this.context);
            this.naviEngine = AMapNavi.getInstance(this.context);
            this.handler = new NaviViewHandler(this);
            this.naviView = new hu(this.context);
            this.rootLayout = (RelativeLayout) ResourceHelper.inflateLayout(this.context, com.king.zxing.R.attr.actionBarItemBackground, null);
            // Inserted at index 0 of the inflated root, so the navigation view is drawn beneath
            // every overlay widget of that layout.
            this.rootLayout.addView(this.naviView, 0);
            aMapNaviView.addView(this.rootLayout);
            // The map comes from the navigation view once that view is in the hierarchy. It stays
            // null if an earlier step failed, which is why later map calls check for null.
            this.aMap = naviView.getMap();
            this.enterLeftAnim.setDuration(300);
            this.hideLeftAnim.setDuration(300);
            this.enterRightAnim.setDuration(300);
            this.hideRightAnim.setDuration(300);
            this.enterSimAnim.setDuration(300);
            this.hideSimAnim.setDuration(300);
            // findViews must run before bindListeners, because bindListeners sets click listeners
            // on the views it looks up. A missing view raises an exception that is caught and
            // reported above.
            this.findViews();
            this.bindListeners();
        } catch (Throwable th) {
            th.printStackTrace();
            ErrorReporter.report(th, "AMapNaviView", "init()");
        }
    }

    /**
     * Looks up each overlay widget by id in the inflated root and seeds the GPS indicators. It
     * then hands the map-related widgets to the navigation view, which later receives layout calls
     * such as layoutIntersectionView and layoutTMC from this controller.
     */
    public final void findViews() {
        try {
            this.zoomInIntersectionView = (ZoomInIntersectionView) this.rootLayout.findViewById(R.id.navi_sdk_enlarge_road_layout);
            this.directionView = (DirectionView) this.rootLayout.findViewById(R.id.navi_sdk_directionView);
            this.driveWayContainer = (RelativeLayout) this.rootLayout.findViewById(R.id.drive_way_container);
            this.driveWayView = (DriveWayView) this.rootLayout.findViewById(R.id.navi_sdk_drive_way);
            this.naviInfoLayoutLand = (NaviInfoLayout_L) this.rootLayout.findViewById(R.id.navi_sdk_info_expand_land);
            this.naviInfoLayoutPort = (NaviInfoLayout_P) this.rootLayout.findViewById(R.id.navi_sdk_info_expand_port);
            // Seeds both info layouts from the core's current GPS strength, so they show a state
            // before the first onUpdateGpsSignalStrength callback arrives.
            gr gpsStatus = gr.a(AMapNaviCoreManager.getCurrentGpsStrength());
            this.naviInfoLayoutLand.updateGpsStatus(gpsStatus);
            this.naviInfoLayoutPort.updateGpsStatus(gpsStatus);
            this.naviSpeedText = (TextView) this.rootLayout.findViewById(R.id.navi_sdk_navi_speed);
            this.navigationInfoLayout = (NightModeLinearLayout) this.rootLayout.findViewById(R.id.navigation_info_layout);
            this.navigationInfoLayoutSim = (NightModeLinearLayout) this.rootLayout.findViewById(R.id.navigation_info_layout_sim);
            this.footerLandContainer = (RelativeLayout) this.rootLayout.findViewById(R.id.navigation_footer_land_container);
            this.keepOnNavigationCaption = (TextView) this.rootLayout.findViewById(R.id.keep_on_navigation_caption_portrait);
            this.expectInfoPortrait = (LinearLayout) this.rootLayout.findViewById(R.id.expect_info_portrait);
            this.exitNavigationPortrait = (NightModeTextView) this.rootLayout.findViewById(R.id.exit_navigation_portrait);
            this.exitNavigationLand = (NightModeTextView) this.rootLayout.findViewById(R.id.exit_navigation_land);
            this.exitLayout = (RelativeLayout) this.rootLayout.findViewById(R.id.exit_layout);
            this.naviAlertLayout = (NightModeLinearLayout) this.rootLayout.findViewById(R.id.navi_alert_layout);
            this.exitNaviText = (NightModeTextView) this.rootLayout.findViewById(R.id.exit_navi_tv);
            this.cancelNaviText = (NightModeTextView) this.rootLayout.findViewById(R.id.cancel_navi_tv);
            this.settingsMenuImage = (NightModeImageView) this.rootLayout.findViewById(R.id.navi_footer_line_end);
            this.navigationSettingsPortrait = (NightModeTextView) this.rootLayout.findViewById(R.id.navigation_settings_portrait);
            this.navigationSettingsLand = (NightModeTextView) this.rootLayout.findViewById(R.id.navigation_settings_land);
            this.remainingInfoPortrait = (LinearLayout) this.rootLayout.findViewById(R.id.remaining_info_portrait);
            this.remainingDistanceText = (NightModeTextView) this.rootLayout.findViewById(R.id.remaining_distance_portrait);
            this.expectDateText = (NightModeTextView) this.rootLayout.findViewById(R.id.expect_date_portrait);
            this.remainingTimeText = (NightModeTextView) this.rootLayout.findViewById(R.id.remaining_time_portrait);
            this.roadSwitchesContainer = (FrameLayout) this.rootLayout.findViewById(R.id.navigation_road_switches_container);
            this.roadSwitchesButton = (NightModeImageView) this.rootLayout.findViewById(R.id.navigation_road_switches);
            this.elevateSwitchesButton = (NightModeImageView) this.rootLayout.findViewById(R.id.navigation_elevate_switches);
            this.trafficButtonView = (TrafficButtonView) this.rootLayout.findViewById(R.id.navi_sdk_lbs_navi_route_tmc);
            this.zoomAndPreviewContainer = (LinearLayout) this.rootLayout.findViewById(R.id.navi_sdk_autonavi_zoom_and_preview_view);
            this.zoomButtonView = (ZoomButtonView) this.rootLayout.findViewById(R.id.navi_sdk_zoom_button_view);
            this.overviewButtonView = (OverviewButtonView) this.rootLayout.findViewById(R.id.navi_sdk_autonavi_btn_preview);
            this.trafficProgressBar = (TrafficProgressBar) this.rootLayout.findViewById(R.id.navi_traffic_bar);
            this.roadNameContainer = (RelativeLayout) this.rootLayout.findViewById(R.id.road_name_container);
            this.roadNameText = (NightModeTextView) this.rootLayout.findViewById(R.id.navi_road_name);
            this.middleLayout = (RelativeLayout) this.rootLayout.findViewById(R.id.navi_sdk_lbs_navi_middle_layout);
            this.refreshButton = (NightModeImageView) this.rootLayout.findViewById(R.id.navi_sdk_refresh);
            this.forbiddenLayout = (LinearLayout) this.rootLayout.findViewById(R.id.navi_sdk_forbidden);
            this.forbiddenText = (TextView) this.rootLayout.findViewById(R.id.navi_sdk_text_forbidden);
            this.forbiddenLabel = (NightModeTextView) this.rootLayout.findViewById(R.id.navi_sdk_text_forbidden_label);
            this.exitNavigationSim = (NightModeTextView) this.rootLayout.findViewById(R.id.exit_navigation_sim);
            this.continueNaviText = (NightModeTextView) this.rootLayout.findViewById(R.id.autonavi_continue_navi);
            this.speedModeText = (TextView) this.rootLayout.findViewById(R.id.autonavi_speed_mode);
            // Horizontal padding of 15 dp with the existing vertical padding kept.
            // onMapTypeChanged reapplies the same padding after switching the road name's night
            // mode.
            this.roadNameText.setPadding(GeoUtil.dpToPx(this.context, 15), this.roadNameText.getPaddingTop(), GeoUtil.dpToPx(this.context, 15), this.roadNameText.getPaddingBottom());
            this.naviView.setZoomInIntersectionView(this.zoomInIntersectionView, true);
            this.naviView.setDirectionView(this.directionView, true);
            this.naviView.setDriveWayView(this.driveWayView, true);
            this.naviView.setTrafficButtonView(this.trafficButtonView, true);
            this.naviView.setOverviewButtonView(this.overviewButtonView, true);
            this.naviView.setZoomButtonView(this.zoomButtonView, true);
            this.naviView.setTrafficProgressBar(this.trafficProgressBar, true);
            this.naviView.setNaviSpeedView(this.naviSpeedText);
        } catch (Throwable th) {
            th.printStackTrace();
            ErrorReporter.report(th, "AMapNaviView", "findView()");
        }
    }

    /**
     * Registers the controller with the navigation view and with the engine. destroyView undoes
     * the two engine registrations.
     */
    public final void bindListeners() {
        try {
            this.naviView.addAMapNaviViewListener(this);
            this.naviView.setNaviViewChangeListener(this);
            this.naviEngine.addAMapNaviListener(this);
            this.naviEngine.addParallelRoadListener(this);
            this.exitNavigationPortrait.setOnClickListener(this);
            this.exitNavigationLand.setOnClickListener(this);
            this.exitNaviText.setOnClickListener(this);
            this.cancelNaviText.setOnClickListener(this);
            this.keepOnNavigationCaption.setOnClickListener(this);
            this.navigationSettingsPortrait.setOnClickListener(this);
            this.navigationSettingsLand.setOnClickListener(this);
            this.roadSwitchesButton.setOnClickListener(this);
            this.elevateSwitchesButton.setOnClickListener(this);
            this.refreshButton.setOnClickListener(this);
            this.exitNavigationSim.setOnClickListener(this);
            this.continueNaviText.setOnClickListener(this);
            this.speedModeText.setOnClickListener(this);
            // The landscape info layout's continue and simulation-speed buttons share onClick and
            // are matched there by the ids navi_sdk_lbs_naviinfo_land_navi_continue and sim_speed.
            this.naviInfoLayoutLand.getContinueButton().setOnClickListener(this);
            this.naviInfoLayoutLand.getSimSpeedButton().setOnClickListener(this);
        } catch (Throwable th) {
            th.printStackTrace();
            ErrorReporter.report(th, "AMapNaviView", "initListener()");
        }
    }

    @Override
    public final void onClick(View view) {
        try {

            // The listener field is read once, so every branch below uses the same value.
            AMapNaviViewListener listener = this.listener;

            if (R.id.navi_sdk_lbs_naviinfo_land_navi_continue == view.getId()
                    || R.id.keep_on_navigation_caption_portrait == view.getId()) {
                // Continue from either orientation sets show mode 1 on the navigation view.
                this.naviView.updateMapShowMode(1);
            } else if (R.id.exit_navigation_portrait == view.getId()
                    || R.id.exit_navigation_land == view.getId()
                    || R.id.exit_navigation_sim == view.getId()) {

                // If the host listener returns true, it consumes the back click and nothing
                // changes. Otherwise the exit panel scales in from the left while both info
                // layouts scale out to the right. updateNaviInfoVisibility must run after the
                // panel is made visible, because it hides the info layouts when
                // exitLayout.isShown() is true.
                if (listener == null || !listener.onNaviBackClick()) {
                    this.exitLayout.setVisibility(View.VISIBLE);
                    this.exitLayout.startAnimation(this.enterLeftAnim);
                    this.updateNaviInfoVisibility();
                    this.navigationInfoLayout.startAnimation(this.hideRightAnim);
                    this.navigationInfoLayoutSim.startAnimation(this.hideSimAnim);
                }
            } else if (R.id.exit_navi_tv == view.getId()) {
                // Stops navigation first, then closes the exit panel, and only then notifies the
                // host of the cancel.
                LogHelper.log("AMapNaviView", "action:stopNavi");
                this.naviEngine.stopNavi();
                this.hideExitPanel();
                if (listener != null) {
                    listener.onNaviCancel();
                }
            } else if (R.id.cancel_navi_tv == view.getId()) {
                this.hideExitPanel();
            } else if (R.id.navigation_settings_portrait == view.getId()
                    || R.id.navigation_settings_land == view.getId()
                    || R.id.autonavi_continue_navi == view.getId()) {
                // In simulated navigation (type 2) these buttons toggle pause and resume.
                // simulationPlaying starts true, so the first tap pauses and sets the label to "开始".
                if (this.naviEngine.getNaviType() == 2) { //模拟导航
                    // 判断暂停还是开始
                    if (this.simulationPlaying) {
                        this.navigationSettingsLand.setText("开始");
                        this.continueNaviText.setText("开始");
                        this.naviEngine.pauseNavi();
                        this.simulationPlaying = false;
                    } else {
                        this.navigationSettingsLand.setText("暂停");
                        this.continueNaviText.setText("暂停");
                        this.naviEngine.resumeNavi();
                        this.simulationPlaying = true;
                    }
                } else if (listener != null) { //普通导航
                    listener.onNaviSetting();
                }
            } else if (R.id.navigation_road_switches == view.getId()) {
                // The road-switch button calls switchParallelRoad with 1 and the elevated-switch
                // button with 2.
                this.naviEngine.switchParallelRoad(1);
            } else if (R.id.navigation_elevate_switches == view.getId()) {
                this.naviEngine.switchParallelRoad(2);
            } else if (R.id.navi_sdk_refresh == view.getId()) {
                // Refresh uses the shared LastLocationHelper.routeStrategy value. recalculateRoute
                // applies the arrival check and the 6-second throttle.
                this.recalculateRoute(LastLocationHelper.routeStrategy);
            } else if (R.id.autonavi_speed_mode == view.getId()
                    || R.id.sim_speed == view.getId()) {
                // The portrait speed label and the landscape sim-speed button both cycle the
                // simulation speed.
                this.switchEmulatorSpeed();
            }
        } catch (Throwable th) {
            th.printStackTrace();
            ErrorReporter.report(th, "AMapNaviView", "onClick(View v)");
        }
    }

    /**
     * Applies the current viewOptions, and is first called from onNaviViewLoaded. The four cached
     * toggles are pushed only when they change. After that, every visibility and layout rule is
     * recomputed. updateMapCenter runs before updateMapPadding, which finishes the pass.
     */
    public final void checkViewOptions2() {
        try {
            if (this.cameraBubbleShown != this.viewOptions.isCameraBubbleShow()) {
                this.cameraBubbleShown = this.viewOptions.isCameraBubbleShow();
                this.viewOptions.getRouteOverlayOptions().setOnRouteCameShow(this.cameraBubbleShown);
            }
            if (this.screenAlwaysBright != this.viewOptions.isScreenAlwaysBright()) {
                this.screenAlwaysBright = this.viewOptions.isScreenAlwaysBright();
                this.naviEngine.getNaviSetting().setScreenAlwaysBright(this.screenAlwaysBright);
            }
            if (this.trafficInfoUpdateEnabled != this.viewOptions.isTrafficInfoUpdateEnabled()) {
                this.trafficInfoUpdateEnabled = this.viewOptions.isTrafficInfoUpdateEnabled();
                this.naviEngine.setTrafficInfoUpdateEnabled(this.trafficInfoUpdateEnabled);
            }
            if (this.cameraInfoUpdateEnabled != this.viewOptions.isCameraInfoUpdateEnabled()) {
                this.cameraInfoUpdateEnabled = this.viewOptions.isCameraInfoUpdateEnabled();
                this.naviEngine.setCameraInfoUpdateEnabled(this.cameraInfoUpdateEnabled);
            }

            final boolean settingMenuEnabled = this.viewOptions.isSettingMenuEnabled();
            this.settingsMenuImage.setVisibility(settingMenuEnabled ? View.VISIBLE : View.GONE);
            this.navigationSettingsPortrait.setVisibility(settingMenuEnabled ? View.VISIBLE : View.GONE);
            // The landscape settings button stays visible in simulation (type 2) even with the
            // settings menu disabled, because onClick turns it into the pause/resume control
            // there.
            this.navigationSettingsLand.setVisibility((!settingMenuEnabled && this.naviEngine.getNaviType() != 2) ? View.GONE : View.VISIBLE);

            if (this.overviewButtonView != null) {
                this.overviewButtonView.reDrawBackground(this.viewOptions.getDefaultOverBitmap(), this.viewOptions.getPressedOverBitmap());
            }

            if (this.trafficButtonView != null) {
                this.trafficButtonView.reDrawBackground(this.viewOptions.getDefaultTrafficBitmap(), this.viewOptions.getPressedTrafficBitmap());
            }

            this.zoomAndPreviewContainer.setVisibility(this.viewOptions.isLayoutVisible() ? View.VISIBLE : View.GONE);
            this.middleLayout.setVisibility(this.viewOptions.isLayoutVisible() ? View.VISIBLE : View.GONE);

            this.layoutIntersectionView();
            this.updateRouteListButton();
            this.updateTrafficButton();
            this.updateRoadSwitchesVisibility();
            this.updateNaviInfoVisibility();
            this.updateInfoLayoutVisibility();
            this.updateRoadNameVisibility();
            this.updateLogoMargins();

            final boolean trafficLine = this.viewOptions.isTrafficLine(); //判断是否绘制路况线
            this.naviView.setTrafficLine(trafficLine);

            this.updateMapCenter();

            // The core's next-road setting is set globally from the options, and the portrait info
            // layout mirrors the same flag.
            AMapNaviCoreManager.setOpenNextRoadInfo(this.viewOptions.isSecondActionVisible());
            if (this.naviInfoLayoutPort != null) {
                this.naviInfoLayoutPort.setSecondActionVisible(this.viewOptions.isSecondActionVisible());
            }
            this.updateMapPadding();

        } catch (Throwable th) {
            th.printStackTrace();
            ErrorReporter.report(th, "AMapNaviView", "checkViewOptions()");
        }
    }

    /**
     * A rectangle from the route overlay options takes priority. Otherwise orientation defaults
     * apply, in dp: landscape left 248 (180 + 68, the 180 matching the landscape info column width
     * in updateLayoutParams), top 58, right 40, bottom 65; portrait left 65, top 182 (114 + 68,
     * the 114 matching the expanded portrait info height), right 65, bottom 120.
     */
    public final void updateMapPadding() {
        Rect padding;
        RouteOverlayOptions routeOverlayOptions = viewOptions.getRouteOverlayOptions();
        if (routeOverlayOptions != null && routeOverlayOptions.getRect() != null) {
            padding = routeOverlayOptions.getRect();
        } else if (naviView.isOrientationLandscape()) {
            padding = new Rect(GeoUtil.dpToPx(context, 180) + GeoUtil.dpToPx(context, 68), GeoUtil.dpToPx(context, 58), GeoUtil.dpToPx(context, 40), GeoUtil.dpToPx(context, 65));
        } else {
            padding = new Rect(GeoUtil.dpToPx(context, 65), GeoUtil.dpToPx(context, 114) + GeoUtil.dpToPx(context, 68), GeoUtil.dpToPx(context, 65), GeoUtil.dpToPx(context, 120));
        }

        // The cached map size is passed along as well; it is 0 × 0 before the first
        // onViewSizeChanged.
        naviView.setMapViewPadding(padding, mapWidth, mapHeight);
    }

    /**
     * At most one of the two info layouts is visible, chosen by orientation, and both are hidden
     * when layouts are turned off in the options.
     */
    public final void updateInfoLayoutVisibility() {
        final boolean isLand = this.naviView.isOrientationLandscape();
        this.naviInfoLayoutLand.setVisibility((this.viewOptions.isLayoutVisible() && isLand) ? View.VISIBLE : View.GONE);
        this.naviInfoLayoutPort.setVisibility((this.viewOptions.isLayoutVisible() && !isLand) ? View.VISIBLE : View.GONE);
    }

    /**
     * Bottom bars. In portrait, the normal bar is shown only outside simulation and the sim bar
     * only in simulation (type 2), and both are hidden while the exit panel is shown. The
     * landscape footer is shown only in landscape. A shown cross image or hidden layouts hides all
     * three. Example: portrait, type 2, exit panel closed: only navigationInfoLayoutSim is
     * visible.
     */
    public final void updateNaviInfoVisibility() {
        if (this.viewOptions.isLayoutVisible() && !this.crossImageShown) {
            final boolean isLand = this.naviView.isOrientationLandscape();
            this.navigationInfoLayout.setVisibility((isLand || this.exitLayout.isShown() || this.naviEngine.getNaviType() == 2) ? View.GONE : View.VISIBLE);
            this.navigationInfoLayoutSim.setVisibility((isLand || this.exitLayout.isShown() || (this.naviEngine.getNaviType() != 2)) ? View.GONE : View.VISIBLE);
            this.footerLandContainer.setVisibility(isLand ? View.VISIBLE : View.GONE);
        } else {
            this.navigationInfoLayout.setVisibility(View.GONE);
            this.navigationInfoLayoutSim.setVisibility(View.GONE);
            this.footerLandContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The road-switch container is hidden whenever the cross image is shown or layouts are off.
     * Inside it, notifyParallelRoad chooses which buttons appear.
     */
    public final void updateRoadSwitchesVisibility() {
        if (this.roadSwitchesContainer != null) {
            this.roadSwitchesContainer.setVisibility((this.viewOptions.isLayoutVisible() && !this.crossImageShown) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The overview button is hidden in show mode 3, while updateTrafficButton shows the traffic
     * button only in mode 3, so the two never appear together. The traffic button also ignores
     * isLayoutVisible.
     */
    public final void updateRouteListButton() {
        if (this.overviewButtonView != null) {
            this.overviewButtonView.setVisibility(
                    this.viewOptions.isLayoutVisible()
                            && this.viewOptions.isRouteListButtonShow()
                            && this.naviView.getMapShowMode() != 3 ? View.VISIBLE : View.GONE);
        }
    }

    public final void updateTrafficButton() {
        if (this.trafficButtonView != null) {
            this.trafficButtonView.setVisibility(this.viewOptions.isTrafficLayerEnabled()
                    && (this.naviView.getMapShowMode() == 3) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The speed view appears only when engine type is 0, navigation type is 1 and the show mode is
     * not 3.
     */
    public final void updateSpeedView() {
        this.naviView.setSpeedViewVisibility(this.naviEngine.getEngineType() == 0
                && this.naviEngine.getNaviType() == 1
                && this.naviView.getMapShowMode() != 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * Called after the cached map size changes. It first re-locks the center with the current
     * fractions, then sets the zoom container's bottom padding by orientation. After that it
     * recomputes the layout params, which also recompute the center from the new size, then
     * padding, info layout visibility, the traffic bar, the intersection view and the logo.
     */
    public final void refreshLayout() {
        this.naviView.setCustomizedLockCenter(this.mapCenterX, this.mapCenterY);
        int bottomMargin = this.naviView.isOrientationLandscape() ? GeoUtil.dpToPx(context, 3) : (int) (ResourceHelper.getResources(context).getDimension(com.king.zxing.R.drawable.abc_list_selector_holo_dark));
        this.zoomAndPreviewContainer.setPadding(this.zoomAndPreviewContainer.getPaddingLeft(), this.zoomAndPreviewContainer.getPaddingTop(), this.zoomAndPreviewContainer.getPaddingRight(), bottomMargin);
        this.updateLayoutParams();
        this.updateMapPadding();
        this.updateInfoLayoutVisibility();
        this.naviView.layoutTMC(this.naviView.isOrientationLandscape(), mapWidth, mapHeight);
        this.layoutIntersectionView();
        this.updateLogoMargins();
    }

    /**
     * With layouts turned off in the options, the intersection view is not laid out at all.
     */
    public final void layoutIntersectionView() {
        if (!this.viewOptions.isLayoutVisible()) return;
        this.naviView.layoutIntersectionView(this.naviView.isOrientationLandscape(), mapWidth, mapHeight);
    }

    /**
     * Places the map logo. Worked example: layouts on, no cross image, landscape: bottom 72 dp,
     * left 192 dp, or 252 dp when roadStatusFlags is nonzero. Landscape with a cross image: left
     * is half the map width plus 12 dp, so with mapWidth 2000 px that is 1000 px + 12 dp. Portrait
     * with no cross image: left is 5 dp or 65 dp.
     */
    public final void updateLogoMargins() {
        int bottom, left;
        if (!this.viewOptions.isLayoutVisible()) {
            bottom = GeoUtil.dpToPx(context, 12);
            left = GeoUtil.dpToPx(context, 5);
        } else {
            if (this.crossImageShown) {
                if (this.naviView.isOrientationLandscape()) {
                    bottom = GeoUtil.dpToPx(context, 12);
                    left = this.mapWidth / 2 + GeoUtil.dpToPx(context, 12);
                } else {
                    bottom = GeoUtil.dpToPx(context, 10);
                    left = GeoUtil.dpToPx(context, 5);
                }
            } else {
                if (this.naviView.isOrientationLandscape()) {
                    bottom = GeoUtil.dpToPx(context, 72);
                    left = this.roadStatusFlags == 0 ? GeoUtil.dpToPx(context, 192) : GeoUtil.dpToPx(context, 192 + 60);
                } else {
                    bottom = GeoUtil.dpToPx(context, 70);
                    left = this.roadStatusFlags == 0 ? GeoUtil.dpToPx(context, 5) : GeoUtil.dpToPx(context, 5 + 60);
                }
            }
        }

        if (this.aMap != null) {
            this.aMap.getUiSettings().setLogoBottomMargin(bottom);
            this.aMap.getUiSettings().setLogoLeftMargin(left);
        }
    }

    /**
     * Refreshes the widgets that depend on navigation type; called from onCreateNavi and
     * onStartNavi. Type 1 gets the refresh button in show mode 3. Type 2 gets the pause label on
     * the landscape settings button, which matches simulationPlaying starting as true. GPS
     * indicators are hidden in simulation.
     */
    public final void updateNaviTypeViews() {
        final int naviType = this.naviEngine.getNaviType();
        this.refreshButton.setVisibility((this.naviView.getMapShowMode() == 3
                && naviType == 1) ? View.VISIBLE : View.GONE);
        this.navigationSettingsLand.setText((naviType == 2) ? "暂停" : "设置");
        this.navigationSettingsLand.setVisibility((this.viewOptions.isSettingMenuEnabled() || naviType == 2) ? View.VISIBLE : View.GONE);
        this.naviInfoLayoutLand.updateEmulatorInfo(this.emulatorSpeedLevel);
        this.naviInfoLayoutLand.updateLandContinueLayout(this.naviView.getMapShowMode() != 3, naviType);
        this.naviInfoLayoutLand.setGPSViewVisible(naviType != 2);
        this.naviInfoLayoutPort.setGPSViewVisible(naviType != 2);
        this.expectInfoPortrait.setVisibility(View.VISIBLE);
        this.updateNaviInfoVisibility();
        this.updateSpeedView();
    }

    @Override
    public final void onNaviViewLoaded() {
        this.checkViewOptions2();
    }

    /**
     * The overview buttons' checked state is read from the navigation view's current show mode
     * rather than from the mode argument. Every later visibility change uses the argument: in mode
     * 3 the continue caption, zoom buttons and map scale control appear, and the remaining-info
     * and expected-info rows disappear.
     */
    @Override
    public final void onNaviViewShowMode(int mode) {
        try {
            final boolean isRoute = (this.naviView.getMapShowMode() == 2);
            if (this.overviewButtonView != null) this.overviewButtonView.setChecked(isRoute);
            if (this.overviewButtonViewAlt != null) this.overviewButtonViewAlt.setChecked(isRoute);
        } catch (Throwable th) {
            th.printStackTrace();
        }

        this.updateTrafficButton();
        this.updateRoadNameVisibility();
        this.updateSpeedView();
        this.updateRouteListButton();
        this.naviInfoLayoutLand.updateLandContinueLayout(mode != 3, this.naviEngine.getNaviType());
        this.keepOnNavigationCaption.setVisibility(mode == 3 ? View.VISIBLE : View.GONE);
        this.remainingInfoPortrait.setVisibility(mode == 3 ? View.GONE : View.VISIBLE);
        this.zoomButtonView.setVisibility(mode == 3 ? View.VISIBLE : View.GONE);
        // Refresh is offered only in show mode 3 during navigation type 1; recalculateRoute then
        // applies the arrival check and the throttle.
        this.refreshButton.setVisibility((mode == 3 && this.naviEngine.getNaviType() == 1)
                ? View.VISIBLE : View.GONE);
        this.expectInfoPortrait.setVisibility(mode == 3 ? View.GONE : View.VISIBLE);
        if (this.aMap != null) {
            this.aMap.getUiSettings().setScaleControlsEnabled(mode == 3);
        }
    }

    @Override
    public final void onNaviInfoUpdate(NaviInfo naviInfo) {
        // With valid not-avoid info, the info is stored and the limit text is set. An empty limit
        // text keeps the previous text. The distance label shows only when distToCar is positive.
        // Without valid info, the stored info is cleared, and updateForbiddenVisibility then hides
        // the layout.
        if (naviInfo != null && naviInfo.getNotAvoidInfo() != null && naviInfo.getNotAvoidInfo().isValid()) {
            notAvoidInfo = naviInfo.getNotAvoidInfo();
            final String limitText = AMapNotAvoidInfo.getLimitText(notAvoidInfo.type);
            if (!TextUtils.isEmpty(limitText)) {
                this.forbiddenText.setText(limitText);
            }

            if (notAvoidInfo.distToCar > 0) {
                this.forbiddenLabel.setVisibility(View.VISIBLE);
                this.forbiddenLabel.setText(GeoUtil.formatDistance(notAvoidInfo.distToCar));
            } else {
                this.forbiddenLabel.setVisibility(View.GONE);
            }
        } else {
            notAvoidInfo = null;
        }
        updateForbiddenVisibility();
    }

    @Override
    public final void onLocationChange(AMapNaviLocation naviLocation) {
        try {
            // Location type 1 shows "--" instead of a number. Otherwise the speed is truncated,
            // not rounded: 57.9 shows "57". A null location throws inside the try and is only
            // printed.
            if (1 == naviLocation.getLocationType()) {
                naviView.setSpeed("--");
            } else {
                naviView.setSpeed(String.valueOf((int) naviLocation.getSpeed()));
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Stores the info for onUpdate, then updates remaining distance and time, both info layouts,
     * the next-turn icon (a bitmap when present, otherwise the icon type), the road name and the
     * ETA.
     */
    @Override
    public final void onInnerNaviInfoUpdate(InnerNaviInfo innerNaviInfo) {
        if (innerNaviInfo == null) return;
        try {
            this.lastInnerNaviInfo = innerNaviInfo;
            this.updateRemainingInfo(innerNaviInfo);
            this.naviInfoLayoutLand.updateNaviInfo(innerNaviInfo);
            this.naviInfoLayoutPort.updateNaviInfo(innerNaviInfo);

            if (nextTurnTipView != null) {
                if (innerNaviInfo.getIconBitmap() != null) {
                    nextTurnTipView.setIconBitmap(innerNaviInfo.getIconBitmap());
                } else {
                    nextTurnTipView.setIconType(innerNaviInfo.getIconType());
                }
            }

            if (this.roadNameText != null) {
                // The text is set before updateRoadNameVisibility because that method reads the
                // text back from the view.
                this.roadNameText.setText(innerNaviInfo.getCurrentRoadName());
                this.updateRoadNameVisibility();
            }

            this.updateEtaText(innerNaviInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onMapTypeChanged(int type) {
        // Whether the map is the night type is passed to every view as its processNightMode flag.
        final boolean isNight = (type == AMap.MAP_TYPE_NIGHT);

        if (trafficButtonView != null) trafficButtonView.processNightMode(isNight);
        if (navigationSettingsPortrait != null) navigationSettingsPortrait.processNightMode(isNight);
        if (navigationSettingsLand != null) navigationSettingsLand.processNightMode(isNight);
        if (exitNavigationPortrait != null) exitNavigationPortrait.processNightMode(isNight);
        if (exitNavigationLand != null) exitNavigationLand.processNightMode(isNight);
        if (remainingTimeText != null) remainingTimeText.processNightMode(isNight);
        if (remainingDistanceText != null) remainingDistanceText.processNightMode(isNight);
        if (exitNaviText != null) exitNaviText.processNightMode(isNight);
        if (cancelNaviText != null) cancelNaviText.processNightMode(isNight);
        if (overviewButtonView != null) overviewButtonView.processNightMode(isNight);
        if (zoomButtonView != null) zoomButtonView.processNightMode(isNight);

        if (roadNameText != null) {
            roadNameText.processNightMode(isNight);
            // Padding is reapplied with the same 15 dp horizontal value used in findViews, after
            // the road name's night mode changes.
            roadNameText.setPadding(GeoUtil.dpToPx(context, 15), roadNameText.getPaddingTop(), GeoUtil.dpToPx(context, 15), roadNameText.getPaddingBottom());
        }
        if (refreshButton != null) refreshButton.processNightMode(isNight);
        if (navigationInfoLayout != null) navigationInfoLayout.processNightMode(isNight);
        if (navigationInfoLayoutSim != null) navigationInfoLayoutSim.processNightMode(isNight);
        if (naviAlertLayout != null) naviAlertLayout.processNightMode(isNight);
        if (roadSwitchesButton != null) roadSwitchesButton.processNightMode(isNight);
        if (elevateSwitchesButton != null) elevateSwitchesButton.processNightMode(isNight);
        if (forbiddenLabel != null) forbiddenLabel.processNightMode(isNight);
        if (continueNaviText != null) continueNaviText.processNightMode(isNight);
        if (exitNavigationSim != null) exitNavigationSim.processNightMode(isNight);
    }

    @Override
    public final void onUpdateGpsSignalStrength(int signalStrength) {
        // Converted the same way as in findViews, then pushed to both orientation layouts, since
        // either may be visible.
        gr gpsStatus = gr.a(signalStrength);
        this.naviInfoLayoutLand.updateGpsStatus(gpsStatus);
        this.naviInfoLayoutPort.updateGpsStatus(gpsStatus);
    }

    @Override
    public final void onUpdateNaviPath() {
        // Only when the options ask for an automatic overview. Removing first collapses a burst of
        // path updates into one show-mode switch, 1000 ms after the last update.
        if (this.viewOptions.isAutoDisplayOverview()) {
            handler.removeMessages(8);
            handler.sendEmptyMessageDelayed(8, 1000);
        }
    }

    @Override
    public final void onArriveDestination() {
        this.keepOnNavigationCaption.setVisibility(View.GONE);
        this.expectInfoPortrait.setVisibility(View.GONE);
        // After this call the navigation view reports isArrivedEnd, which hides the forbidden
        // layout and makes recalculateRoute show a toast instead of recalculating.
        this.naviView.onArrivedEnd();
    }

    /**
     * The listener interfaces require this and the other empty callbacks below; they change
     * nothing here.
     */
    @Override
    public final void hideCross() {
    }

    @Override
    public final void hideModeCross() {
    }

    @Override
    public final void hideLaneInfo() {
    }

    @Override
    public final void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
        // Dismisses the route progress that recalculateRoute or the yaw and traffic-jam callbacks
        // showed.
        GeoUtil.dismissRouteProgress(activity);
    }

    @Override
    public final void notifyParallelRoad(int parallelRoadStatus) {
    }

    @Override
    public final void OnUpdateTrafficFacility(final AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
    }

    @Override
    public final void onNaviSetting() {
    }

    @Override
    public final void onNaviCancel() {
    }

    @Override
    public final boolean onNaviBackClick() {
        // As a view listener, the controller never consumes the back click.
        return false;
    }

    @Override
    public final void onNaviTurnClick() {
    }

    @Override
    public final void onNextRoadClick() {
    }

    @Override
    public final void onScanViewButtonClick() {
    }

    @Override
    public final void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
    }

    @Override
    public final void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {
    }

    @Override
    public final void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {
    }

    @Override
    public final void showCross(AMapNaviCross aMapNaviCross) {
    }

    @Override
    public final void showModeCross(AMapModelCross aMapModelCross) {
    }

    @Override
    public final void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes2) {
    }

    @Override
    public final void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
    }

    @Override
    public final void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
    }

    @Override
    public final void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
    }

    @Override
    public final void onInnerNaviInfoUpdate(InnerNaviInfo[] aInnerNaviInfos) {

    }

    @Override
    public final void onLockMap(boolean isLock) {
    }

    @Override
    public final void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo2, int distanceToRouteEnd) {
    }

    @Override
    public final void onNaviMapMode(int naviMapMode) {
        // mapCenterY depends on the navigation view's navi mode, so a mode change re-locks the
        // center.
        updateMapCenter();
    }


    @Override
    public final void onInitNaviFailure() {
    }

    @Override
    public final void onGetNavigationText(final String s) {
    }

    @Override
    public final void onGetNavigationText(final int i, final String s) {
    }

    @Override
    public final void onEndEmulatorNavi() {
    }

    @Override
    public final void onArrivedWayPoint(int i) {
    }

    @Override
    public final void onGpsOpenStatus(final boolean b) {
    }

    @Override
    public final void onNaviRouteNotify(final AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
    }

    @Override
    public final void onPlayRing(final int i) {
    }

    /**
     * In simulation both switch buttons are hidden and the method returns early, leaving
     * roadStatusFlags and the logo unchanged. The road button uses GONE but the elevated button
     * uses INVISIBLE, which keeps its space. A flag of 1 selects a button, 2 deselects it, and
     * other nonzero values leave the selection as it was. Example: parallel 2, elevated 0 gives
     * flags 2, a visible unselected road button, an invisible elevated button, and the logo moved
     * 60 dp right.
     */
    @Override
    public final void notifyParallelRoad(final AMapNaviParallelRoadStatus aMapNaviParallelRoadStatus) {
        try {
            if (this.naviEngine.getNaviType() == 2) { //模拟导航
                this.roadSwitchesButton.setVisibility(View.GONE);
                this.elevateSwitchesButton.setVisibility(View.INVISIBLE);
                return;
            }
            this.roadStatusFlags = aMapNaviParallelRoadStatus.getmParallelRoadStatusFlag() + aMapNaviParallelRoadStatus.getmElevatedRoadStatusFlag();

            if (this.roadStatusFlags == 0) {
                this.roadSwitchesButton.setVisibility(View.GONE);
                this.elevateSwitchesButton.setVisibility(View.INVISIBLE);
            } else {

                if (aMapNaviParallelRoadStatus.getmParallelRoadStatusFlag() != 0) {
                    this.roadSwitchesButton.setVisibility(View.VISIBLE);
                    if (aMapNaviParallelRoadStatus.getmParallelRoadStatusFlag() == 1) {
                        this.roadSwitchesButton.setSelected(true);
                    }
                    if (aMapNaviParallelRoadStatus.getmParallelRoadStatusFlag() == 2) {
                        this.roadSwitchesButton.setSelected(false);
                    }
                } else {
                    this.roadSwitchesButton.setVisibility(View.GONE);
                }

                if (aMapNaviParallelRoadStatus.getmElevatedRoadStatusFlag() != 0) {
                    this.elevateSwitchesButton.setVisibility(View.VISIBLE);
                    if (aMapNaviParallelRoadStatus.getmElevatedRoadStatusFlag() == 1) {
                        this.elevateSwitchesButton.setSelected(true);
                    }
                    if (aMapNaviParallelRoadStatus.getmElevatedRoadStatusFlag() == 2) {
                        this.elevateSwitchesButton.setSelected(false);
                    }
                } else {
                    this.elevateSwitchesButton.setVisibility(View.INVISIBLE);
                }
            }

            this.updateLogoMargins();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void updateBackupPath(final NaviPath[] aMapNaviPaths) {
    }

    @Override
    public final void onSuggestChangePath(final long l, final long l2, final int i, final String s) {
    }

    @Override
    public final void onGpsSignalWeak(final boolean b) {
    }

    @Override
    public final void onUpdateTmcStatus(NaviCongestionInfo congestionInfo) {

    }

    @Override
    public final void onStopNavi() {
    }

    @Override
    public final void onTrafficStatusUpdate() {
    }

    @Override
    public final void onInitNaviSuccess() {
    }

    @Override
    public final void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        // A successful calculation closes the progress dialog opened for a recalculation.
        GeoUtil.dismissRouteProgress(activity);
    }

    @Override
    public final void onCalculateRouteSuccess(int[] routeIds) {
    }

    @Override
    public final void onReCalculateRouteForTrafficJam() {
        // Requires a session for the activity; with none, requireNonNull throws
        // NullPointerException before any progress is shown, and this method does not catch it.
        Objects.requireNonNull(NaviSessionManager.getSession(activity));
        GeoUtil.showRouteProgress(activity);
    }

    @Override
    public final void onReCalculateRouteForYaw() {
        Objects.requireNonNull(NaviSessionManager.getSession(activity));
        GeoUtil.showRouteProgress(activity);
    }

    @Override
    public final void onSelectRouteId(int i) {
    }

    @Override
    public final void onCalculateRouteFailure(int i) {
    }

    @Override
    public final void onStartNavi(int i) {
        // The navigation view is started before updateNaviTypeViews, which reads the navigation
        // type and show mode.
        this.naviView.onNaviStart();
        this.updateNaviTypeViews();
    }

    @Override
    public final void onUpdate() {
        // Recomputes the ETA from the last stored guidance info; if none has arrived yet,
        // updateEtaText returns at once.
        this.updateEtaText(this.lastInnerNaviInfo);
    }

    @Override
    public final void showOrHideCrossImage(boolean visible) {
        // The flag change and relayout are posted to the main looper, so they happen on the UI
        // thread whichever thread reports the cross image. GPS indicators are hidden while the
        // cross image shows or during simulation.
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    crossImageShown = visible;
                    updateLayoutParams();
                    naviInfoLayoutLand.setGPSViewVisible(2 != naviEngine.getNaviType() && !crossImageShown);
                    naviInfoLayoutPort.setGPSViewVisible(2 != naviEngine.getNaviType() && !crossImageShown);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        });
    }

    @Override
    public final void speedViewShowOrHideIntervalSegment(final boolean isToShow, final float intervalRate) {
        // Acts only when the show/hide state changes, and the rate is stored only then. The margin
        // is applied only if the forbidden layout is currently on screen. Example: a rate of 12.7
        // stores 12 and sets a 20 dp top margin; hiding the segment restores 8 dp.
        if (this.intervalSegmentShown != isToShow) {
            this.intervalSegmentShown = isToShow;
            this.intervalSegmentValue = (int) intervalRate;
            if (this.forbiddenLayout.isShown()) {
                this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            //这里配置item的margin
                            final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) forbiddenLayout.getLayoutParams();
                            if (intervalSegmentShown) {
                                layoutParams.topMargin = GeoUtil.dpToPx(context, intervalSegmentValue + 8);
                            } else {
                                layoutParams.topMargin = GeoUtil.dpToPx(context, 8);
                            }
                            forbiddenLayout.setLayoutParams(layoutParams);
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Must follow construction. It passes the saved state to the navigation view before applying
     * options and type-dependent widgets, then registers for time-change callbacks, which
     * destroyView removes.
     */
    public final void onCreateNavi(Bundle bundle) {
        try {
            this.naviView.onCreate(bundle);
            this.naviView.setViewOptions(this.viewOptions);
            this.updateNaviTypeViews();
            this.timeChangeReceiver = TimeChangeBroadcastReceiver.getInstance();
            this.timeChangeReceiver.addOnTimeChangeCallBack(this.context, this);
        } catch (Throwable th) {
            th.printStackTrace();
            ErrorReporter.report(th, "AMapNaviView", "onCreate(Bundle bundle)");
        }
    }

    public final void updateLayoutParams() {
        // The info layouts are collapsed while the cross image is shown and expanded otherwise.
        this.naviInfoLayoutLand.expandNaviInfo(!crossImageShown);
        this.naviInfoLayoutPort.expandNaviInfo(!crossImageShown);

        if (this.naviView.isOrientationLandscape()) {
            final RelativeLayout.LayoutParams naviInfoLayoutLandParams = (RelativeLayout.LayoutParams) this.naviInfoLayoutLand.getLayoutParams();
            if (crossImageShown) {
                // With the cross image shown in landscape, the info panel shrinks to a 74 dp strip
                // that is half the map wide; otherwise it is a 180 dp column at full height.
                naviInfoLayoutLandParams.width = mapWidth / 2;
                naviInfoLayoutLandParams.height = GeoUtil.dpToPx(context, 74);
            } else {
                naviInfoLayoutLandParams.width = GeoUtil.dpToPx(context, 180);
                naviInfoLayoutLandParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            this.naviInfoLayoutLand.setLayoutParams(naviInfoLayoutLandParams);
        } else {
            // In portrait, the info panel is 40 dp tall with the cross image and 114 dp without
            // it. The 114 matches the top padding default in updateMapPadding.
            final RelativeLayout.LayoutParams naviInfoLayoutPortParams = (RelativeLayout.LayoutParams) this.naviInfoLayoutPort.getLayoutParams();

            if (crossImageShown) {
                naviInfoLayoutPortParams.height = GeoUtil.dpToPx(context, 40);
            } else {
                naviInfoLayoutPortParams.height = GeoUtil.dpToPx(context, 114);
            }
            naviInfoLayoutPort.setLayoutParams(naviInfoLayoutPortParams);
        }

        // The center must be recomputed before the drive-way and road-name margins below, because
        // those margins are derived from mapCenterX.
        this.updateMapCenter();

        // 偏移使driveWay总能居中
        final boolean isLand = this.naviView.isOrientationLandscape();
        // 竖屏Y：topMargin随mapView的高度变化
        final RelativeLayout.LayoutParams driveWayContainerParams = (RelativeLayout.LayoutParams) this.driveWayContainer.getLayoutParams();
        if (isLand) {
            driveWayContainerParams.topMargin = GeoUtil.dpToPx(context, 20);
            // Moves the drive-way view so it stays centered under the locked center. Example:
            // mapWidth 2000 px, mapCenterX 0.65 gives 2000 × 0.3 = 600 px; with a cross image
            // (0.75) it is 1000 px. At a center of 0.5 the offset is 0.
            driveWayContainerParams.leftMargin = (int) (this.mapWidth * (2 * (this.mapCenterX) - 1));
        } else {
            if (crossImageShown) {
                // The integer division happens before the multiplication: mapHeight 1999 gives 199
                // × 4 = 796 px, so the margin is 796 px plus 46 dp minus 51 dp.
                driveWayContainerParams.topMargin = GeoUtil.dpToPx(context, 46) + this.mapHeight / 10 * 4 - GeoUtil.dpToPx(context, 51);
            } else {
                driveWayContainerParams.topMargin = GeoUtil.dpToPx(context, 140);
            }
            driveWayContainerParams.leftMargin = 0;
        }
        this.driveWayContainer.setLayoutParams(driveWayContainerParams);

        // 偏移使roadName总能居中
        final RelativeLayout.LayoutParams roadNameContainerParams = (RelativeLayout.LayoutParams) this.roadNameContainer.getLayoutParams();
        if (this.naviView.isOrientationLandscape()) {
            // Same offset formula as the drive-way container, so the road name lines up with the
            // locked center in landscape.
            roadNameContainerParams.leftMargin = (int) (this.mapWidth * (2 * (this.mapCenterX) - 1));
            roadNameContainerParams.bottomMargin = GeoUtil.dpToPx(context, 10);
        } else {
            if (crossImageShown) {
                roadNameContainerParams.bottomMargin = GeoUtil.dpToPx(context, 10);
            } else {
                roadNameContainerParams.bottomMargin = GeoUtil.dpToPx(context, 64);
            }
            roadNameContainerParams.leftMargin = 0;
        }
        this.roadNameContainer.setLayoutParams(roadNameContainerParams);


        if (naviView instanceof hw) {
            naviView.layoutSpeed(crossImageShown, naviView.isOrientationLandscape(), mapWidth);
        }

        final RelativeLayout.LayoutParams naviSpeedTextParams = (RelativeLayout.LayoutParams) this.naviSpeedText.getLayoutParams();
        if (this.naviView.isOrientationLandscape()) {
            naviSpeedTextParams.topMargin = GeoUtil.dpToPx(context, 30);
        } else {
            naviSpeedTextParams.topMargin = GeoUtil.dpToPx(context, 5);
        }
        this.naviSpeedText.setLayoutParams(naviSpeedTextParams);

        // The visibility rules are re-run after the layout params because several of them depend
        // on crossImageShown, which usually just changed.
        updateNaviInfoVisibility();
        this.updateForbiddenVisibility();
        this.updateRouteListButton();
        this.updateRoadSwitchesVisibility();
        this.updateLogoMargins();
    }

    /**
     * Option values above 0 override the defaults; 0 or less means automatic. Automatic X: 0.75 in
     * landscape with a cross image, 0.65 in landscape without one, 0.5 in portrait. Automatic Y:
     * 0.75 when the navigation view's navi mode is 0, otherwise 0.7 for portrait with a cross
     * image, otherwise 0.5. The result is pushed to the navigation view at once.
     */
    public final void updateMapCenter() {
        if (viewOptions.getMapCenter_X() > 0) {
            mapCenterX = viewOptions.getMapCenter_X();
        } else {
            if (naviView.isOrientationLandscape()) {
                if (this.crossImageShown) {
                    mapCenterX = 0.75D;
                } else {
                    mapCenterX = 0.65D;
                }
            } else {
                mapCenterX = 0.5D;
            }
        }

        if (viewOptions.getMapCenter_Y() > 0) {
            mapCenterY = viewOptions.getMapCenter_Y();
        } else {
            if (this.naviView.getNaviMode() == 0) {
                mapCenterY = 0.75D;
            } else if (this.crossImageShown && !this.naviView.isOrientationLandscape()) {
                mapCenterY = 0.7D;
            } else {
                mapCenterY = 0.5D;
            }
        }

        this.naviView.setCustomizedLockCenter(this.mapCenterX, this.mapCenterY);
    }

    /**
     * Each tap sets the speed for the next level: 1 to 2 at 80, 2 to 3 at 120, 3 to 1 at 40. A
     * level outside 1 to 3 matches no case, so the speed, level and label stay as they are, but
     * the current level is still reported to the landscape layout.
     */
    public final void switchEmulatorSpeed() {
        switch (this.emulatorSpeedLevel) {
            case 1:
                this.naviEngine.setEmulatorNaviSpeed(80);
                this.emulatorSpeedLevel = 2;
                this.speedModeText.setText("中速");
                break;
            case 2:
                this.naviEngine.setEmulatorNaviSpeed(120);
                this.emulatorSpeedLevel = 3;
                this.speedModeText.setText("高速");
                break;
            case 3:
                this.naviEngine.setEmulatorNaviSpeed(40);
                this.emulatorSpeedLevel = 1;
                this.speedModeText.setText("低速");
                break;
        }

        this.naviInfoLayoutLand.updateEmulatorInfo(this.emulatorSpeedLevel);
    }

    /**
     * When the ETA mode is 1 and a via point exists, the expected-time text is hidden, because
     * updateRemainingInfo then shows the leg to that via point. Otherwise the text joins three
     * pieces formatted from the path's remaining time, and the meridiem piece is included only
     * when the formatter returns non-null.
     */
    public final synchronized void updateEtaText(InnerNaviInfo innerNaviInfo) {
        if (innerNaviInfo == null) return;
        try {
            final AMapNaviToViaInfo viaInfo = firstViaInfo(innerNaviInfo);
            if (AMapNavi.getInstance(context).getNaviSetting().getEtaShowMode() == 1 && viaInfo != null) {
                this.expectDateText.setVisibility(View.GONE);
            } else {
                final boolean is24HourFormat = DateFormat.is24HourFormat(this.context);
                final StringBuffer etaText = new StringBuffer();
                etaText.append(GeoUtil.formatTimePart(innerNaviInfo.getPathRetainTime()));
                final String meridiem = GeoUtil.formatMeridiem(is24HourFormat, innerNaviInfo.getPathRetainTime());
                if (meridiem != null) {
                    etaText.append(meridiem);
                }
                etaText.append(GeoUtil.formatClock(innerNaviInfo.getPathRetainTime(), is24HourFormat));

                this.expectDateText.setVisibility(View.VISIBLE);
                this.expectDateText.setText(etaText.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateRoadNameVisibility() {
        // The road name is hidden when it is empty, when it equals "无名道路", when layouts are off,
        // or in show mode 3.
        if (this.viewOptions.isLayoutVisible()
                && !TextUtils.isEmpty(this.roadNameText.getText().toString())
                && !"无名道路".equals(this.roadNameText.getText().toString())
                && this.naviView.getMapShowMode() != 3) {
            this.roadNameText.setVisibility(View.VISIBLE);
        } else {
            this.roadNameText.setVisibility(View.GONE);
        }
    }

    public final void updateForbiddenVisibility() {
        // The layout is shown only when all four conditions hold: show mode not 3, no cross image,
        // not arrived, and stored not-avoid info.
        if (this.naviView.getMapShowMode() != 3
                && !this.crossImageShown && !this.naviView.isArrivedEnd()
                && this.notAvoidInfo != null) {
            this.forbiddenLayout.setVisibility(View.VISIBLE);
        } else {
            this.forbiddenLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null for null info, a null array or an empty array; otherwise the first via point.
     * It accepts any NaviInfo, including the InnerNaviInfo passed in by the callers here.
     */
    public static AMapNaviToViaInfo firstViaInfo(NaviInfo naviInfo) {
        return (naviInfo == null || naviInfo.getToViaInfo() == null
                || naviInfo.getToViaInfo().length <= 0) ? null : naviInfo.getToViaInfo()[0];
    }

    /**
     * Reverses the back-click path. The panel is made GONE before updateNaviInfoVisibility so that
     * the info bars can be shown again, and then they scale back in from the right.
     */
    public final void hideExitPanel() {
        this.exitLayout.setVisibility(View.GONE);
        this.exitLayout.startAnimation(this.hideLeftAnim);
        this.updateNaviInfoVisibility();
        this.navigationInfoLayout.startAnimation(this.enterRightAnim);
        this.navigationInfoLayoutSim.startAnimation(this.enterSimAnim);
    }

    public final void updateRemainingInfo(NaviInfo innerNaviInfo) {
        try {
            final AMapNaviToViaInfo viaInfo = firstViaInfo(innerNaviInfo);
            int leftTime, leftDistance;
            //判断是否展示当前路段信息
            if (AMapNavi.getInstance(context).getNaviSetting().getEtaShowMode() == 1 && viaInfo != null) {
                leftTime = viaInfo.getTime();
                leftDistance = viaInfo.getDistance();
            } else {
                leftTime = innerNaviInfo.getPathRetainTime();
                leftDistance = innerNaviInfo.getPathRetainDistance();
            }

            final String leftTimeText = GeoUtil.formatRemainTime(leftTime);
            // Font sizes shrink with the combined length of the distance digits and the time text:
            // 15 or more subtracts 4, exactly 14 subtracts 2, 13 or fewer keeps 23 and 15.
            // Example: distance 123456 (6 digits) plus an 8-character time text gives 14, so the
            // sizes become 21 and 13.
            final int textSize = String.valueOf(leftDistance).length() + leftTimeText.length();
            int shift = 0;
            if (textSize >= 15) {
                shift = 4;
            } else if (textSize > 13) {
                shift = 2;
            }

            if (this.remainingDistanceText != null) {
                SpannableStringBuilder distanceText = GeoUtil.buildDistanceText(leftDistance, 23 - shift, 15 - shift);
                this.remainingDistanceText.setText(distanceText);
            }

            if (this.remainingTimeText != null) {
                SpannableStringBuilder timeText = GeoUtil.buildTimeText(leftTimeText, 23 - shift, 15 - shift);
                this.remainingTimeText.setText(timeText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void recalculateRoute(int strategy) {
        // After arrival, only a toast is shown and nothing is recalculated.
        if (this.naviView.isArrivedEnd()) {
            FileUtils.showToast(context, "已到达目的地");
            return;
        }
        Objects.requireNonNull(NaviSessionManager.getSession(activity));
        // Throttled to one accepted request per 6000 ms, and the timestamp is updated only when a
        // request is accepted. A tap 4 seconds after an accepted one shows "当前为最优路线" and starts
        // nothing.
        if (System.currentTimeMillis() - this.lastRecalcTime > 6000) {
            GeoUtil.showRouteProgress(activity);
            this.naviEngine.reCalculateRoute(strategy);
            this.lastRecalcTime = System.currentTimeMillis();
        } else {
            FileUtils.showToast(context, "当前为最优路线");
        }
    }

    /**
     * Teardown order: close progress, remove the time callback and both engine listeners, drop
     * pending handler messages so a delayed code 8 cannot reach a destroyed view, then remove the
     * overlays, destroy the navigation view and release the resource helper.
     */
    public final void destroyView() {
        try {
            GeoUtil.dismissRouteProgress(this.activity);
            if (this.timeChangeReceiver != null) {
                this.timeChangeReceiver.removeOnTimeChangeCallBack(this.context, this);
            }
            this.naviEngine.removeAMapNaviListener(this);
            this.naviEngine.removeParallelRoadListener(this);
            this.handler.removeCallbacksAndMessages(null);
            this.rootLayout.removeAllViews();
            this.naviView.onDestroy();
            ResourceHelper.release();
        } catch (Throwable th) {
            th.printStackTrace();
            ErrorReporter.report(th, "AMapNaviView", "onDestroy()");
        }
    }

    public final void onViewSizeChanged() {
        try {
            // Relayout runs only when the size actually changed. A rotation that swaps width and
            // height counts as a change and triggers refreshLayout with the new values.
            if (this.mapHeight != this.naviView.getHeight() || this.mapWidth != this.naviView.getWidth()) {
                this.mapHeight = this.naviView.getHeight();
                this.mapWidth = this.naviView.getWidth();
                this.refreshLayout();
            }
        } catch (Throwable th) {
            th.printStackTrace();
            ErrorReporter.report(th, "AMapNaviView",
                    "onLayout(boolean changed, int left, int top, int right,\n                            int bottom)");
        }
    }
}
