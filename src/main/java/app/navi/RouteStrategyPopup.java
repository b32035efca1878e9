/*
 * Builds a full-screen navigation settings popup from a navigation SDK layout, with route
 * preference tabs, broadcast mode, day/night style, map direction, auto scale, voice-during-call
 * and music volume mode. The constructor inflates the layout, looks up each control, attaches
 * listener objects that are given this popup, then calls restoreSettings to copy persisted
 * FileUtils values into the controls and into the AMapNavi engine. The flags tab1On to tab4On are
 * state shared by restoreSettings, the two static tab rules and the tabs' selected state:
 * toggleStrategyTab keeps car preferences and applyStrategyTab keeps motorcycle ones, each under
 * its own set of keys. processNightMode walks the view tree to restyle it when night styling is
 * enabled.
 */
package app.navi;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapRouteActivity;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.enums.MapStyle;
import com.amap.api.navi.view.nightmode.NightMode;
import com.amap.api.navi.view.nightmode.NightModeCheckBox;
import com.amap.api.navi.view.nightmode.NightModeImageView;
import com.amap.api.navi.view.nightmode.NightModeLinearLayout;
import com.amap.api.navi.view.nightmode.NightModeRadioButton;
import com.amap.api.navi.view.nightmode.NightModeTextView;
import com.king.zxing.R;

import common.util.FileUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 路线策略选择菜单
 *
 */
public final class RouteStrategyPopup extends PopupWindow implements NightMode
{
	public Context context;
	public Resources resources;
	public NightModeLinearLayout rootLayout;
	public NightModeLinearLayout strategyLayout;
	public NightModeLinearLayout broadcastLayout;
	public NightModeLinearLayout navModeLayout;
	public NightModeLinearLayout dayNightLayout;
	public RadioGroup broadcastGroup;
	public NightModeRadioButton broadcastLeft;
	public NightModeRadioButton broadcastCenter;
	public NightModeRadioButton broadcastRight;
	public NightModeLinearLayout strategyTab1Layout;
	public NightModeLinearLayout strategyTab2Layout;
	public NightModeLinearLayout strategyTab3Layout;
	public NightModeLinearLayout strategyTab4Layout;
	public NightModeImageView strategyTab1Image;
	public NightModeImageView strategyTab2Image;
	public NightModeImageView strategyTab3Image;
	public NightModeImageView strategyTab4Image;
	public NightModeTextView strategyTab1Text;
	public NightModeTextView strategyTab2Text;
	public NightModeTextView strategyTab3Text;
	public NightModeTextView strategyTab4Text;
	public NightModeTextView nightAutoText;
	public NightModeTextView nightDayText;
	public NightModeTextView nightNightText;
	public NightModeRadioButton radio3dUp;
	public NightModeRadioButton radio2dNorth;
	public NightModeCheckBox scaleAutoCheck;
	public NightModeCheckBox callChangeCheck;
	public NightModeRadioButton musicMode1;
	public NightModeRadioButton musicMode2;
	/**
	 * Constructor flag that shows the broadcast, navigation-mode and day/night sections, and
	 * without which processNightMode does nothing.
	 */
	public boolean nightMode;
	/**
	 * Each flag mirrors the selected state of its tab layout and is persisted under
	 * NAVI_STRATEGY_TABn for cars or NAVI_STRATEGY_TABn_MOTO for motorcycles; restoreSettings
	 * picks the key set by navigation type.
	 */
	public boolean tab1On = false;
	public boolean tab2On = false;
	public boolean tab3On = false;
	public boolean tab4On = false;
	public StrategyListener listener;
	/**
	 * Loaded in the constructor; in motorcycle mode tab 1's image is picked from these two by
	 * tab1On.
	 */
	public Drawable motorLightSelected = null;
	public Drawable motorLightDay = null;
	/**
	 * Shared by every instance; this class only ever sets it to 10, on any touch in the popup and
	 * on every broadcast mode change.
	 */
	public static int idleCounter = 10;

