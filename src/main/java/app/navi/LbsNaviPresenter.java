/*
 * Drives the controls laid over a navigation map view. It looks up the child views of a root
 * layout, makes itself their click listener, and reacts to navigation view callbacks such as show
 * mode, map type, cross image and size changes. In response it toggles visibility, resizes panels,
 * moves the map lock center and padding, and repositions popups. Shared fields hold orientation,
 * screen size, cross-image state, navigation type and parallel-road state, and every layout helper
 * reads them, so they must be current before a helper runs. A main-looper handler runs the
 * strategy popup's one-second countdown and the exit panel's auto-hide. findViews needs rootView,
 * lbsNaviView, naviView and handler assigned first, and initListeners needs findViews to have run.
 */
package app.navi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.col._3nsl.gr;
import com.amap.api.col._3nsl.gt;
import com.amap.api.col._3nsl.hu;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviMarkerOptions;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapRouteActivity;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.MyNaviViewListener;
import com.amap.api.navi.R;
import com.amap.api.navi.enums.MapStyle;
import com.amap.api.navi.model.AMapNaviToViaInfo;
import com.amap.api.navi.model.AMapNotAvoidInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.AbstractNaviView;
import com.amap.api.navi.view.DriveWayView;
import com.amap.api.navi.view.LbsNaviView;
import com.amap.api.navi.view.NaviInfoLayout_L;
import com.amap.api.navi.view.NaviInfoLayout_P;
import com.amap.api.navi.view.TrafficProgressBar;
import com.amap.api.navi.view.ZoomInIntersectionView;
import com.amap.api.navi.view.nightmode.NightModeImageView;
import com.amap.api.navi.view.nightmode.NightModeLinearLayout;
import com.amap.api.navi.view.nightmode.NightModeTextView;
import com.amap.api.navi.view.nightmode.NightModeView;
import com.amap.api.navi.view.statusbar.NavigationStatusBarView;
import com.amap.api.navi.view.statusbar.TimeChangeBroadcastReceiver;
import com.autonavi.ae.maps.CoreMapViewPadding;
import com.autonavi.amap.navicore.AMapNaviCoreManager;
import com.autonavi.amap.navicore.eyrie.AMapNaviCoreEyrieViewManager;

import app.util.FileUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

@SuppressLint("NewApi")
public final class LbsNaviPresenter implements View.OnClickListener, View.OnLongClickListener, MyNaviViewListener, AbstractNaviView.OnViewChangeListener, TimeChangeBroadcastReceiver.OnTimeChangeCallBack {

    /**
     * Message codes for NaviHandler: a popup countdown tick, a reset of that countdown, and a
     * request to hide the exit panel.
     */
    private static final int UPDATE_POP_TIMER = 0x01;
    private static final int COUNTDOWN_FINISHED = 0x02;
    private static final int AUTO_HIDE_EXIT_PANEL = 0x03;

