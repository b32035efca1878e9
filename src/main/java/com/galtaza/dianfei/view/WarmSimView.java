/*
 * Notice banner that inflates view_warm_sim from each constructor and keeps its title, subtitle,
 * icon and close views. showNotice fills in the texts and the icon, sizes the icon according to
 * which drawable it is, then makes the banner visible.
 */
package com.galtaza.dianfei.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtaza.dianfei.R;

import common.util.AppUtils;

public class WarmSimView extends RelativeLayout {

    public TextView titleView;
    public TextView subtitleView;
    public ImageView iconView;
    public View closeView;

    public WarmSimView(Context context) {
        super(context);
        initViews(context);
    }

    public WarmSimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public WarmSimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_warm_sim, this);
        titleView = findViewById(R.id.txt_title);
        subtitleView = findViewById(R.id.txt_small_title);
        iconView = findViewById(R.id.img);
        closeView = findViewById(R.id.triangle_close);
    }

    public void showNotice(String title, String subtitle, int resouceid) {
        titleView.setText(title);
        subtitleView.setText(subtitle);
        iconView.setImageResource(resouceid);
        // LayoutParams here resolves to RelativeLayout.LayoutParams, so the icon's parent in the
        // layout must be a RelativeLayout or the cast throws ClassCastException.
        LayoutParams params = (LayoutParams) iconView.getLayoutParams();
        // icon_dm1_2 gets a 16 by 16 dp square; any other resource gets 9 dp wide by 16 dp tall,
        // set on the existing params object in place.
        if (resouceid == R.drawable.icon_dm1_2) {
            params.width = (AppUtils.dpToPx(getContext(), 16));
            params.height = (AppUtils.dpToPx(getContext(), 16));
        } else {
            params.width = (AppUtils.dpToPx(getContext(), 9));
            params.height = (AppUtils.dpToPx(getContext(), 16));
        }
        setVisibility(VISIBLE);
    }
}
