/*
 * Placeholder view that inflates view_empty_tip into itself and keeps its icon, title and subtitle
 * views, so setTip can fill all three in one call. Each constructor runs initView, so the child
 * references exist whichever constructor the inflater or code uses.
 */
package com.galtaza.dianfei.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtaza.dianfei.R;

public class EmptyTipView extends RelativeLayout {
    public ImageView icon;
    public TextView titleView;
    public TextView subtitleView;

    public EmptyTipView(Context context) {
        super(context);
        initView(context);
    }

    public EmptyTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EmptyTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context ctx){
        LayoutInflater.from(ctx).inflate(R.layout.view_empty_tip, this);
        icon = findViewById(R.id.empty_icon);
        titleView = findViewById(R.id.empty_title);
        subtitleView = findViewById(R.id.empty_content);
    }

    /**
     * iconId is a drawable resource id; the two strings are shown as given.
     */
    public void setTip(String title, String subtitle, int iconId){
        icon.setImageResource(iconId);
        titleView.setText(title);
        subtitleView.setText(subtitle);
    }
}