    /**
     * Panel sizes in pixels, shared statically. loadDimensions overwrites these defaults with
     * values from ViewUtils.dp and resources. They feed map padding, popup placement, logo margins
     * and panel layout params, so loadDimensions must run before those helpers.
     */
    public static int landPanelWidth = 540;
    public static int landPanelHeight = 220;
    public static int portPanelHeight = 342;
    public static int portPanelHeightSmall = 120;
    /**
     * Given to the route strategy popup. Cancel clears the handler queue and dismisses the popup.
     * A strategy change dismisses the popup, recalculates with the chosen strategy, then posts
     * COUNTDOWN_FINISHED and clears the queue.
     */
    public final RouteStrategyPopup.StrategyListener popupListener = new RouteStrategyPopup.StrategyListener() {
        @Override
        public void onCancel() {
            try {
                // Removing every queued message stops the self-reposting countdown tick and also
                // drops any pending exit-panel auto-hide.
                handler.removeCallbacksAndMessages(null);
                if (settingsPopup != null) {
                    settingsPopup.dismiss();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStrategyChanged(int strategy) {
            try {
                settingsPopup.dismiss();
                // recalculateRoute stamps lastRecalcTime, which the refresh button's six-second
                // throttle in onClick reads.
                recalculateRoute(strategy);

                handler.sendEmptyMessage(COUNTDOWN_FINISHED);
                handler.removeCallbacksAndMessages(null);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Returns the first via-point entry, or null when the info is null, has no via array, or the
     * array is empty (length 0 gives null). updateEta and updateRemainInfo treat a non-null result
     * as the cue to use via-point figures in ETA show mode 1.
     */
    public static AMapNaviToViaInfo  firstViaInfo (NaviInfo info) {
        AMapNaviToViaInfo viaInfo = null;
        if (info != null && info.getToViaInfo() != null && info.getToViaInfo().length > 0) {
            viaInfo = info.getToViaInfo()[0];
        }
        return viaInfo;
    }
    /**
     * Holds the presenter only through a weak reference, so delayed messages do not keep a
     * discarded presenter reachable. Messages that arrive after the presenter is collected return
     * without doing anything.
     */
    public static final class NaviHandler extends Handler {
        public WeakReference<LbsNaviPresenter> outerRef;

        public NaviHandler(LbsNaviPresenter outer) {
            // Binding to the main looper makes every message run on the UI thread, whichever
            // thread posts it, as the view changes below require.
            super(Looper.getMainLooper());
            outerRef = new WeakReference<LbsNaviPresenter>(outer);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Every branch needs the presenter, so a collected reference ends handling before
                // the switch.
                LbsNaviPresenter outer  = outerRef.get();
                if (outer == null) {
                    return;
                }
                switch (msg.what) {
                    case COUNTDOWN_FINISHED:
                        // Resets the shared idle counter to 10 and clears countdownActive, so a
                        // tick already queued will not repost itself.
                        RouteStrategyPopup.idleCounter = 0x0a;
                        outer.countdownActive = false;
                        break;
                    // Each tick decrements the shared counter. When it reaches zero, the queue is
                    // cleared and the strategy popup is dismissed. Starting from 10, the tenth
                    // tick dismisses the popup.
                    case UPDATE_POP_TIMER:
                        RouteStrategyPopup.idleCounter--;
                        if (RouteStrategyPopup.idleCounter == 0) {
                            this.removeCallbacksAndMessages(null);
                            outer.settingsPopup.dismiss();
                        }
                        // While countdownActive stays true the tick reposts itself one second
                        // later, so the countdown keeps running without further calls from
                        // onSettingsClick.
                        if (outer.countdownActive) {
                            this.sendEmptyMessageDelayed(UPDATE_POP_TIMER, 1000);
                        }
                        break;
                    // onClick posts this message ten seconds after opening the exit panel.
                    // hideExitPanel removes it when the panel is closed earlier.
                    case AUTO_HIDE_EXIT_PANEL:
                        outer.hideExitPanel();
                        break;
                    default:
                        break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared by the popup listener, the exit panel timer and the PreviewTouchListener built in
     * findViews, so it must be assigned before findViews runs.
     */
    public NaviHandler handler;

    /**
     * --------------------------------  视图字段  --------------------------------
     */
    public LbsNaviView lbsNaviView;
    /**
     * Root layout that findViews searches for almost every child. The intersection view is looked
     * up on lbsNaviView instead.
     */
    public View rootView;
    /**
     * Map navigation view. Most visibility rules here read its map show mode, navi mode or arrival
     * state, and updateMapCenter and updateMapPadding write back into it.
     */
    public AbstractNaviView naviView;
    public AMap aMap;
    public AMapNavi aMapNavi;
    public AmapRouteActivity routeActivity;
    public NaviEventHandler naviEventHandler;
    public RelativeLayout naviContainer;
    /**
     * Six icon slots indexed by bit position in a service area's detail mask. The ids looked up in
     * findViews put petrol at 0, catering at 1, toilet at 2, repair at 3, shopping at 4 and hotel
     * at 5. This row serves the second area.
     */
    public ImageView[] serviceIcons = new ImageView[6];
    /**
     * Same six-slot bit layout as serviceIcons, for the larger row that shows the first service
     * area.
     */
    public ImageView[] serviceMoreIcons = new ImageView[6];
    public RelativeLayout roadNameContainer;
    public NavigationStatusBarView statusBarView;
    public NightModeTextView remainDistanceText;
    public NightModeImageView zoomOutButton;
    public NightModeTextView remainTimeText;
    public NightModeImageView zoomInButton;
    public NightModeTextView roadNameText;
    public RelativeLayout driveWayContainer;
    public NightModeTextView expectDateText;
    public DriveWayView driveWayView;
    public NightModeTextView exitNavPortraitText;
    public NightModeTextView settingsPortraitText;
    public NightModeTextView exitNavLandText;
    public NightModeTextView settingsLandText;
    public NightModeTextView continueNaviText;
    public NightModeTextView exitNavSimText;
    public NightModeTextView exitNaviText;
    public NightModeTextView cancelNaviText;
    public NightModeLinearLayout alertLayout;
    public RelativeLayout topLayer;
    public NightModeLinearLayout broadcastButtonGroup;
    public NightModeImageView broadcastButton;
    public NightModeImageView silenceButton;
    public NightModeImageView conciseButton;
    public NightModeImageView detailButton;
    public NightModeView divider1;
    public NightModeView divider2;
    public FrameLayout roadSwitchesContainer;
    public NightModeImageView roadSwitchesButton;
    public NightModeImageView elevateSwitchesButton;
    public FrameLayout timeAndKmLayout;
    public FrameLayout customBottomContainer;
    public FrameLayout middleContainer;
    public FrameLayout serviceContainer;
    public FrameLayout serviceContainerMore;
    public LinearLayout serviceIconLayout;
    public LinearLayout forbiddenLayout;
    public LinearLayout restFrontInfo;
    public TextView forbiddenText;
    public LinearLayout restFrontInner;
    public TextView serviceNameText;
    public NightModeTextView forbiddenLabel;
    public LinearLayout serviceMoreIconLayout;
    public TrafficProgressBar trafficBar;
    public NightModeImageView refreshButton;
    public LinearLayout restFrontInfoMore;
    public TextView speedText;
    public LinearLayout restFrontInnerMore;
    public ZoomInIntersectionView intersectionView;
    public TextView serviceNameMoreText;
    public TextView keepOnCaptionText;
    public LinearLayout serviceContainerInner;
    public LinearLayout remainInfoPortrait;
    public TextView serviceDistanceText;
    public LinearLayout expectInfoPortrait;
    /**
     * Row backgrounds for updateServiceAreas. Type 1 areas use the blue pair. Otherwise the first
     * row uses the plain pair and the second row the light pair.
     */
    public Drawable cornerBlueDrawable;
    public LinearLayout zoomLayout;
    public Drawable cornerSmallBlueDrawable;
    public NightModeLinearLayout infoLayout;
    public Drawable cornerDrawable;
    public NightModeLinearLayout infoLayoutSim;
    public Drawable cornerSmallDrawable;
    public RelativeLayout footerLandContainer;
    public Drawable cornerLightDrawable;
    public RelativeLayout exitLayout;
    public Drawable cornerSmallLightDrawable;
    public LinearLayout bottomLayout;
    /**
     * Drawn beside the area name only when the area's detail mask has no icons. Type 1 areas get
     * the fee icon instead.
     */
    public Drawable restIconDrawable;
    public TextView speedModeText;
    public Drawable feeIconDrawable;
    public NightModeImageView previewButton;
    public NaviInfoLayout_L naviInfoLand;
    public NightModeImageView tmcButton;
    public NaviInfoLayout_P naviInfoPort;
    /**
     * exitPopup and serviceAreaPopup are only repositioned here, through updatePopupPosition, and
     * only while already showing. settingsPopup is opened by onSettingsClick and dismissed by the
     * handler countdown.
     */
    public ExitConfirmPopup exitPopup;
    public RouteStrategyPopup settingsPopup;
    public ServiceAreaPopup serviceAreaPopup;
    public TimeChangeBroadcastReceiver timeChangeReceiver;

    /**
     * --------------------------------  其他参数字段  --------------------------------
     */
    public int screenWidth = 480;
    /**
     * Display pixel sizes. These defaults hold until loadScreenSize runs from onNaviViewLoaded.
     */
    public int screenHeight = 800;
    /**
     * naviView size last acted on. onLayoutChanged relays out only when the current size differs,
     * so the zero start makes the first measured size trigger a full relayout.
     */
    public int viewHeight = 0;
    public int viewWidth = 0;
    /**
     * Lock center as fractions of the view, set by updateMapCenter. Landscape lane and road-name
     * containers also take lockCenterX as a left margin: with lockCenterX 0.65 and screenWidth
     * 1000, the margin is 1000 * (1.3 - 1) = 300.
     */
    public double lockCenterX = 0.5D;
    public double lockCenterY = 0.75D;
    /**
     * Must be non-null before applyViewOptions, which writes every option into this object and
     * hands it to naviView.
     */
    public AMapNaviViewOptions viewOptions = null;
    public int statusBarHeight;
    /**
     * Milliseconds of the last recalculation request. onClick compares it with the current time to
     * throttle the refresh button.
     */
    public long lastRecalcTime;
    public boolean isLandscape = false;
    // 1: 实时导航, 2: 模拟导航
    public int naviType = 1;
    /**
     * Only zero versus non-zero is tested. A non-zero value hides service areas and pushes the
     * logo right by the elevate switch button's width.
     */
    public int parallelRoadState = 0;
    /**
     * A non-null value is one of the conditions for showing the forbidden panel in
     * updateForbiddenVisibility.
     */
    public AMapNotAvoidInfo notAvoidInfo;
    /**
     * When true, the road name is always hidden, and updateLayout and relayoutViews show the
     * time-and-km layout whenever no cross image is showing. When false, that layout's visibility
     * is left alone.
     */
    public boolean timeAndKmEnabled;
    /**
     * Pause state of simulated navigation, toggled by onSettingsClick together with the pause and
     * start labels.
     */
    public boolean simulationPlaying = true;
    /**
     * Set only by showOrHideCrossImage. While true, the info panels shrink, the map center shifts,
     * and the road switches, info layouts, forbidden panel and service areas are hidden.
     */
    public boolean crossImageShowing = false;
    /**
     * Emulator speed level. switchEmulatorSpeed cycles it 2 to 3 to 1 to 2, setting speeds 120, 40
     * and 80.
     */
    public int emulatorSpeedLevel = 2;
    /**
     * Sent as route_id in the bundle that closeNavi hands to the activity.
     */
    public int routeId = 12;
    /**
     * Keeps the popup countdown ticking. COUNTDOWN_FINISHED clears it, and onSettingsClick sets it
     * again when the popup opens.
     */
    public boolean countdownActive = true;
    /**
     * Last interval-segment state reported to speedViewShowOrHideIntervalSegment.
     * intervalSegmentValue holds the limit, which is added in dp to the forbidden panel's top
     * margin while shown.
     */
    public boolean intervalSegmentShown = false;
    public int intervalSegmentValue = 0;
    public Map<AMapNaviMarkerOptions, Marker> markerMap = new HashMap<>();
    /**
     * Latest info used for the ETA. onUpdate redraws from it, and updateEta returns at once while
     * it is null.
     */
    public InnerNaviInfo lastInnerInfo = null;
    /**
     * Horizontal scale animations. Pivot X 0 grows or shrinks from the left edge and is used for
     * the exit panel. Pivot X 1 uses the right edge for the info and broadcast panels.
     * loadDimensions sets every duration to 300 ms.
     */
    public ScaleAnimation exitPanelInAnim = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
    public ScaleAnimation infoPanelOutAnim = new ScaleAnimation(1, 0, 1, 1, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
    public ScaleAnimation exitPanelOutAnim = new ScaleAnimation(1, 0, 1, 1, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
    public ScaleAnimation infoPanelInAnim = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
    public ScaleAnimation broadcastPanelInAnim = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
    public Context context;
    public Resources resources;

    /**
     * Captures only the context and its resources. Every view field stays null until findViews,
     * and sizes stay at their defaults until loadDimensions and loadScreenSize.
     */
    public LbsNaviPresenter(LbsNaviView lbsNaviView) {
        this.lbsNaviView = lbsNaviView;
        context = lbsNaviView.getContext();
        resources = ResourceHelper.getResources(context);
    }

    /**
     * One listener handles every click and dispatches on the view id in onClick. A field still
     * null throws, which is caught and reported, and every listener after that point stays unset.
     * This is why findViews must run first.
     */
    public void initListeners() {
        try {
            this.keepOnCaptionText.setOnClickListener(this);
            this.settingsPortraitText.setOnClickListener(this);
            this.settingsLandText.setOnClickListener(this);
            this.exitNavPortraitText.setOnClickListener(this);
            this.exitNavLandText.setOnClickListener(this);
            this.exitNavSimText.setOnClickListener(this);
            this.continueNaviText.setOnClickListener(this);
            this.roadSwitchesButton.setOnClickListener(this);
            this.elevateSwitchesButton.setOnClickListener(this);
            this.refreshButton.setOnClickListener(this);
            this.exitNaviText.setOnClickListener(this);
            this.cancelNaviText.setOnClickListener(this);
            this.speedModeText.setOnClickListener(this);
            this.tmcButton.setOnClickListener(this);
            this.previewButton.setOnClickListener(this);
            this.broadcastButton.setOnClickListener(this);
            this.silenceButton.setOnClickListener(this);
            this.conciseButton.setOnClickListener(this);
            this.detailButton.setOnClickListener(this);
            this.zoomOutButton.setOnClickListener(this);
            this.zoomInButton.setOnClickListener(this);
            this.naviInfoLand.getContinueButton().setOnClickListener(this);
            this.naviInfoLand.getSimSpeedButton().setOnClickListener(this);
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "LbsNaviView", "initListener()");
        }
    }

    /**
     * --------------------------------  初始化  --------------------------------
     */
    @SuppressLint("ClickableViewAccessibility")
    public void findViews() {
        // Lookups run in sequence inside one try, so a failure reports the error and leaves every
        // later field null. naviView, handler, rootView and lbsNaviView must already be set,
        // because they are used directly.
        try {
            this.roadSwitchesContainer = this.rootView.findViewById(R.id.navigation_road_switches_container);
            this.roadSwitchesButton = this.rootView.findViewById(R.id.navigation_road_switches);
            this.elevateSwitchesButton = this.rootView.findViewById(R.id.navigation_elevate_switches);
            this.naviInfoLand = (NaviInfoLayout_L) this.rootView.findViewById(R.id.navi_sdk_lbs_navi_expand_land);
            this.naviInfoPort = (NaviInfoLayout_P) this.rootView.findViewById(R.id.navi_sdk_lbs_navi_expand_port);
            // Reads the GPS strength once, converts it with gr.a and gives the same value to both
            // info panels.
            gr signal = gr.a(AMapNaviCoreManager.getCurrentGpsStrength());
            this.naviInfoLand.updateGpsStatus(signal);
            this.naviInfoPort.updateGpsStatus(signal);
            this.speedText = this.rootView.findViewById(R.id.navi_sdk_lbs_navi_speed);
            this.forbiddenLayout = this.rootView.findViewById(R.id.navi_sdk_lbs_navi_forbidden);
            this.forbiddenText = this.rootView.findViewById(R.id.navi_sdk_lbs_navi_text_forbidden);
            this.forbiddenLabel = this.rootView.findViewById(R.id.navi_sdk_lbs_navi_text_forbidden_label);
            this.trafficBar = (TrafficProgressBar) this.rootView.findViewById(R.id.navi_sdk_lbs_navi_traffic_bar);
            this.refreshButton = this.rootView.findViewById(R.id.btn_port_navi_refresh);

            // Looked up on lbsNaviView rather than rootView, unlike the surrounding views.
            this.intersectionView = (ZoomInIntersectionView) this.lbsNaviView.findViewById(R.id.navi_sdk_enlarge_road_layout);
            this.exitLayout = (RelativeLayout) this.rootView.findViewById(R.id.exit_layout);
            this.alertLayout = this.rootView.findViewById(R.id.navi_alert_layout);

            // 车道视图
            this.driveWayContainer = (RelativeLayout) this.rootView.findViewById(R.id.navi_sdk_lbs_driveway_container);
            this.driveWayView = (DriveWayView) this.rootView.findViewById(R.id.navi_sdk_driveway);

            this.remainDistanceText = this.rootView.findViewById(R.id.remaining_distance_portrait);
            this.remainTimeText = this.rootView.findViewById(R.id.remaining_time_portrait);
            this.expectDateText = this.rootView.findViewById(R.id.expect_date_portrait);
            this.keepOnCaptionText = (TextView) this.rootView.findViewById(R.id.keep_on_navigation_caption_portrait);
            this.remainInfoPortrait = (LinearLayout) this.rootView.findViewById(R.id.remaining_info_portrait);
            this.expectInfoPortrait = (LinearLayout) this.rootView.findViewById(R.id.expect_info_portrait);

            this.middleContainer = (FrameLayout) this.rootView.findViewById(R.id.lbs_navi_middle);

            this.settingsPortraitText = this.rootView.findViewById(R.id.navigation_settings_portrait);
            this.settingsLandText = this.rootView.findViewById(R.id.navigation_settings_land);
            this.exitNavPortraitText = this.rootView.findViewById(R.id.exit_navigation_portrait);
            this.exitNavLandText = this.rootView.findViewById(R.id.exit_navigation_land);
            this.exitNavSimText = this.rootView.findViewById(R.id.exit_navigation_sim);
            this.continueNaviText = this.rootView.findViewById(R.id.autonavi_continue_navi);
            this.exitNaviText = this.rootView.findViewById(R.id.exit_navi_tv);
            this.cancelNaviText = this.rootView.findViewById(R.id.cancel_navi_tv);
            this.speedModeText = (TextView) this.rootView.findViewById(R.id.autonavi_speed_mode);
            this.tmcButton = this.rootView.findViewById(R.id.navi_sdk_lbs_navi_route_tmc);

            this.previewButton = this.rootView.findViewById(R.id.navigation_preview);
            // Besides its touch listener, the preview button also gets this presenter's click and
            // long-click handling. The touch listener receives the shared handler.
            this.previewButton.setOnTouchListener(new PreviewTouchListener(this, this.previewButton, this.handler));
            this.broadcastButton = this.rootView.findViewById(R.id.navi_sdk_lbs_broadcast);
            this.topLayer = (RelativeLayout) this.rootView.findViewById(R.id.top_layer);
            // 点击播报面板以外的区域时收起面板
            this.topLayer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Compares raw screen coordinates with the broadcast group's on-screen bounds.
                    // A touch inside returns false, so the group's own buttons still get it. Any
                    // other touch hides the panel and is consumed. With the group at (100, 200)
                    // sized 300 by 80, a touch at (150, 250) passes through and one at (50, 250)
                    // hides the panel.
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    boolean inLayout = false;
                    View ll = broadcastButtonGroup;
                    if (ll != null) {
                        int[] location = new int[2];
                        ll.getLocationOnScreen(location);
                        int l = location[0];
                        int t = location[1];
                        int r = l + ll.getMeasuredWidth();
                        int b = t + ll.getMeasuredHeight();
                        inLayout = (y >= t && y <= b && x >= l && x <= r);
                    }
                    if (inLayout) {
                        return false;
                    } else {
                        hideBroadcastPanel();
                        return true;
                    }
                }
            });
            // The touch listener above reads broadcastButtonGroup only when a touch arrives, so
            // assigning it after registration is enough.
            this.broadcastButtonGroup = this.rootView.findViewById(R.id.broadcast_btn_group);
            this.silenceButton = this.rootView.findViewById(R.id.navi_lbs_silence);
            this.conciseButton = this.rootView.findViewById(R.id.navi_lbs_concise);
            this.detailButton = this.rootView.findViewById(R.id.navi_lbs_detail);
            this.divider1 = this.rootView.findViewById(R.id.broadcast_divider_1);
            this.divider2 = this.rootView.findViewById(R.id.broadcast_divider_2);
            this.zoomLayout = (LinearLayout) this.rootView.findViewById(R.id.navigation_zoom_layout);
            this.zoomOutButton = this.rootView.findViewById(R.id.navigation_zoom_out);
            this.zoomInButton = this.rootView.findViewById(R.id.navigation_zoom_in);
            this.timeAndKmLayout = (FrameLayout) this.rootView.findViewById(R.id.lbs_navi_time_and_km);
            this.customBottomContainer = (FrameLayout) this.rootView.findViewById(R.id.lbs_navi_custom_bottom_view);
            this.roadNameContainer = (RelativeLayout) this.rootView.findViewById(R.id.navi_sdk_lbs_road_name_container);
            this.roadNameText = this.rootView.findViewById(R.id.navi_sdk_lbs_road_name);
            this.infoLayout = (NightModeLinearLayout) this.rootView.findViewById(R.id.navigation_info_layout);
            this.infoLayoutSim = (NightModeLinearLayout) this.rootView.findViewById(R.id.navigation_info_layout_sim);
            this.footerLandContainer = (RelativeLayout) this.rootView.findViewById(R.id.navigation_footer_land_container);
            this.bottomLayout = (LinearLayout) this.rootView.findViewById(R.id.bottom_layout);
            this.statusBarView = (NavigationStatusBarView) this.rootView.findViewById(R.id.status_bar_container);
            // The status bar view gets onCreate here, before relayoutViews later calls its
            // layoutView.
            this.statusBarView.onCreate();
            this.naviInfoPort.setSecondActionVisible(AmapNaviPage.getInstance().isSecondActionVisible());
            // Keeps the vertical padding and sets 15 dp on both sides. onMapTypeChanged sets the
            // same padding again after switching the night style.
            this.roadNameText.setPadding(ViewUtils.dp(context, 15), this.roadNameText.getPaddingTop(), ViewUtils.dp(context, 15), this.roadNameText.getPaddingBottom());
            // Hands the intersection, traffic bar, lane and speed views to naviView, which updates
            // their content from then on.
            this.naviView.setZoomInIntersectionView(this.intersectionView, true);
            this.naviView.setTrafficProgressBar(this.trafficBar, true);
            this.naviView.setDriveWayView(this.driveWayView, true);
            this.naviView.setNaviSpeedView(this.speedText);
            // Service area views come from two containers: serviceContainer for the second area
            // and serviceContainerMore for the first.
            this.serviceContainer = (FrameLayout) rootView.findViewById(R.id.navigation_service_ly);
            this.restFrontInfo = (LinearLayout) this.serviceContainer.findViewById(R.id.rest_front_info);
            this.restFrontInner = (LinearLayout) this.serviceContainer.findViewById(R.id.rest_front_info_inner);
            this.serviceIconLayout = (LinearLayout) this.serviceContainer.findViewById(R.id.service_ly_icon);
            this.serviceIcons[0] = (ImageView) serviceIconLayout.findViewById(R.id.service_area_navi_icon_petrol);
            this.serviceIcons[1] = (ImageView) serviceIconLayout.findViewById(R.id.service_area_navi_icon_catering);
            this.serviceIcons[2] = (ImageView) serviceIconLayout.findViewById(R.id.service_area_navi_icon_toilet);
            this.serviceIcons[3] = (ImageView) serviceIconLayout.findViewById(R.id.service_area_navi_icon_repair);
            this.serviceIcons[4] = (ImageView) serviceIconLayout.findViewById(R.id.service_area_navi_icon_shopping);
            this.serviceIcons[5] = (ImageView) serviceIconLayout.findViewById(R.id.service_area_navi_icon_hotel);
            this.serviceNameText = this.serviceContainer.findViewById(R.id.service_name);
            this.serviceContainerMore = (FrameLayout) this.rootView.findViewById(R.id.navigation_service_more_ly);
            this.restFrontInfoMore = (LinearLayout) this.serviceContainerMore.findViewById(R.id.rest_front_info_more);
            this.restFrontInnerMore = (LinearLayout) this.serviceContainerMore.findViewById(R.id.rest_front_info_inner_more);
            this.serviceContainerInner = (LinearLayout) this.serviceContainerMore.findViewById(R.id.service_container);
            this.serviceMoreIconLayout = (LinearLayout) this.serviceContainerMore.findViewById(R.id.service_more_ly_icon);
            this.serviceMoreIcons[0] = (ImageView) this.serviceMoreIconLayout.findViewById(R.id.service_area_navi_icon_petrol_more);
            this.serviceMoreIcons[1] = (ImageView) this.serviceMoreIconLayout.findViewById(R.id.service_area_navi_icon_catering_more);
            this.serviceMoreIcons[2] = (ImageView) this.serviceMoreIconLayout.findViewById(R.id.service_area_navi_icon_toilet_more);
            this.serviceMoreIcons[3] = (ImageView) this.serviceMoreIconLayout.findViewById(R.id.service_area_navi_icon_repair_more);
            this.serviceMoreIcons[4] = (ImageView) this.serviceMoreIconLayout.findViewById(R.id.service_area_navi_icon_shopping_more);
            this.serviceMoreIcons[5] = (ImageView) this.serviceMoreIconLayout.findViewById(R.id.service_area_navi_icon_hotel_more);
            this.serviceNameMoreText = this.serviceContainerMore.findViewById(R.id.service_name_more);
            this.serviceDistanceText = this.serviceContainerMore.findViewById(R.id.service_distance);

            // Background and icon drawables are loaded once here, so updateServiceAreas only swaps
            // references.
            this.cornerBlueDrawable = ResourceHelper.getResources(this.context).getDrawable(R.drawable.autonavi_corner_blue);
            this.cornerSmallBlueDrawable = ResourceHelper.getResources(this.context).getDrawable(R.drawable.autonavi_corner_small_blue);
            this.cornerDrawable = ResourceHelper.getResources(this.context).getDrawable(R.drawable.autonavi_corner);
            this.cornerSmallDrawable = ResourceHelper.getResources(this.context).getDrawable(R.drawable.autonavi_corner_small);
            this.cornerLightDrawable = ResourceHelper.getResources(this.context).getDrawable(R.drawable.autonavi_corner_light);
            this.cornerSmallLightDrawable = ResourceHelper.getResources(this.context).getDrawable(R.drawable.autonavi_corner_small_light);
            this.restIconDrawable = ResourceHelper.getResources(this.context).getDrawable(R.drawable.navi_icon_rest);
            this.feeIconDrawable = ResourceHelper.getResources(this.context).getDrawable(R.drawable.ic_navi_service_fee);
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "LbsNaviView", "findView()");
        }
    }

    /**
     * 地图内边距设置
     */
    public void updateMapPadding() {
        // Landscape reserves the panel width plus 68 dp on the left, with 58, 40 and 65 dp for
        // top, right and bottom. Portrait reserves the panel height plus 68 dp on top, with 65 dp
        // on each side and 120 at the bottom. With landPanelWidth 540 and dp(68) giving 204, the
        // landscape left padding is 744.
        Rect rect;
        if (isLandscape) {
            rect = new Rect(landPanelWidth + ViewUtils.dp(context, 68), ViewUtils.dp(context, 58), ViewUtils.dp(context, 40), ViewUtils.dp(context, 65));
        } else {
            rect = new Rect(ViewUtils.dp(context, 65), portPanelHeight + ViewUtils.dp(context, 68), ViewUtils.dp(context, 65), ViewUtils.dp(context, 120));
        }
        naviView.setMapViewPadding(rect, viewWidth, viewHeight);
    }

    /**
     * --------------------------------  导航界面更新  --------------------------------
     */
    public void updateNaviPanels() {
        // 导航界面元素初始化
        this.keepOnCaptionText.setVisibility(View.GONE);
        // Restores the default navigating layout. The settings land label becomes the pause text
        // in simulation (naviType 2), because onSettingsClick turns that button into a pause
        // toggle there.
        this.remainInfoPortrait.setVisibility(View.VISIBLE);
        this.expectInfoPortrait.setVisibility(View.VISIBLE);
        this.settingsLandText.setText(this.naviType == 2 ? "暂停" : "设置");
        // The refresh button shows only in show mode 3 during real navigation. The speed view
        // shows only outside mode 3 during real navigation. onNaviViewShowMode applies the same
        // rules on mode changes.
        this.refreshButton.setVisibility(naviView.getMapShowMode() == 3 && this.naviType == 1 ? View.VISIBLE : View.GONE);
        this.naviView.setSpeedViewVisibility(naviView.getMapShowMode() != 3 && this.naviType == 1 ? View.VISIBLE : View.GONE);

        // Pushes the emulator speed level and show-mode state into the landscape panel, and hides
        // the GPS view in simulation on both panels.
        this.naviInfoLand.updateEmulatorInfo(this.emulatorSpeedLevel);
        this.naviInfoLand.updateLandContinueLayout(naviView.getMapShowMode() != 3, this.naviType);
        this.naviInfoLand.setGPSViewVisible(2 != this.naviType);
        this.naviInfoPort.setGPSViewVisible(2 != this.naviType);

        this.updateRoadNameVisibility();
        this.updateInfoLayouts();
    }

    public void updateLayout() {
        // Both panels expand only while no cross image shows. Only the panel for the current
        // orientation is kept visible in each branch below.
        this.naviInfoLand.expandNaviInfo(!this.crossImageShowing);
        this.naviInfoPort.expandNaviInfo(!this.crossImageShowing);
        // With a cross image, the landscape panel takes half the screen width at landPanelHeight,
        // and the portrait panel shrinks to portPanelHeightSmall. Without one, the landscape panel
        // fills the height at landPanelWidth, and the portrait panel uses portPanelHeight.
        if (this.crossImageShowing) {
            roadSwitchesContainer.setVisibility(View.GONE);
            if (isLandscape) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.naviInfoLand.getLayoutParams();
                layoutParams.width = (screenWidth / 2);
                layoutParams.height = landPanelHeight;
                naviInfoLand.setVisibility(View.VISIBLE);
                naviInfoLand.setLayoutParams(layoutParams);
                naviInfoPort.setVisibility(View.GONE);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.naviInfoPort.getLayoutParams();
                layoutParams.height = portPanelHeightSmall;
                naviInfoPort.setVisibility(View.VISIBLE);
                naviInfoPort.setLayoutParams(layoutParams);
                naviInfoLand.setVisibility(View.GONE);
            }
        } else {
            roadSwitchesContainer.setVisibility(View.VISIBLE);
            if (isLandscape) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.naviInfoLand.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = landPanelWidth;
                this.naviInfoLand.setLayoutParams(layoutParams);
                this.naviInfoLand.setVisibility(View.VISIBLE);
                naviInfoPort.setVisibility(View.GONE);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.naviInfoPort.getLayoutParams();
                layoutParams.height = portPanelHeight;
                this.naviInfoPort.setVisibility(View.VISIBLE);
                naviInfoPort.setLayoutParams(layoutParams);
                naviInfoLand.setVisibility(View.GONE);
            }
        }

        // Recomputes the lock center before the margins below, because the landscape lane and
        // road-name margins are derived from lockCenterX.
        updateMapCenter();

        // 车道视图
        RelativeLayout.LayoutParams driLayoutParams = (RelativeLayout.LayoutParams) driveWayContainer.getLayoutParams();
        // The landscape lane view sits 20 dp from the top, shifted right by screenWidth * (2 *
        // lockCenterX - 1). Portrait keeps it at the left edge.
        if (isLandscape) {
            driLayoutParams.topMargin = ViewUtils.dp(context, 20);
            driLayoutParams.leftMargin = (int) (screenWidth * (lockCenterX * 2 - 1));
        } else {
            if (crossImageShowing) {
                // Places the lane view under the portrait cross image at dp(41) + 4/10 of
                // screenHeight - dp(51). The integer division happens first: 2000 gives 200 * 4 =
                // 800, and 1999 gives 199 * 4 = 796.
                driLayoutParams.topMargin = ViewUtils.dp(context, 41) + screenHeight / 10 * 4 - ViewUtils.dp(context, 51);
            } else {
                driLayoutParams.topMargin = ViewUtils.dp(context, 140);
            }
            driLayoutParams.leftMargin = 0;
        }
        driveWayContainer.setLayoutParams(driLayoutParams);

        updateInfoLayouts();

        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) roadNameContainer.getLayoutParams();
        if (isLandscape) {
            // Uses the same lockCenterX offset as the lane view, so both line up with the map
            // area. Portrait uses a 64 dp bottom margin, or 10 dp while the cross image shows.
            containerParams.leftMargin = (int) (screenWidth * (lockCenterX * 2 - 1));
            containerParams.bottomMargin = ViewUtils.dp(context, 10);
        } else {
            if (crossImageShowing) {
                containerParams.bottomMargin = ViewUtils.dp(context, 10);
            } else {
                containerParams.bottomMargin = ViewUtils.dp(context, 64);
            }
            containerParams.leftMargin = 0;
        }

        roadNameContainer.setLayoutParams(containerParams);

        // Only changes visibility when enabled, so a disabled layout keeps whatever visibility it
        // already had.
        if (timeAndKmEnabled) {
            timeAndKmLayout.setVisibility(crossImageShowing ? View.GONE : View.VISIBLE);
        }

        updateBottomBarVisibility();
        updateForbiddenVisibility();
        updateSpeedVisibility();
        updateLogoMargin();

        // Lets naviView place its speed view using the same cross-image, orientation and width
        // state.
        naviView.layoutSpeed(crossImageShowing, isLandscape, screenWidth);

        // Requests a layout pass so every margin and size changed above takes effect together.
        this.lbsNaviView.requestLayout();
    }

    /**
     * 地图中心点设置
     */
    public void updateMapCenter() {
        // X is 0.75 in landscape with a cross image, 0.65 in landscape without one, and 0.5 in
        // portrait.
        if (isLandscape) {
            if (crossImageShowing) {
                lockCenterX = 0.75;
            } else {
                lockCenterX = 0.65;
            }
        } else {
            lockCenterX = 0.5;
        }
        // Y is 0.75 in navi mode 0. Otherwise it is 0.7 for portrait with a cross image and 0.5 in
        // every other case. The result goes to naviView as the customized lock center.
        if (naviView.getNaviMode() == 0) {
            lockCenterY = 0.75;
        } else {
            if (crossImageShowing && !isLandscape) {
                lockCenterY = 0.7;
            } else {
                lockCenterY = 0.5;
            }
        }
        naviView.setCustomizedLockCenter(lockCenterX, lockCenterY);
    }

    /**
     * Logo 边距更新
     */
    public void updateLogoMargin() {
        // Places the map logo clear of the visible panels. With the cross image in landscape it
        // sits past the half-screen panel. Otherwise the landscape offset starts after
        // landPanelWidth. A non-zero parallelRoadState adds the elevate button's width, which is 0
        // before that button is laid out.
        int bottomMargin = 0;
        int leftMargin = 0;
        if (this.crossImageShowing) {
            if (isLandscape) {
                bottomMargin = ViewUtils.dp(context, 12);
                leftMargin = (screenWidth / 2) + ViewUtils.dp(context, 12);
            } else {
                bottomMargin = ViewUtils.dp(context, 10);
                leftMargin = ViewUtils.dp(context, 5);
            }
        } else {
            if (isLandscape) {
                if (this.parallelRoadState == 0) {
                    bottomMargin = ViewUtils.dp(context, 72);
                    leftMargin = landPanelWidth + ViewUtils.dp(context, 12);
                } else {
                    bottomMargin = ViewUtils.dp(context, 72);
                    leftMargin = landPanelWidth + elevateSwitchesButton.getWidth() + ViewUtils.dp(context, 12);
                }
            } else {
                if (this.parallelRoadState == 0) {
                    bottomMargin = ViewUtils.dp(context, 80);
                    leftMargin = ViewUtils.dp(context, 5);
                } else {
                    bottomMargin = ViewUtils.dp(context, 80);
                    leftMargin = elevateSwitchesButton.getWidth() + ViewUtils.dp(context, 5);
                }
            }
        }
        aMap.getUiSettings().setLogoBottomMargin(bottomMargin);
        aMap.getUiSettings().setLogoLeftMargin(leftMargin);
    }

    /**
     * 更新中部自定义 View 的显示状态
     */
    public void updateBottomBarVisibility() {
        // Only a container that holds child views is toggled. It is hidden in landscape or under a
        // cross image. An empty container keeps its visibility.
        if (middleContainer.getChildCount() > 0) {
            middleContainer.setVisibility((isLandscape || crossImageShowing) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * --------------------------------  悬浮面板显示  --------------------------------
     */
    public void hideExitPanel() {
        // Removes any pending auto-hide first, so the timer cannot fire again after a manual
        // close.
        this.handler.removeMessages(AUTO_HIDE_EXIT_PANEL);
        this.exitLayout.setVisibility(View.GONE);
        // Portrait brings the info layout back from the right edge. Landscape leaves it alone,
        // because updateInfoLayouts keeps it hidden there.
        this.exitLayout.startAnimation(exitPanelOutAnim);
        if (!isLandscape) {
            this.infoLayout.setVisibility(View.VISIBLE);
            this.infoLayout.startAnimation(infoPanelInAnim);
        }
    }

    /**
     * Each call moves to the next level and sets the emulator speed and label. A level outside 1
     * to 3 matches no case and is left unchanged. The landscape panel is refreshed in every case.
     */
    public void switchEmulatorSpeed() {
        switch (this.emulatorSpeedLevel) {
            case 2:
                this.aMapNavi.setEmulatorNaviSpeed(120);
                this.emulatorSpeedLevel = 3;
                speedModeText.setText("高速");
                break;
            case 3:
                this.aMapNavi.setEmulatorNaviSpeed(40);
                this.emulatorSpeedLevel = 1;
                speedModeText.setText("低速");
                break;
            case 1:
                this.aMapNavi.setEmulatorNaviSpeed(80);
                this.emulatorSpeedLevel = 2;
                speedModeText.setText("中速");
                break;
        }
        this.naviInfoLand.updateEmulatorInfo(this.emulatorSpeedLevel);
    }

    /**
     * 显示设置面板；模拟导航时切换暂停/继续
     */
    public void onSettingsClick() {
        // In simulation this button only pauses or resumes navigation, keeps both labels in step,
        // and never opens the popup.
        if (this.naviType == 2) {
            if (this.simulationPlaying) {
                settingsLandText.setText("开始");
                continueNaviText.setText("开始");
                this.aMapNavi.pauseNavi();
                this.simulationPlaying = false;
            } else {
                continueNaviText.setText("暂停");
                settingsLandText.setText("暂停");
                this.aMapNavi.resumeNavi();
                this.simulationPlaying = true;
            }
            return;
        }

        try {
            if (isLandscape) {
                // Landscape fills the area right of the panel. For example, with screenWidth 2400,
                // landPanelWidth 540 and dp(5) giving 15, the width is 1845, and the popup is
                // anchored at the bottom and shifted 555 right.
                this.settingsPopup.setHeight(screenHeight - ViewUtils.dp(context, 22));
                this.settingsPopup.setWidth(screenWidth - landPanelWidth - ViewUtils.dp(context, 5));
                this.settingsPopup.showAtLocation(this.lbsNaviView, Gravity.BOTTOM, landPanelWidth + ViewUtils.dp(context, 5), 0);
            } else {
                // Portrait spans the full width and leaves portPanelHeight plus 50 dp above the
                // popup.
                this.settingsPopup.setHeight(screenHeight - portPanelHeight - ViewUtils.dp(context, 50));
                this.settingsPopup.setWidth(screenWidth);
                this.settingsPopup.showAtLocation(this.lbsNaviView, Gravity.BOTTOM, 0, 0);
            }
            // Dims the activity window to alpha 0.7 while the popup shows. The same params object
            // is given to the dismiss listener.
            WindowManager.LayoutParams params = routeActivity.getWindow().getAttributes();
            params.alpha = 0.7F;
            routeActivity.getWindow().setAttributes(params);
            this.settingsPopup.setOnDismissListener(new WindowDismissListener(this, params));
            // Starts the countdown by setting the flag and sending the first tick at once. Each
            // tick then reposts itself every second from NaviHandler.
            this.countdownActive = true;
            this.handler.sendEmptyMessage(UPDATE_POP_TIMER);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void updateRoadNameVisibility() {
        // The road name shows only in real navigation outside show mode 3, with time-and-km off.
        // Its text must be non-empty and differ from the unnamed-road placeholder.
        boolean visible = !TextUtils.isEmpty(roadNameText.getText().toString())
                && !"无名道路".equals(roadNameText.getText().toString())
                && this.naviType == 1
                && !timeAndKmEnabled
                && naviView.getMapShowMode() != 3;
        this.roadNameText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void updateForbiddenVisibility() {
        // The forbidden panel needs all of these: show mode other than 3, no cross image, not yet
        // arrived, and a recorded notAvoidInfo.
        boolean visible = naviView.getMapShowMode() != 3
                && !crossImageShowing
                && !naviView.isArrivedEnd()
                && notAvoidInfo != null;
        this.forbiddenLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void updateSpeedVisibility() {
        if (this.previewButton != null) {
            // A gt view with its e field set hides the preview button in every mode. Any other
            // view hides it only in show mode 3.
            if (naviView instanceof gt && ((gt) this.naviView).e) {
                this.previewButton.setVisibility(View.GONE);
            } else {
                this.previewButton.setVisibility(this.naviView.getMapShowMode() == 3 ? View.GONE : View.VISIBLE);
            }
        }
    }

    public void setCarDirectionMode(int mode) {
        // Setting 1 selects navi mode 1 and setting 2 selects navi mode 0. Any other value leaves
        // the mode as it was. Padding is refreshed in every case.
        if (mode == 1) {
            this.naviView.setNaviMode(1);
        } else if (mode == 2) {
            this.naviView.setNaviMode(0);
        }
        this.updateMapPadding();
    }

    /**
     * Service区域更新
     */
    public void updateServiceAreas(AMapServiceAreaInfo[] serviceInfos) {
        // Shows at most two service areas: index 0 in the larger container and index 1 in the
        // smaller one. Both are hidden for null or empty input, non-zero parallelRoadState,
        // landscape, disabled area details, any show mode other than 1, or a showing cross image.
        // Callers pass null to force both hidden.
        try {
            if (serviceInfos == null || serviceInfos.length == 0 ||
                    this.parallelRoadState != 0 || isLandscape ||
                    !AMapNavi.getInstance(context).getServiceAreaDetailsEnable()
                    || naviView.getMapShowMode() != 1
                    || crossImageShowing) {
                serviceContainerMore.setVisibility(View.GONE);
                serviceContainer.setVisibility(View.GONE);
                return;
            }
            if (serviceInfos.length > 0) {
                this.serviceContainer.setVisibility(View.GONE);
                this.serviceContainerMore.setVisibility(View.VISIBLE);
                AMapServiceAreaInfo info = serviceInfos[0];
                // An entry with no name or with a non-positive distance hides the container again,
                // but the code below still goes on to fill it.
                if (info == null || TextUtils.isEmpty(info.getName()) || info.getRemainDist() <= 0) {
                    this.serviceContainerMore.setVisibility(View.GONE);
                }
                // Removes the toll-station and service-area suffix words, so only the place name
                // is displayed.
                String areaName = info.getName().replace("收费站", "");
                areaName = areaName.replace("服务区", "");
                Drawable currentCorner = cornerDrawable;
                Drawable cornerSmall = cornerSmallDrawable;
                Drawable icon = restIconDrawable;
                // Type 1 areas switch to the blue backgrounds and the fee icon. Other types keep
                // the plain pair and the rest icon.
                if (info.getType() == 1) {
                    currentCorner = cornerBlueDrawable;
                    cornerSmall = cornerSmallBlueDrawable;
                    icon = feeIconDrawable;
                }

                this.restFrontInfoMore.setBackground(currentCorner);
                this.restFrontInnerMore.setBackground(cornerSmall);
                // A non-positive detail mask takes the else branch and shows the name with an icon
                // instead of a facility row.
                int detail = info.getDetail();

                if (detail > 0) {
                    this.serviceMoreIconLayout.setVisibility(View.VISIBLE);
                    boolean hasPrev;
                    int count = 0;

                    // 最多显示三个设施图标
                    for (int i = 0; i < 6; i++) {
                        // Bit i of detail controls icon i, and any set bit after the third is
                        // hidden. For detail 45 (binary 101101), bits 0, 2, 3 and 5 are set, so
                        // icons 0, 2 and 3 show and icon 5 is hidden. Bits above 5 are never read.
                        hasPrev = ((detail >> i) & 0x01) == 1;
                        if (hasPrev) {
                            count++;
                        }
                        if (count > 3) {
                            this.serviceMoreIcons[i].setVisibility(View.GONE);
                        } else {
                            this.serviceMoreIcons[i].setVisibility(hasPrev ? View.VISIBLE : View.GONE);
                        }
                    }
                    // With facility icons, the name loses its drawable, sits bottom-right with a 5
                    // dp top margin, and the inner container gets a 4 px top margin. Without
                    // icons, the name gets the icon drawable, sits top-right, and both margins are
                    // zero.
                    this.serviceNameMoreText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    this.serviceNameMoreText.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.serviceNameMoreText.getLayoutParams();
                    layoutParams.setMargins(layoutParams.leftMargin, ViewUtils.dp(context, 5), layoutParams.rightMargin, layoutParams.bottomMargin);
                    this.serviceNameMoreText.setLayoutParams(layoutParams);
                    this.serviceDistanceText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) this.serviceContainerInner.getLayoutParams();
                    layoutParams2.setMargins(0, 4, 0, 0);
                    this.serviceContainerInner.setLayoutParams(layoutParams2);
                    FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) this.serviceContainer.getLayoutParams();
                    // The second-area container's bottom margin depends on which layout the first
                    // area used: 78 dp with icons and 53 dp without.
                    containerParams.setMargins(containerParams.leftMargin, containerParams.topMargin, containerParams.rightMargin, ViewUtils.dp(context, 78));
                    this.serviceContainer.setLayoutParams(containerParams);
                } else {
                    this.serviceMoreIconLayout.setVisibility(View.GONE);
                    this.serviceNameMoreText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                    this.serviceNameMoreText.setGravity(Gravity.RIGHT | Gravity.TOP);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.serviceNameMoreText.getLayoutParams();
                    layoutParams.setMargins(layoutParams.leftMargin, 0, layoutParams.rightMargin, layoutParams.bottomMargin);
                    this.serviceNameMoreText.setLayoutParams(layoutParams);
                    this.serviceDistanceText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) this.serviceContainerInner.getLayoutParams();
                    layoutParams2.setMargins(0, 0, 0, 0);
                    this.serviceContainerInner.setLayoutParams(layoutParams2);
                    FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) this.serviceContainer.getLayoutParams();
                    containerParams.setMargins(containerParams.leftMargin, containerParams.topMargin, containerParams.rightMargin, ViewUtils.dp(context, 53));
                    this.serviceContainer.setLayoutParams(containerParams);
                }
                this.serviceNameMoreText.setText(areaName);
                // Distance text for the first area is built by ViewUtils.distanceText with sizes
                // 20 and 12.
                SpannableStringBuilder distance = ViewUtils.distanceText(info.getRemainDist(), 20, 12);
                this.serviceDistanceText.setText(distance);
            }
            // The smaller row fills only when a second entry exists. The same bitmask rule applies
            // to its six serviceIcons.
            if (serviceInfos.length >= 2) {
                this.serviceContainer.setVisibility(View.VISIBLE);
                AMapServiceAreaInfo info = serviceInfos[1];
                if (info == null || TextUtils.isEmpty(info.getName()) || info.getRemainDist() <= 0) {
                    this.serviceContainer.setVisibility(View.GONE);
                }
                Drawable drawable = cornerLightDrawable;
                Drawable drawable1 = cornerSmallLightDrawable;
                Drawable icon = restIconDrawable;
                // Type 1 areas again use the blue pair and the fee icon. Other types use the light
                // pair.
                if (info.getType() == 1) {
                    drawable = cornerBlueDrawable;
                    drawable1 = cornerSmallBlueDrawable;
                    icon = feeIconDrawable;
                }

                this.restFrontInfo.setBackground(drawable);
                this.restFrontInner.setBackground(drawable1);
                int detail = info.getDetail();
                if (detail > 0) {
                    boolean hasPrev;
                    int count = 0;
                    for (int i = 0; i < 6; i++) {
                        hasPrev = ((detail >> i) & 0x01) == 1;
                        if (hasPrev) {
                            count++;
                        }
                        if (count > 3) {
                            this.serviceIcons[i].setVisibility(View.GONE);
                        } else {
                            this.serviceIcons[i].setVisibility(hasPrev ? View.VISIBLE : View.GONE);
                        }
                    }
                    this.serviceIconLayout.setVisibility(View.VISIBLE);
                    this.serviceNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    this.serviceNameText.setGravity(Gravity.RIGHT);
                } else {
                    this.serviceIconLayout.setVisibility(View.GONE);
                    this.serviceNameText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                    this.serviceNameText.setGravity(Gravity.RIGHT | Gravity.TOP);
                }
                SpannableStringBuilder distance = ViewUtils.distanceText(info.getRemainDist(), 20, 12);
                // For the second area, serviceNameText receives the distance text, not the name.
                this.serviceNameText.setText(distance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Exact float comparison: zoom 20 disables zoom in and zoom 3 disables zoom out. Any other
        // value, such as 19.5, enables both buttons again.
        float zoom = cameraPosition.zoom;
        if (zoom == 20f) {
            this.zoomInButton.setEnabled(false);
        } else if (zoom == 3f) {
            this.zoomOutButton.setEnabled(false);
        } else {
            this.zoomInButton.setEnabled(true);
            this.zoomOutButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Any exception is printed and reported, so a failing branch
        // leaves the rest of the UI untouched.
        try {
            int id = v.getId();
            // The road switch button requests parallel-road switch 1 and the elevate button
            // requests switch 2. After arrival both only show the arrived toast.
            if (R.id.navigation_road_switches == id) {
                if (this.naviView.isArrivedEnd()) {
                    FileUtils.showToast(context, "已到达目的地");
                    return;
                } else {
                    this.aMapNavi.switchParallelRoad(1);
                }
            } else if (R.id.navigation_elevate_switches == id) {
                if (this.naviView.isArrivedEnd()) {
                    FileUtils.showToast(context, "已到达目的地");
                    return;
                } else {
                    this.aMapNavi.switchParallelRoad(2);
                }
            } else if (R.id.keep_on_navigation_caption_portrait == id || R.id.navi_sdk_lbs_naviinfo_land_navi_continue == id) {
                // 导航状态下地图模式切换
                this.naviView.updateMapShowMode(1);
            } else if (R.id.navigation_settings_portrait == id || R.id.navigation_settings_land == id || R.id.autonavi_continue_navi == id) {

                onSettingsClick();
            } else if (R.id.exit_navigation_portrait == id || R.id.exit_navigation_land == id || R.id.exit_navigation_sim == id) {

                // In real navigation with the exit dialog enabled, the button toggles the inline
                // exit panel. Simulation, or a disabled dialog, closes navigation at once.
                if (this.naviType != 2 && AmapNaviPage.getInstance().showExitNaviDialog()) {
                    if (exitLayout.getVisibility() == View.VISIBLE) {
                        hideExitPanel();
                    } else {
                        infoLayout.setVisibility(View.GONE);
                        infoLayout.startAnimation(infoPanelOutAnim);
                        exitLayout.setVisibility(View.VISIBLE);
                        exitLayout.startAnimation(exitPanelInAnim);
                        // Sends the auto-hide message for ten seconds later. NaviHandler then
                        // calls hideExitPanel unless it was already removed.
                        this.handler.sendEmptyMessageDelayed(AUTO_HIDE_EXIT_PANEL, 10000);
                    }
                } else {
                    closeNavi();
                }
            } else if (R.id.btn_port_navi_refresh == id) {
                // Refresh is throttled. Within 6 s of the last recalculation it only tells the
                // user the route is already optimal. The strategy passed is the last one used.
                if ((System.currentTimeMillis() - this.lastRecalcTime) > 6000) {
                    recalculateRoute(LastLocationHelper.requestId);
                } else {
                    FileUtils.showToast(routeActivity, "当前为最优路线");
                }
            } else if (R.id.autonavi_speed_mode == id || R.id.sim_speed == id) {
                // The landscape panel's sim speed button also reaches here, so both controls share
                // one speed cycle.
                switchEmulatorSpeed();
            } else if (R.id.exit_navi_tv == id) {
                closeNavi();
            } else if (R.id.cancel_navi_tv == id) {
                hideExitPanel();
            } else if (R.id.navigation_zoom_out == id) {
                naviView.zoomOut();
            } else if (R.id.navigation_zoom_in == id) {
                naviView.zoomIn();
            } else if (R.id.navigation_preview == id) {
                try {
                    // The preview button toggles between show modes 2 and 1. From any mode other
                    // than 2, including mode 3, it goes to 2.
                    if (this.naviView.getMapShowMode() == 2) {
                        this.naviView.updateMapShowMode(1);
                    } else {
                        this.naviView.updateMapShowMode(2);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else if (R.id.navi_sdk_lbs_navi_route_tmc == id) {
                // Flips the map's traffic layer and mirrors the new state in the tmc button's
                // selected state.
                boolean enabled = !aMap.isTrafficEnabled();
                this.aMap.setTrafficEnabled(enabled);
                if (this.tmcButton != null) {
                    this.tmcButton.setSelected(enabled);
                }
            } else if (R.id.navi_sdk_lbs_broadcast == id) {
                // Replaces the broadcast button with its panel, and shows topLayer to catch
                // touches outside the panel.
                this.broadcastButton.setVisibility(View.GONE);
                this.broadcastButtonGroup.setVisibility(View.VISIBLE);
                this.broadcastButtonGroup.startAnimation(broadcastPanelInAnim);
                this.topLayer.setVisibility(View.VISIBLE);
            } else if (R.id.navi_lbs_silence == id || R.id.navi_lbs_concise == id || R.id.navi_lbs_detail == id) {
                hideBroadcastPanel();
                // Silence maps to 3, detail to 2 and concise to 1. These are the codes
                // updateBroadcastButtons and the settings popup expect.
                int mode = 1;
                if (R.id.navi_lbs_silence == id) {
                    mode = 3;
                } else if (R.id.navi_lbs_concise != id) {
                    mode = 2;
                }
                if (this.settingsPopup != null) {
                    settingsPopup.setBroadcastMode(mode);
                }
                updateBroadcastButtons(mode);
                // The volume view is refreshed, so the status bar mute indicator follows the new
                // mode.
                if (this.statusBarView != null && this.statusBarView.getVolumeView() != null) {
                    this.statusBarView.getVolumeView().updateMuteMode();
                }
                LogHelper.record("composite", "broadcast:" + mode);
            }

        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "LbsNaviView", "onClick(View v)");
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press on the preview button only sets the shared ViewUtils flag. Returning true
        // consumes the long press, and other views are left to their defaults.
        if (this.previewButton == v) {
            ViewUtils.longPressed = true;
            return true;
        }
        return false;
    }

    public void hideBroadcastPanel() {
        // Outside show mode 3 the broadcast button stays hidden after the panel closes. In mode 3
        // it comes back.
        this.broadcastButton.setVisibility(naviView.getMapShowMode() != 3 ? View.GONE : View.VISIBLE);
        this.broadcastButtonGroup.setVisibility(View.GONE);
        this.topLayer.setVisibility(View.GONE);
    }

    /**
     * ----------------------------------------- MyNaviViewListener --------------------------------------
     */
    @Override
    public void onNaviViewLoaded() {
        // Runs once naviView has a size. It captures the view size, orientation and display
        // metrics, then applies padding and the intersection layout that depend on them.
        ViewUtils.hideSystemUi(routeActivity);
        this.viewHeight = this.naviView.getHeight();
        this.viewWidth = this.naviView.getWidth();
        this.naviInfoPort.getWidth();
        // Orientation must be read before loadScreenSize and updateMapPadding, because every
        // layout branch depends on isLandscape.
        isLandscape = this.naviView.isOrientationLandscape();
        loadScreenSize();
        updateMapPadding();
        naviView.layoutIntersectionView(isLandscape, screenWidth, screenHeight);
    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onNextRoadClick() {

    }

    @Override
    public void onScanViewButtonClick() {
    }

    @Override
    public void onLockMap(boolean b) {

    }

    @Override
    public void onNaviMapMode(int mode) {
        // A navi mode change moves the lock center Y between 0.75 and the cross-image-dependent
        // values computed in updateMapCenter.
        updateMapCenter();
    }

    @Override
    public void onNaviViewShowMode(int showMode) {
        try {
            // 更新预览按钮的选中状态和相机视图显示模式的关联
            this.previewButton.setSelected(showMode == 2);
            this.naviInfoLand.updateLandContinueLayout(showMode != 3, naviType);
            // Show mode 3 shows zoom, traffic, broadcast, the keep-on caption, the refresh button
            // (real navigation only) and scale controls, and hides the remaining and expected
            // info. Other modes reverse this.
            this.zoomLayout.setVisibility(showMode == 3 ? View.VISIBLE : View.GONE);
            this.refreshButton.setVisibility(showMode == 3 && this.naviType == 1 ? View.VISIBLE : View.GONE);
            this.naviView.setSpeedViewVisibility(showMode != 3 && this.naviType == 1 ? View.VISIBLE : View.GONE);
            this.tmcButton.setVisibility(showMode == 3 ? View.VISIBLE : View.GONE);
            this.broadcastButton.setVisibility(showMode == 3 ? View.VISIBLE : View.GONE);
            this.keepOnCaptionText.setVisibility(showMode == 3 ? View.VISIBLE : View.GONE);
            this.remainInfoPortrait.setVisibility(showMode == 3 ? View.GONE : View.VISIBLE);
            this.expectInfoPortrait.setVisibility(showMode == 3 ? View.GONE : View.VISIBLE);
            if (showMode != 3) {
                this.hideBroadcastPanel();
            }
            this.updateSpeedVisibility();
            this.updateRoadNameVisibility();
            this.updateForbiddenVisibility();
            this.aMap.getUiSettings().setScaleControlsEnabled(showMode == 3);

            // Any show mode other than 1 hides both service area containers through the null path
            // of updateServiceAreas.
            if (showMode != 1) {
                this.updateServiceAreas(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "LbsNaviView", "setCarLock(boolean isLock, boolean autoRestore)");
        }
    }

    @Override
    public void onNaviTurnClick() {

    }

    @Override
    public void onNaviCancel() {

    }

    @Override
    public void onNaviSetting() {
    }

    @Override
    public void onMapTypeChanged(int mapType) {
        // Map type 3 switches every night-mode view to its night style, and any other type to day.
        // The original mapType is then forwarded to the page callback.
        boolean dayAndNightMode = mapType == 3;
        // 更新状态栏样式
        if (this.statusBarView != null) {
            this.statusBarView.processNightMode(dayAndNightMode);
        }
        // 更新路况样式
        if (this.tmcButton != null) {
            this.tmcButton.processNightMode(dayAndNightMode);
        }
        if (this.broadcastButton != null) {
            this.broadcastButton.processNightMode(dayAndNightMode);
        }
        if (this.settingsPortraitText != null) {
            this.settingsPortraitText.processNightMode(dayAndNightMode);
        }
        if (this.exitNavPortraitText != null) {
            this.exitNavPortraitText.processNightMode(dayAndNightMode);
        }
        if (this.remainDistanceText != null) {
            this.remainDistanceText.processNightMode(dayAndNightMode);
        }
        if (this.remainTimeText != null) {
            this.remainTimeText.processNightMode(dayAndNightMode);
        }
        if (this.exitNavLandText != null) {
            this.exitNavLandText.processNightMode(dayAndNightMode);
        }
        if (this.settingsLandText != null) {
            this.settingsLandText.processNightMode(dayAndNightMode);
        }
        if (this.continueNaviText != null) {
            this.continueNaviText.processNightMode(dayAndNightMode);
        }
        if (this.exitNavSimText != null) {
            this.exitNavSimText.processNightMode(dayAndNightMode);
        }
        if (this.exitNaviText != null) {
            this.exitNaviText.processNightMode(dayAndNightMode);
        }
        if (this.cancelNaviText != null) {
            this.cancelNaviText.processNightMode(dayAndNightMode);
        }
        if (this.roadNameText != null) {
            this.roadNameText.processNightMode(dayAndNightMode);
            // Padding is set again after the style switch, with the same 15 dp horizontal values
            // used in findViews.
            this.roadNameText.setPadding(ViewUtils.dp(context, 15), this.roadNameText.getPaddingTop(), ViewUtils.dp(context, 15), this.roadNameText.getPaddingBottom());
        }
        if (this.settingsPopup != null) {
            this.settingsPopup.processNightMode(dayAndNightMode);
        }
        if (this.zoomInButton != null) {
            this.zoomInButton.processNightMode(dayAndNightMode);
        }
        if (this.zoomOutButton != null) {
            this.zoomOutButton.processNightMode(dayAndNightMode);
        }
        if (this.refreshButton != null) {
            this.refreshButton.processNightMode(dayAndNightMode);
        }
        if (this.previewButton != null) {
            this.previewButton.processNightMode(dayAndNightMode);
        }
        if (this.alertLayout != null) {
            this.alertLayout.processNightMode(dayAndNightMode);
        }
        if (this.infoLayout != null) {
            this.infoLayout.processNightMode(dayAndNightMode);
        }
        if (this.infoLayoutSim != null) {
            this.infoLayoutSim.processNightMode(dayAndNightMode);
        }
        if (this.roadSwitchesButton != null) {
            this.roadSwitchesButton.processNightMode(dayAndNightMode);
        }
        if (this.elevateSwitchesButton != null) {
            this.elevateSwitchesButton.processNightMode(dayAndNightMode);
        }
        if (this.forbiddenLabel != null) {
            this.forbiddenLabel.processNightMode(dayAndNightMode);
        }
        if (this.broadcastButtonGroup != null) {
            this.broadcastButtonGroup.processNightMode(dayAndNightMode);
        }
        if (this.conciseButton != null) {
            this.conciseButton.processNightMode(dayAndNightMode);
        }
        if (this.detailButton != null) {
            this.detailButton.processNightMode(dayAndNightMode);
        }
        if (this.silenceButton != null) {
            this.silenceButton.processNightMode(dayAndNightMode);
        }
        if (this.divider1 != null) {
            this.divider1.processNightMode(dayAndNightMode);
        }
        if (this.divider2 != null) {
            this.divider2.processNightMode(dayAndNightMode);
        }
        // Forwarded only when a callback is registered on the page instance.
        INaviInfoCallback callback = AmapNaviPage.getInstance().getCallback();
        if (callback != null) {
            callback.onMapTypeChanged(mapType);
        }
    }

    @Override
    public void onUpdate() {
        // Redraws the ETA from the last stored info. Nothing happens until one has been stored.
        updateEta(lastInnerInfo);
    }


    /**
     * --------------------------------  地图视图更新  --------------------------------
     */

    /**
     * 更新 Map 界面各个控件的摆放
     */
    @SuppressLint({"NewApi", "ResourceType"})
    public void relayoutViews() {
        // bottomHeight is a dimension read by orientation. It is used as the bottom layout's
        // padding and as the distance of the eagle view position from the bottom.
        int bottomHeight = (int) resources.getDimension(isLandscape ? com.king.zxing.R.drawable.abc_list_selector_background_transition_holo_dark : com.king.zxing.R.drawable.abc_list_selector_holo_dark);
        // 底部布局内边距
        this.bottomLayout.setPadding(this.bottomLayout.getPaddingLeft()
                , this.bottomLayout.getPaddingTop()
                , this.bottomLayout.getPaddingRight()
                , bottomHeight);

        this.statusBarView.layoutView(this.context, ViewUtils.statusBarHeight(this.context));
        // Only a gt view gets page padding set to the current view size and an eagle position,
        // provided its d manager exists.
        if (naviView instanceof gt) {
            CoreMapViewPadding padding = new CoreMapViewPadding();
            padding.screenWidth = viewWidth;
            padding.screenHeight = viewHeight;
            AMapNaviCoreEyrieViewManager manager = ((gt) this.naviView).d;
            if (manager != null) {
                manager.setPagePadding(padding);
            }
            gt eyrieView = (gt) this.naviView;
            // The eagle view sits 15 px from the right edge and bottomHeight above the bottom.
            // With a 1080 by 2200 view and bottomHeight 150 it is at (1065, 2050).
            float x = this.viewWidth - 15;
            float y = this.viewHeight - bottomHeight;
            AMapNaviCoreEyrieViewManager eyrieViewManager = eyrieView.d;
            if (eyrieViewManager != null) {
                eyrieViewManager.setEaglePosition(x, y);
            }
        }
        this.naviView.layoutTMC(isLandscape, viewWidth, viewHeight);
        // 定制化耗时信息显示
        if (isLandscape) {
            // New params are applied only once the elevate button and the panel have non-zero
            // sizes. Before layout the old params stay.
            if (elevateSwitchesButton.getWidth() != 0 && landPanelWidth != 0) {
                RelativeLayout.LayoutParams timeAndKmLayoutLandLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The landscape time-and-km layout starts after the panel, 20 dp and two
                // elevate-button widths from the panel edge, and matches the button's height.
                timeAndKmLayoutLandLayoutParams.leftMargin = landPanelWidth + ViewUtils.dp(context, 20) + elevateSwitchesButton.getWidth() * 2;
                timeAndKmLayoutLandLayoutParams.bottomMargin = ViewUtils.dp(context, 2);
                timeAndKmLayoutLandLayoutParams.rightMargin = ViewUtils.dp(context, 10) + (elevateSwitchesButton.getWidth());
                timeAndKmLayoutLandLayoutParams.height = elevateSwitchesButton.getHeight();
                timeAndKmLayoutLandLayoutParams.addRule(RelativeLayout.ABOVE, R.id.iv);
                timeAndKmLayout.setLayoutParams(timeAndKmLayoutLandLayoutParams);
            }
        } else {
            // Portrait centers the layout horizontally, keeps one button width plus 10 dp from
            // each side, and places it 5 dp above the info layout.
            if (elevateSwitchesButton.getWidth() != 0 && infoLayout.getHeight() != 0) {
                RelativeLayout.LayoutParams timeAndKmLayoutLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                timeAndKmLayoutLayoutParams.leftMargin = ViewUtils.dp(context, 10) + (elevateSwitchesButton.getWidth());
                timeAndKmLayoutLayoutParams.rightMargin = ViewUtils.dp(context, 10) + (elevateSwitchesButton.getWidth());
                timeAndKmLayoutLayoutParams.bottomMargin = ViewUtils.dp(context, 5) + infoLayout.getHeight();
                timeAndKmLayoutLayoutParams.height = elevateSwitchesButton.getHeight();
                timeAndKmLayoutLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                timeAndKmLayoutLayoutParams.addRule(RelativeLayout.ABOVE, R.id.iv);
                timeAndKmLayout.setLayoutParams(timeAndKmLayoutLayoutParams);
            }
        }
        // Same rule as in updateLayout: shown only when enabled and no cross image is showing.
        if (this.timeAndKmEnabled) {
            this.timeAndKmLayout.setVisibility(this.crossImageShowing ? View.GONE : View.VISIBLE);
        }
        this.updateBottomBarVisibility();
        // The custom bottom container is hidden in landscape, and only when it holds child views.
        if (this.customBottomContainer.getChildCount() > 0) {
            this.customBottomContainer.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        }
        updateRoadNameVisibility();
        // 更新 PopWindow 的摆放
        try {
            // Only popups already showing are moved to match the new size.
            if (this.exitPopup != null && this.exitPopup.isShowing()) {
                updatePopupPosition(this.exitPopup);
            }
            if (this.serviceAreaPopup != null && this.serviceAreaPopup.isShowing()) {
                updatePopupPosition(this.serviceAreaPopup);
            }
            // Uses the same geometry as onSettingsClick, so a rotated popup keeps the area beside
            // or below the panel.
            if (this.settingsPopup != null && this.settingsPopup.isShowing()) {
                if (isLandscape) {
                    this.settingsPopup.update(landPanelWidth + ViewUtils.dp(context, 5), 0, screenWidth - landPanelWidth - ViewUtils.dp(context, 5), screenHeight - ViewUtils.dp(context, 22));
                } else {
                    this.settingsPopup.update(0, 0, screenWidth, screenHeight - portPanelHeight - ViewUtils.dp(context, 50));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // 更新组件的显示
        this.updateLayout();
    }

    /**
     * 更新界面视图元素
     */
    public void updateInfoLayouts() {
        // With a cross image, all three info areas are hidden.
        if (this.crossImageShowing) {
            this.infoLayout.setVisibility(View.GONE);
            this.infoLayoutSim.setVisibility(View.GONE);
            this.footerLandContainer.setVisibility(View.GONE);
        } else {
            // Only in portrait, and only while the exit panel is not on screen: infoLayout shows
            // in real navigation and infoLayoutSim in simulation. Landscape shows only the footer.
            this.infoLayout.setVisibility(!isLandscape && !exitLayout.isShown() && this.naviType != 2 ? View.VISIBLE : View.GONE);
            this.infoLayoutSim.setVisibility(!isLandscape && !exitLayout.isShown() && this.naviType == 2 ? View.VISIBLE : View.GONE);
            this.footerLandContainer.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        }
    }

    public void updatePopupPosition(PopupWindow popupWindow) {
        // The vertical offset is 20 px plus the custom bottom container's height, so popups stay
        // above any custom view.
        int offsetY = 20;
        if (this.customBottomContainer != null) {
            offsetY = offsetY + customBottomContainer.getHeight();
        }
        // A showing popup is updated in place, and the height of -1 keeps its current height.
        // Otherwise it is shown anchored at the bottom.
        if (popupWindow.isShowing()) {
            if (isLandscape) {
                if (this.crossImageShowing) {
                    // With a cross image in landscape, the popup takes the right half. With
                    // screenWidth 2400 that means x 1200 and width 1200.
                    popupWindow.update(screenWidth / 2, offsetY, screenWidth / 2, -1);
                } else {
                    popupWindow.update(landPanelWidth, offsetY, screenWidth - landPanelWidth, -1);
                }
            } else {
                popupWindow.update(0, offsetY, screenWidth, -1);
            }
        } else {
            if (isLandscape) {
                if (this.crossImageShowing) {
                    popupWindow.setWidth(screenWidth / 2);
                    popupWindow.showAtLocation(this.rootView, Gravity.BOTTOM, screenWidth / 2, offsetY);
                } else {
                    popupWindow.setWidth(screenWidth - landPanelWidth);
                    popupWindow.showAtLocation(this.rootView, Gravity.BOTTOM, landPanelWidth, offsetY);
                }
            } else {
                popupWindow.setWidth(screenWidth);
                popupWindow.showAtLocation(this.rootView, Gravity.BOTTOM, 0, offsetY);
            }
        }
    }


    /**
     * 读取屏幕尺寸
     */
    public void loadScreenSize() {
        // Reads the default display's pixel size, which updateLayout, the popups and the
        // intersection layout use as screen bounds.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
    }

    public synchronized void updateEta(InnerNaviInfo innerNaviInfo) {
        // A null info returns before any view is touched, so onUpdate does nothing until an info
        // is stored.
        if (innerNaviInfo == null) {
            return;
        }
        try {
            AMapNaviToViaInfo info = firstViaInfo(innerNaviInfo);

            // In ETA show mode 1 with a via point, the arrival time is hidden instead of shown.
            if ((AMapNavi.getInstance(context).getNaviSetting().getEtaShowMode() == 1) && (info != null)) {
                expectDateText.setVisibility(View.GONE);
                return;
            }
            // The text joins hour, an optional AM/PM marker and minute, each formatted by
            // ViewUtils from getPathRetainTime and the system 24-hour setting.
            boolean is24HourFormat = DateFormat.is24HourFormat(context);
            StringBuffer etaText = new StringBuffer();
            etaText.append(ViewUtils.formatHour(innerNaviInfo.getPathRetainTime()));
            String amPm = ViewUtils.formatAmPm(is24HourFormat, innerNaviInfo.getPathRetainTime());
            if (amPm != null) {
                etaText.append(amPm);
            }
            etaText.append(ViewUtils.formatMinute(innerNaviInfo.getPathRetainTime(), is24HourFormat));
            this.expectDateText.setVisibility(View.VISIBLE);
            this.expectDateText.setText(etaText.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void updateRemainInfo(NaviInfo naviInfo) {
        try {
            int remainTime,remainDistance;
            AMapNaviToViaInfo info = firstViaInfo(naviInfo);
            // ETA show mode 1 with a via point shows the via point's time and distance. Otherwise
            // the whole path's remaining figures are used.
            if ((AMapNavi.getInstance(context).getNaviSetting().getEtaShowMode() == 1) && (info != null)) {
                remainTime = info.getTime();
                remainDistance = info.getDistance();
            } else {
                remainTime = naviInfo.getPathRetainTime();
                remainDistance = naviInfo.getPathRetainDistance();
            }

            String timeStr = ViewUtils.formatRemainTime(remainTime);
            // Font sizes shrink with the combined length of the distance digits and the time
            // string. A size of 15 or more subtracts 4. A size of 14 subtracts 2. For example,
            // distance 123456 and an 8-character time give 14, so the sizes become 21 and 13.
            int size = String.valueOf(remainDistance).length() + timeStr.length();
            // 文字过长时缩小字号
            int shift = 0;
            if (size >= 15) {
                shift = 4;
            } else if (size > 13) {
                shift = 2;
            }
            if (this.remainDistanceText != null) {
                SpannableStringBuilder distance = ViewUtils.distanceText(remainDistance, 23 - shift, 15 - shift);
                this.remainDistanceText.setText(distance);
            }
            if (this.remainTimeText != null) {
                SpannableStringBuilder time = ViewUtils.timeText(timeStr, 23 - shift, 15 - shift);
                this.remainTimeText.setText(time);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

    }

    public void updateBroadcastButtons(int mode) {
        // Exactly one of the three panel buttons is selected for modes 1 to 3, and the main button
        // icon follows. Any other mode deselects all three and keeps the icon.
        this.silenceButton.setSelected(mode == 3);
        this.detailButton.setSelected(mode == 2);
        this.conciseButton.setSelected(mode == 1);
        if (mode == 3) {
            this.broadcastButton.setDayNightModeImageResource(R.drawable.btn_broadcast_silence_selected, R.drawable.btn_broadcast_silence_selected);
        } else if (mode == 2) {
            this.broadcastButton.setDayNightModeImageResource(R.drawable.btn_broadcast_detail_day, R.drawable.btn_broadcast_detail_night);
        } else if (mode == 1) {
            this.broadcastButton.setDayNightModeImageResource(R.drawable.btn_broadcast_concise_day, R.drawable.btn_broadcast_concise_night);
        }
    }

    public void closeNavi() {
        // Clears every pending countdown and auto-hide message, so no timer touches the views
        // after closing.
        this.handler.removeCallbacksAndMessages(null);
        Bundle bundle = new Bundle();
        // The bundle passed to closeScr carries from as 2 and the current routeId.
        bundle.putInt("from", 2);
        bundle.putInt("route_id", this.routeId);
        this.routeActivity.closeScr(bundle);
    }

    /**
     * 重新规划路线
     *
     * @param strategy
     */
    public void recalculateRoute(int strategy) {
        try {
            // After arrival, recalculation is replaced by a toast, and lastRecalcTime is not
            // updated.
            if (this.naviView.isArrivedEnd()) {
                FileUtils.showToast(context, "已到达目的地");
                return;
            }
            LogHelper.record("composite", "action:recalculate");
            // If the session manager instance is null, the exception is caught, and the route is
            // neither recalculated nor timestamped.
            Objects.requireNonNull(NaviSessionManager.getInstance(routeActivity));
            ViewUtils.showRecalculating(routeActivity);
            this.aMapNavi.reCalculateRoute(strategy);
            // The timestamp is taken only after the request is made, so a throw before this point
            // leaves the refresh throttle unchanged.
            this.lastRecalcTime = System.currentTimeMillis();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 复合图通知显示状态
     *
     * @param show
     */
    @Override
    public void showOrHideCrossImage(final boolean show) {
        // runOnUiThread runs the update on the UI thread, immediately when the caller is already
        // on it.
        this.routeActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LbsNaviPresenter.this.crossImageShowing = show;
                updateLayout();
                // The GPS views show only in real navigation with no cross image.
                LbsNaviPresenter.this.naviInfoLand.setGPSViewVisible(2 != naviType && !crossImageShowing);
                LbsNaviPresenter.this.naviInfoPort.setGPSViewVisible(2 != naviType && !crossImageShowing);
                // Showing a cross image also hides the service areas. Hiding it leaves them for
                // the next service area update.
                if (LbsNaviPresenter.this.crossImageShowing) {
                    LbsNaviPresenter.this.updateServiceAreas(null);
                }
            }
        });
    }

    @Override
    public void speedViewShowOrHideIntervalSegment(boolean show, float limitedSpeed) {
        // Acts only on a change. The new state is always recorded, but the margin moves only while
        // the forbidden panel is on screen. A limit of 60.0 gives a top margin of dp(66).
        if (this.intervalSegmentShown != show) {
            this.intervalSegmentShown = show;
            this.intervalSegmentValue = (int) limitedSpeed;
            if (this.forbiddenLayout.isShown()) {
                this.routeActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) forbiddenLayout.getLayoutParams();
                        if (LbsNaviPresenter.this.intervalSegmentShown) {
                            lp.topMargin = ViewUtils.dp(LbsNaviPresenter.this.context, 6 + LbsNaviPresenter.this.intervalSegmentValue);
                        } else {
                            lp.topMargin = ViewUtils.dp(LbsNaviPresenter.this.context, 6);
                        }
                        forbiddenLayout.setLayoutParams(lp);
                    }
                });
            }
        }
    }

    /**
     * 到达终点，隐藏相关界面
     */
    public void hideNaviViewsForArrival() {
        // After arrival, the map-mode controls and remaining info are hidden. The forbidden panel
        // is then re-evaluated, and isArrivedEnd now hides it.
        this.keepOnCaptionText.setVisibility(View.GONE);
        this.tmcButton.setVisibility(View.GONE);
        this.broadcastButton.setVisibility(View.GONE);
        this.roadNameText.setVisibility(View.GONE);
        this.remainInfoPortrait.setVisibility(View.GONE);
        this.expectInfoPortrait.setVisibility(View.GONE);
        // naviView's arrival handling must run before updateForbiddenVisibility, which reads its
        // arrival state.
        this.naviView.onArrivedEnd();
        updateForbiddenVisibility();
    }

    /**
     * 导航视图尺寸变化时重新布局
     */
    public void onLayoutChanged() {
        try {
            // Relays out only when the view size actually changes, so repeated layout passes at
            // the same size do nothing.
            if (viewHeight != naviView.getHeight() || viewWidth != naviView.getWidth()) {
                viewHeight = naviView.getHeight();
                viewWidth = naviView.getWidth();
                relayoutViews();
                updateMapCenter();
                updateMapPadding();
                naviView.layoutIntersectionView(isLandscape, screenWidth, screenHeight);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "LbsNaviView", "onLayout(boolean changed, int left, int top, int right, int bottom)");
        }
    }

    /**
     * 更新View属性
     */
    public void applyViewOptions() {
        /* 自定义道路交通态势 */
        this.viewOptions.setRouteOverlayOptions(new RouteOverlayOptions());
        // Replaces the route overlay options on every call. Only an hu view gets the custom
        // traffic textures and the start, end and car bitmaps.
        if (this.naviView instanceof hu) {
            RouteOverlayOptions options = viewOptions.getRouteOverlayOptions();
            options.setSmoothTraffic(BitmapFactory.decodeResource(this.resources, R.drawable.amap_navi_lbs_custtexture_green));
            options.setUnknownTraffic(BitmapFactory.decodeResource(this.resources, R.drawable.amap_navi_lbs_custtexture));
            options.setSlowTraffic(BitmapFactory.decodeResource(this.resources, R.drawable.amap_navi_lbs_custtexture_slow));
            options.setJamTraffic(BitmapFactory.decodeResource(this.resources, R.drawable.amap_navi_lbs_custtexture_bad));
            options.setVeryJamTraffic(BitmapFactory.decodeResource(this.resources, R.drawable.amap_navi_lbs_custtexture_grayred));
            options.setPassRoute(BitmapFactory.decodeResource(this.resources, R.drawable.amap_navi_lbs_pass_custtexture));
            /* 起点、终点、车标自定义图标 */
            this.viewOptions.setStartPointBitmap(Bitmap.createBitmap(new int[1], 1, 1, Bitmap.Config.ARGB_8888));
            this.viewOptions.setEndPointBitmap(BitmapFactory.decodeResource(this.resources, R.drawable.amap_navi_end_point));
            this.viewOptions.setCarBitmap(BitmapFactory.decodeResource(this.resources, R.drawable.amap_navi_lbs_navi_car));
        }

        // 是否自动放大和缩小地图
        boolean isAutoChangeZoom = FileUtils.getBoolean(context, "SCALE_AUTO_CHANGE", true);
        // Auto zoom defaults to true when the preference is absent. The value is reported to the
        // callback below.
        this.viewOptions.setAutoChangeZoom(isAutoChangeZoom);

        // One page flag enables real, mode and eyrie cross displays together.
        boolean isShowCrossImage = AmapNaviPage.getInstance().isShowCrossImage();
        // 是否显示路口放大图
        this.viewOptions.setRealCrossDisplayShow(isShowCrossImage);
        this.viewOptions.setModeCrossDisplayShow(isShowCrossImage);
        this.viewOptions.setEyrieCrossDisplay(isShowCrossImage);

        boolean isTrafficLineOn = AmapNaviPage.getInstance().isTrafficEnable();
        // 设置是否显示交通路况线
        this.viewOptions.setTrafficLine(isTrafficLineOn);

        // Auto lock car, leader line colour, tilt and auto gray are fixed values, not read from
        // preferences.
        this.viewOptions.setAutoLockCar(true);

        /*显示引导线*/
        this.viewOptions.setLeaderLineEnabled(Color.RED);
        // The stored day and night style defaults to the AUTO value when the preference is absent.
        int dayAndNightMode = FileUtils.getInt(context, "DAY_NIGHT_MODE", MapStyle.AUTO.getValue());

        this.viewOptions.setMapStyle(MapStyle.getEnum(dayAndNightMode), null);
        /**
         * 路线是否显示灰度过的部分
         */
        this.viewOptions.setAfterRouteAutoGray(true);
        // 设置 naviView 的视角
        this.viewOptions.setTilt(35);

        this.viewOptions.setDrawBackUpOverlay(AmapNaviPage.getInstance().isDrawBackUpOverlay());

        // The options reach naviView only here, after every field has been written.
        this.naviView.setViewOptions(this.viewOptions);

        // Turns off naviView's arrow on the route.
        this.naviView.showArrowOnRoute(false);
        // 播报模式
        int broadcastMode = AmapRouteActivity.isMuteMode
                ? 3
                : FileUtils.getInt(context, "SCALE_BROADCAST_CHANGE", 2);
        // Mute mode forces broadcast mode 3. Otherwise the stored value is used, defaulting to 2.
        updateBroadcastButtons(broadcastMode);
        // 获取车头朝向的方向模式
        int carDirectionMode = FileUtils.getInt(context, "CAR_DIRECTION_MODE", 2);
        // Car direction defaults to 2, which setCarDirectionMode maps to navi mode 0.
        setCarDirectionMode(carDirectionMode);

        // Each callback call has its own try, so one failing notification does not skip the
        // others.
        INaviInfoCallback callback = AmapNaviPage.getInstance().getCallback();
        if (callback != null) {
            try {
                callback.onScaleAutoChanged(isAutoChangeZoom);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                callback.onDayAndNightModeChanged(dayAndNightMode);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                callback.onNaviDirectionChanged(carDirectionMode);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                callback.onBroadcastModeChanged(AmapRouteActivity.isMuteMode
                        ? 3
                        : broadcastMode);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // onStopSpeaking is sent only in mute mode, after the broadcast mode has been
                // reported as 3.
                if (AmapRouteActivity.isMuteMode)
                    callback.onStopSpeaking();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 尺寸相关常量预加载
     */
    public void loadDimensions() {
        // Overwrites the shared static panel sizes. It must run before findViews-driven layout, so
        // padding, popups and logo margins use real sizes.
        statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        landPanelWidth = ViewUtils.dp(this.context, 180);
        landPanelHeight = ViewUtils.dp(this.context, 74);
        // The portrait panel height is read from a resource dimension, while the other sizes come
        // from ViewUtils.dp.
        portPanelHeight = (int) (resources.getDimension(com.king.zxing.R.drawable.abc_switch_thumb_material));
        portPanelHeightSmall = ViewUtils.dp(this.context, 40);

        // Every panel animation gets 300 ms. The animation objects are created with the presenter
        // and reused on every show or hide.
        exitPanelInAnim.setDuration(300);
        infoPanelOutAnim.setDuration(300);
        exitPanelOutAnim.setDuration(300);
        infoPanelInAnim.setDuration(300);
        broadcastPanelInAnim.setDuration(300);
    }
}
