/*
 * Navigation bar that inflates view_nav_bar into itself and exposes its left container, title text
 * and right container as public fields, so callers fill the bar directly by adding views to either
 * container and setting the title. Every constructor runs initView, so the three fields are set
 * once construction finishes.
 */
package com.galtaza.dianfei.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galtaza.dianfei.R;

public class NavBarView extends LinearLayout {

    public FrameLayout leftContainer;
    public TextView titleView;
    public FrameLayout rightContainer;

    public NavBarView(Context context) {
        super(context);
        initView(context);
    }

    public NavBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NavBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    public final void initView(Context ctx){
        LayoutInflater.from(ctx).inflate(R.layout.view_nav_bar, this);
        leftContainer = (FrameLayout) findViewById(R.id.leftContainer);
        titleView = (TextView) findViewById(R.id.title);
        rightContainer = (FrameLayout) findViewById(R.id.rightContainer);

    }

}