	/**
	 * Inflates and wires the panel, then restores saved settings; nightMode decides which sections
	 * show and whether processNightMode restyles anything.
	 */
	public RouteStrategyPopup(Context context, boolean nightMode)
	{
		this.context = context;
		this.resources = ResourceHelper.getResources(context);

		this.nightMode = nightMode;

		// 按主题加载资源，返回值未使用
		if (!nightMode)
		{
			// The same two theme id values make processNightMode return early, so a theme that
			// matches here also keeps its views unrestyled later.
			if (ResourceHelper.themeId == R.dimen.abc_action_bar_default_padding_end_material)
			{
				resources.getDrawable(com.amap.api.navi.R.drawable.amap_navi_route_select_tab_bg_black);
				resources.getDrawable(com.amap.api.navi.R.drawable.amap_navi_strategy_select_tab_bg_pressed_black);

				Color.parseColor("#B4343437");
				Color.parseColor("#FF343437");

				resources.getDrawable(com.amap.api.navi.R.drawable.amap_navi_preference_avoid_jam_black);
				resources.getDrawable(com.amap.api.navi.R.drawable.amap_navi_preference_avoid_jam_press_black);

				resources.getDrawable(com.amap.api.navi.R.drawable.amap_navi_preference_avoid_fee_black);
				resources.getDrawable(com.amap.api.navi.R.drawable.amap_navi_preference_avoid_fee_press_black);

				resources.getDrawable(com.amap.api.navi.R.drawable.amap_navi_preference_avoid_highway_black);
				resources.getDrawable(com.amap.api.navi.R.drawable.amap_navi_preference_avoid_highway_press_black);

				resources.getDrawable(com.amap.api.navi.R.drawable.amap_navi_preference_highway_preferred_black);
				resources.getDrawable(com.amap.api.navi.R.drawable.amap_navi_preference_highway_preferred_press_black);
			}
			else if (ResourceHelper.themeId == R.dimen.abc_action_bar_default_height_material)
			{
				Color.parseColor("#7F202022");
				Color.parseColor("#CC202022");

				resources.getDrawable(com.amap.api.navi.R.drawable.amap_navi_route_select_tab_bg_white);
				resources.getDrawable(com.amap.api.navi.R.drawable.amap_navi_strategy_select_tab_bg_pressed_white);

				resources.getDrawable(com.amap.api.navi.R.drawable.amap_navi_preference_avoid_jam_white);
				resources.getDrawable(com.amap.api.navi.R.drawable.amap_navi_preference_avoid_jam_press_white);

				resources.getDrawable(com.amap.api.navi.R.drawable.amap_navi_preference_avoid_fee_white);
				resources.getDrawable(com.amap.api.navi.R.drawable.amap_navi_preference_avoid_fee_press_white);

				resources.getDrawable(com.amap.api.navi.R.drawable.amap_navi_preference_avoid_highway_white);
				resources.getDrawable(com.amap.api.navi.R.drawable.amap_navi_preference_avoid_highway_press_white);

				resources.getDrawable(com.amap.api.navi.R.drawable.amap_navi_preference_highway_preferred_white);
				resources.getDrawable(com.amap.api.navi.R.drawable.amap_navi_preference_highway_preferred_press_white);
			}
			else
			{
				resources.getDrawable(com.amap.api.navi.R.drawable.amap_navi_route_select_tab_bg);
				resources.getDrawable(com.amap.api.navi.R.drawable.amap_navi_strategy_select_tab_bg_pressed);

				resources.getDrawable(com.amap.api.navi.R.drawable.amap_navi_preference_avoid_jam);
				resources.getDrawable(com.amap.api.navi.R.drawable.amap_navi_preference_avoid_jam_press);

				resources.getDrawable(com.amap.api.navi.R.drawable.amap_navi_preference_avoid_fee);
				resources.getDrawable(com.amap.api.navi.R.drawable.amap_navi_preference_avoid_fee_press);

				resources.getDrawable(com.amap.api.navi.R.drawable.amap_navi_preference_avoid_highway);
				resources.getDrawable(com.amap.api.navi.R.drawable.amap_navi_preference_avoid_highway_press);

				resources.getDrawable(com.amap.api.navi.R.drawable.amap_navi_preference_highway_preferred);
				resources.getDrawable(com.amap.api.navi.R.drawable.amap_navi_preference_highway_preferred_press);
			}
		}

		// Returning false lets the touch continue through normal popup dispatch; the interceptor
		// only resets idleCounter.
		setTouchInterceptor(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent e)
			{
				idleCounter = 10;
				return false;
			}
		});

		// The inflated root must be a NightModeLinearLayout or this cast throws; with a null
		// parent the root's own layout params are not applied here.
		rootLayout = (NightModeLinearLayout) ResourceHelper
				.inflate(context, com.amap.api.navi.R.layout.amap_navi_lbs_route_foot_layout_strategy, null);

		strategyLayout = (NightModeLinearLayout) rootLayout
				.findViewById(com.amap.api.navi.R.id.navi_sdk_layout_strategy);
		broadcastLayout = (NightModeLinearLayout) rootLayout
				.findViewById(com.amap.api.navi.R.id.navi_sdk_rly_broadcast);
		navModeLayout = (NightModeLinearLayout) rootLayout.findViewById(com.amap.api.navi.R.id.navigation_mode_view);
		dayNightLayout = (NightModeLinearLayout) rootLayout
				.findViewById(com.amap.api.navi.R.id.navigation_dayNight_mode);
		
		motorLightSelected = resources.getDrawable(com.amap.api.navi.R.drawable.amap_default_navi_setting_motor_default_light_selected);
		motorLightDay = resources.getDrawable(com.amap.api.navi.R.drawable.amap_default_navi_setting_motor_default_light_day);

		// Only this branch touches the music mode row, so when voice assist is off or nightMode is
		// false its visibility stays whatever the layout declares.
		if(AmapNaviPage.getInstance().showVoiceAssistEnable() && nightMode) {
			rootLayout.findViewById(com.amap.api.navi.R.id.navi_music_mode_view).setVisibility(View.VISIBLE);
			
		}
		// With nightMode false these three sections are gone, leaving the strategy tabs and the
		// complete button.
		broadcastLayout.setVisibility(nightMode ? View.VISIBLE : View.GONE);
		navModeLayout.setVisibility(nightMode ? View.VISIBLE : View.GONE);
		dayNightLayout.setVisibility(nightMode ? View.VISIBLE : View.GONE);

		Button completeButton = (Button) rootLayout
				.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_complete);
		// Catching Throwable keeps a failure in dismiss from escaping the click handler; the
		// failure is only printed.
		completeButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				try
				{
					dismiss();
				}
				catch (Throwable e)
				{
					e.printStackTrace();
				}
			}
		});

		broadcastGroup = (RadioGroup) rootLayout.findViewById(com.amap.api.navi.R.id.navi_sdk_rg_broadcast_model);

		broadcastLeft = (NightModeRadioButton) rootLayout
				.findViewById(com.amap.api.navi.R.id.navi_sdk_rly_btn_left);
		broadcastCenter = (NightModeRadioButton) rootLayout
				.findViewById(com.amap.api.navi.R.id.navi_sdk_rly_btn_center);
		broadcastRight = (NightModeRadioButton) rootLayout
				.findViewById(com.amap.api.navi.R.id.navi_sdk_rly_btn_right);
		// One listener instance serves all three buttons and is given this popup so it can reach
		// setBroadcastMode and the views.
		BroadcastModeClickListener broadcastListener = new BroadcastModeClickListener(this);
		broadcastLeft.setOnClickListener(broadcastListener);
		broadcastCenter.setOnClickListener(broadcastListener);
		broadcastRight.setOnClickListener(broadcastListener);

		strategyTab1Layout = (NightModeLinearLayout) rootLayout
				.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab1);
		strategyTab2Layout = (NightModeLinearLayout) rootLayout
				.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab2);
		strategyTab3Layout = (NightModeLinearLayout) rootLayout
				.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab3);
		strategyTab4Layout = (NightModeLinearLayout) rootLayout
				.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab4);
		strategyTab1Image = (NightModeImageView) rootLayout
				.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab1_image);
		strategyTab2Image = (NightModeImageView) rootLayout
				.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab2_image);
		strategyTab3Image = (NightModeImageView) rootLayout
				.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab3_image);
		strategyTab4Image = (NightModeImageView) rootLayout
				.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab4_image);
		strategyTab1Text = (NightModeTextView) rootLayout
				.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab1_text);
		strategyTab2Text = (NightModeTextView) rootLayout
				.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab2_text);
		strategyTab3Text = (NightModeTextView) rootLayout
				.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab3_text);
		strategyTab4Text = (NightModeTextView) rootLayout
				.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab4_text);
		// A single listener serves all four tab layouts; toggleStrategyTab fires it again through
		// performClick, so it handles both user clicks and those nested ones.
		StrategyTabClickListener strategyTabListener = new StrategyTabClickListener(this);
		strategyTab1Layout.setOnClickListener(strategyTabListener);
		strategyTab2Layout.setOnClickListener(strategyTabListener);
		strategyTab3Layout.setOnClickListener(strategyTabListener);
		strategyTab4Layout.setOnClickListener(strategyTabListener);

		// When the SDK hides the preference view, the broadcast section moves to the top, so its
		// top margin is zeroed to drop the gap; the cast assumes its parent is a LinearLayout.
		if (!AmapNaviPage.getInstance().isShowRouteStrategyPreferenceView())
		{
			strategyLayout.setVisibility(View.GONE);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) broadcastLayout.getLayoutParams();
			lp.topMargin = 0;
			broadcastLayout.setLayoutParams(lp);
		}

		// Forces day styling on every tab view when night support is off, since processNightMode
		// will return early and never restyle them.
		if (!nightMode)
		{
			strategyTab1Layout.processNightMode(false);
			strategyTab1Image.processNightMode(false);
			strategyTab1Text.processNightMode(false);

			strategyTab2Layout.processNightMode(false);
			strategyTab2Image.processNightMode(false);
			strategyTab2Text.processNightMode(false);

			strategyTab3Layout.processNightMode(false);
			strategyTab3Image.processNightMode(false);
			strategyTab3Text.processNightMode(false);

			strategyTab4Layout.processNightMode(false);
			strategyTab4Image.processNightMode(false);
			strategyTab4Text.processNightMode(false);
		}

		DayNightClickListener dayNightListener = new DayNightClickListener(this);
		nightAutoText = (NightModeTextView) rootLayout
				.findViewById(com.amap.api.navi.R.id.navi_sdk_nightmode_select_auto);
		nightAutoText.setOnClickListener(dayNightListener);

		nightDayText = (NightModeTextView) rootLayout
				.findViewById(com.amap.api.navi.R.id.navi_sdk_nightmode_select_day);
		nightDayText.setOnClickListener(dayNightListener);

		nightNightText = (NightModeTextView) rootLayout
				.findViewById(com.amap.api.navi.R.id.navi_sdk_nightmode_select_night);
		nightNightText.setOnClickListener(dayNightListener);

		radio3dUp = (NightModeRadioButton) rootLayout.findViewById(com.amap.api.navi.R.id.navigation_3d_up_radio_btn);
		radio2dNorth = (NightModeRadioButton) rootLayout
				.findViewById(com.amap.api.navi.R.id.navigation_2d_north_radio_btn);
		DirectionClickListener directionListener = new DirectionClickListener(this);
		radio3dUp.setOnClickListener(directionListener);
		radio2dNorth.setOnClickListener(directionListener);

		scaleAutoCheck = (NightModeCheckBox) rootLayout.findViewById(com.amap.api.navi.R.id.chk_scale_auto_change);
		scaleAutoCheck.setOnClickListener(new ScaleToggleListener(this));
		
		callChangeCheck = (NightModeCheckBox) rootLayout.findViewById(com.amap.api.navi.R.id.call_change);
		musicMode1 = (NightModeRadioButton) rootLayout.findViewById(com.amap.api.navi.R.id.navi_music_mode_1);
		musicMode2 = (NightModeRadioButton)	rootLayout.findViewById(com.amap.api.navi.R.id.navi_music_mode_2);
		VoiceModeClickListener voiceModeListener  =  new VoiceModeClickListener(this);
		callChangeCheck.setOnClickListener(voiceModeListener);
		musicMode2.setOnClickListener(voiceModeListener);
		musicMode1.setOnClickListener(voiceModeListener);
		// Must follow all the findViewById lookups because restoreSettings dereferences the tabs,
		// texts, radios and checkboxes; it also calls setBroadcastMode, so building the popup
		// already pushes the saved broadcast mode to AMapNavi and may start or stop speech.
		restoreSettings(context);

		// Full-screen, focusable, dismissible by outside touch, drawn over a translucent black
		// background whose alpha byte is 0xB0.
		setContentView(rootLayout);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xB0000000));
		
		// Runs after restoreSettings so tab1On already holds the saved motorcycle value when the
		// tab 1 image is chosen; the day and night images are set first, then day styling is
		// forced and the label replaced.
		if (AmapNaviPage.getInstance().getNaviType() == AmapNaviType.MOTORCYCLE)
		{
			strategyTab1Image.setDayModeImage(ResourceHelper.getResources(context).getDrawable(com.amap.api.navi.R.drawable.ns_preference_default_moto_selector_day));
			strategyTab1Image.setNightModeImage(ResourceHelper.getResources(context).getDrawable(com.amap.api.navi.R.drawable.ns_preference_default_moto_selector_night));
			strategyTab1Image.setImageDrawable(tab1On? motorLightSelected:motorLightDay);
			strategyTab1Image.processNightMode(false);
			strategyTab1Text.setText("高德推荐");
		}
		
	}

	/**
	 * Declares no methods; setBroadcastMode uses the listener field only as a non-null gate for
	 * notifying the SDK callback.
	 */
	public interface StrategyListener
	{
	}

	/**
	 * Index 3 means mute and checks the right button, index 2 checks the left button, and any
	 * other value checks the center one. Only non-mute indices are saved to SCALE_BROADCAST_CHANGE
	 * and passed to AMapNavi, so muting keeps the last spoken mode stored. Example: calling with 1
	 * stores 1 and checks center; calling with 3 afterwards checks right and leaves 1 stored for
	 * restoreSettings to use once unmuted.
	 */
	public final void setBroadcastMode(int index)
	{
		try
		{
			boolean isMuteMode;
			if (index == 3)
			{
				isMuteMode = true;
			}
			else
			{
				isMuteMode = false;
			}

			AMapNavi mapNavi = AMapNavi.getInstance(context);

			RouteStrategyPopup.idleCounter = 10;
			if (index == 3)
			{
				broadcastGroup.check(com.amap.api.navi.R.id.navi_sdk_rly_btn_right);
			}
			else
			{
				int id = index == 2? com.amap.api.navi.R.id.navi_sdk_rly_btn_left
						: com.amap.api.navi.R.id.navi_sdk_rly_btn_center;
				broadcastGroup.check(id);
				FileUtils.putInt(context, "SCALE_BROADCAST_CHANGE", index);
				mapNavi.setBroadcastMode(index);
			}

			// Mute is kept both in the static AmapRouteActivity flag, which restoreSettings reads
			// first, and in SCALE_MUTA_CHANGE.
			AmapRouteActivity.isMuteMode = isMuteMode;
			FileUtils.putBoolean(context, "SCALE_MUTA_CHANGE", isMuteMode);
			

			// Speech is started or stopped here only when AMapNavi uses its inner voice; otherwise
			// only the mode and mute flags change.
			if (mapNavi.getIsUseInnerVoice())
			{
				if (isMuteMode)
				{
					mapNavi.stopSpeak();
				}
				else
				{
					mapNavi.startSpeak();
				}
			}

			// The inner try keeps an exception thrown by the SDK callback from skipping the log
			// line below; onStopSpeaking is sent only for the mute index.
			if (listener != null)
			{
				try
				{
					INaviInfoCallback callback = AmapNaviPage.getInstance().getCallback();
					if (callback != null)
					{
						callback.onBroadcastModeChanged(index);
						if (3 == index)
						{
							callback.onStopSpeaking();
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			LogHelper.log("composite", "broadcast:" + index);
		}
		catch (Throwable th)
		{
			th.printStackTrace();
		}
	}

	/**
	 * Reapplies every stored setting to the views. The broadcast mode goes through
	 * setBroadcastMode, so it also reaches AMapNavi and the saved keys, while the other settings
	 * only set checked or selected state.
	 */
	public final void restoreSettings(Context context)
	{
		// The static mute flag wins; otherwise the saved mode is used, and with nothing saved it
		// defaults to 2, which checks the left button.
		setBroadcastMode(AmapRouteActivity.isMuteMode ? 3
						: FileUtils.getInt(this.context, "SCALE_BROADCAST_CHANGE", 2));

		// Motorcycle defaults select tab 1 only, matching applyStrategyTab, which always leaves
		// exactly one tab on.
		if (AmapNaviPage.getInstance().getNaviType() == AmapNaviType.MOTORCYCLE)
		{
			this.tab1On = FileUtils.getBooleanOrDefault(context, "NAVI_STRATEGY_TAB1_MOTO", true);
			strategyTab1Layout.setSelected(this.tab1On);

			this.tab2On = FileUtils.getBooleanOrDefault(context, "NAVI_STRATEGY_TAB2_MOTO", false);
			strategyTab2Layout.setSelected(this.tab2On);

			this.tab3On = FileUtils.getBooleanOrDefault(context, "NAVI_STRATEGY_TAB3_MOTO", false);
			strategyTab3Layout.setSelected(this.tab3On);

			this.tab4On = FileUtils.getBooleanOrDefault(context, "NAVI_STRATEGY_TAB4_MOTO", false);
			strategyTab4Layout.setSelected(this.tab4On);
		}
		else
		{
			// Car keys are read without an explicit default, so a fresh install gets whatever
			// FileUtils.getBoolean returns for a missing key.
			this.tab1On = FileUtils.getBoolean(context, "NAVI_STRATEGY_TAB1");
			strategyTab1Layout.setSelected(this.tab1On);

			this.tab2On = FileUtils.getBoolean(context, "NAVI_STRATEGY_TAB2");
			strategyTab2Layout.setSelected(this.tab2On);

			this.tab3On = FileUtils.getBoolean(context, "NAVI_STRATEGY_TAB3");
			strategyTab3Layout.setSelected(this.tab3On);

			this.tab4On = FileUtils.getBoolean(context, "NAVI_STRATEGY_TAB4");
			strategyTab4Layout.setSelected(this.tab4On);
		}


		// At most one of the three texts is selected; a stored value matching none of the three
		// MapStyle values leaves all three unselected.
		int mode = FileUtils.getInt(context, "DAY_NIGHT_MODE",
				MapStyle.AUTO.getValue());
		nightAutoText.setSelected(mode == MapStyle.AUTO.getValue());
		nightDayText.setSelected(mode == MapStyle.DAY.getValue());
		nightNightText.setSelected(mode == MapStyle.NIGHT.getValue());

		// Only 2 and 1 are handled; any other stored direction leaves both radios in their layout
		// state.
		int dir = FileUtils.getInt(context,"CAR_DIRECTION_MODE", 2);
		if (dir == 2)
		{
			radio3dUp.setSelected(true);
			radio2dNorth.setSelected(false);
		}
		else if (dir == 1)
		{
			radio3dUp.setSelected(false);
			radio2dNorth.setSelected(true);
		}

		// Auto scale defaults to on when never saved.
		boolean autoScale = FileUtils.getBooleanOrDefault(context, "SCALE_AUTO_CHANGE", true);
		scaleAutoCheck.setChecked(autoScale);
		
		// Exactly one music mode is selected: stored value 1 selects mode 2, any other value,
		// including the default 0, selects mode 1.
		boolean announceVoiceWhenCall = FileUtils.getBooleanOrDefault(context, "LISTEN_TO_VOICE_DURING_CALL", false);
		int currentVoiceMode = FileUtils.getInt(context, "MUSIC_VOLUME_MODE", 0);
		callChangeCheck.setChecked(announceVoiceWhenCall);
		musicMode2.setSelected(currentVoiceMode==1?true:false);
		musicMode1.setSelected(currentVoiceMode==1?false:true);
	}

	
	// 多选切换，第4项与第2、3项互斥
	public static boolean toggleStrategyTab(RouteStrategyPopup strategyPopup, int id) 
	{
		// Each branch flips one flag, saves it under the car keys and sets that tab's selected
		// state; it always returns false. Exclusivity goes through performClick, so the other tab
		// changes only if its click listener calls this method again. Example: tab 2 on and tab 4
		// off, tab 4 clicked: tab4On becomes true and is saved, then tab 2 is clicked, flips off,
		// sees tab4On true but tab2On false so clicks nothing back, and tab 4 is finally selected.
		// The nested call turns its own flag off first, which stops the clicks from bouncing.
		if (id == com.amap.api.navi.R.id.navi_sdk_strategy_select_tab1)
		{
			strategyPopup.tab1On = !strategyPopup.tab1On;
			FileUtils.putBoolean(strategyPopup.context,"NAVI_STRATEGY_TAB1",
					strategyPopup.tab1On);
			strategyPopup.strategyTab1Layout.setSelected(strategyPopup.tab1On);
		}
		else if (id == com.amap.api.navi.R.id.navi_sdk_strategy_select_tab2)
		{
			strategyPopup.tab2On = !strategyPopup.tab2On;
			FileUtils.putBoolean(strategyPopup.context,"NAVI_STRATEGY_TAB2",
					strategyPopup.tab2On);
			// Tab 2's new value is saved before tab 4's nested click, so both keys are written
			// even if that click fails.
			if (strategyPopup.tab2On && strategyPopup.tab4On)
			{
				strategyPopup.strategyTab4Layout.performClick();
			}
			strategyPopup.strategyTab2Layout.setSelected(strategyPopup.tab2On);
		}
		else if (id == com.amap.api.navi.R.id.navi_sdk_strategy_select_tab3)
		{
			strategyPopup.tab3On = !strategyPopup.tab3On;
			FileUtils.putBoolean(strategyPopup.context,"NAVI_STRATEGY_TAB3",
					strategyPopup.tab3On);
			if (strategyPopup.tab3On && strategyPopup.tab4On)
			{
				strategyPopup.strategyTab4Layout.performClick();
			}
			strategyPopup.strategyTab3Layout.setSelected(strategyPopup.tab3On);
		}
		else if (id == com.amap.api.navi.R.id.navi_sdk_strategy_select_tab4)
		{
			strategyPopup.tab4On = !strategyPopup.tab4On;
			FileUtils.putBoolean(strategyPopup.context,"NAVI_STRATEGY_TAB4",
					strategyPopup.tab4On);
			// Tab 3 is checked before tab 2, so with both on, tab 3 is turned off first, then tab
			// 2.
			if (strategyPopup.tab4On && strategyPopup.tab3On)
			{
				strategyPopup.strategyTab3Layout.performClick();
			}
			if (strategyPopup.tab4On && strategyPopup.tab2On)
			{
				strategyPopup.strategyTab2Layout.performClick();
			}
			strategyPopup.strategyTab4Layout.setSelected(strategyPopup.tab4On);
		}

		return false;
	}

	// 单选切换，保存到摩托车策略
	public static boolean applyStrategyTab(RouteStrategyPopup strategyPopup,
			int id)
	{
		// Keeps exactly one tab on, with tab 1 as the fallback, and always returns true. Clicking
		// tab 1 while it is on returns at once without saving, so tab 1 cannot be turned off
		// directly.
		if (id == com.amap.api.navi.R.id.navi_sdk_strategy_select_tab1)
		{
			if (strategyPopup.tab1On)
			{
				return true;
			}
			strategyPopup.tab1On = true;
			strategyPopup.tab2On = false;
			strategyPopup.tab3On = false;
			strategyPopup.tab4On = false;
		}
		else if (id == com.amap.api.navi.R.id.navi_sdk_strategy_select_tab2)
		{
			// Turning a tab on clears every other tab; turning it off falls back to tab 1.
			// Example: tab 2 on, tab 2 clicked: tab2On false, tab1On true, tabs 3 and 4 false.
			strategyPopup.tab2On = !strategyPopup.tab2On;
			if (strategyPopup.tab2On)
			{
				strategyPopup.tab1On = false;
			}
			else
			{
				strategyPopup.tab1On = true;
			}
			strategyPopup.tab3On = false;
			strategyPopup.tab4On = false;
		}
		else if (id == com.amap.api.navi.R.id.navi_sdk_strategy_select_tab3)
		{
			strategyPopup.tab3On = !strategyPopup.tab3On;
			if (strategyPopup.tab3On)
			{
				strategyPopup.tab1On = false;
			}
			else
			{
				strategyPopup.tab1On = true;
			}
			strategyPopup.tab2On = false;
			strategyPopup.tab4On = false;
		}
		else if (id == com.amap.api.navi.R.id.navi_sdk_strategy_select_tab4)
		{
			strategyPopup.tab4On = !strategyPopup.tab4On;
			if (strategyPopup.tab4On)
			{
				strategyPopup.tab1On = false;
			}
			else
			{
				strategyPopup.tab1On = true;
			}
			strategyPopup.tab2On = false;
			strategyPopup.tab3On = false;
		}

		// All four motorcycle keys are written on every change, so the stored set always matches
		// the flags and restoreSettings reads back one selected tab.
		FileUtils.putBoolean(strategyPopup.context, "NAVI_STRATEGY_TAB1_MOTO",
				strategyPopup.tab1On);
		FileUtils.putBoolean(strategyPopup.context, "NAVI_STRATEGY_TAB2_MOTO",
				strategyPopup.tab2On);
		FileUtils.putBoolean(strategyPopup.context, "NAVI_STRATEGY_TAB3_MOTO",
				strategyPopup.tab3On);
		FileUtils.putBoolean(strategyPopup.context, "NAVI_STRATEGY_TAB4_MOTO",
				strategyPopup.tab4On);

		strategyPopup.strategyTab1Layout.setSelected(strategyPopup.tab1On);
		strategyPopup.strategyTab2Layout.setSelected(strategyPopup.tab2On);
		strategyPopup.strategyTab3Layout.setSelected(strategyPopup.tab3On);
		strategyPopup.strategyTab4Layout.setSelected(strategyPopup.tab4On);

		return true;
	}

	/**
	 * Depth-first walk that appends each NightMode child before its descendants; a child that is
	 * both NightMode and ViewGroup is added and also searched. The group passed in is not added,
	 * so callers add it themselves.
	 */
	public final void collectNightModeViews(List<NightMode> views, ViewGroup group)
	{
		for (int i = 0; i < group.getChildCount(); i++)
		{
			View child = group.getChildAt(i);
			if (child instanceof NightMode)
			{
				views.add((NightMode) child);
			}
			if (child instanceof ViewGroup)
			{
				collectNightModeViews(views, (ViewGroup) child);
			}
		}
	}

	/**
	 * Does nothing unless the constructor flag was true and the theme id is neither of the two
	 * values the constructor checks. Otherwise it applies isNightMode to the root first and then
	 * to every NightMode view below it, in tree order.
	 */
	@Override
	public final void processNightMode(boolean isNightMode)
	{
		if (!nightMode)
		{
			return;
		}

		if (ResourceHelper.themeId == R.dimen.abc_action_bar_default_padding_end_material
				|| ResourceHelper.themeId == R.dimen.abc_action_bar_default_height_material)
		{
			return;
		}

		List<NightMode> list = new LinkedList<NightMode>();
		list.add(rootLayout);
		collectNightModeViews(list, rootLayout);
		for (NightMode elt : list)
		{
			if (elt != null)
			{
				elt.processNightMode(isNightMode);
			}
		}
	}

}
