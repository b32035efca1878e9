/*
 * Menu item view that inflates view_main_item into itself, keeps the icon and label views it
 * contains, and lets setItem fill both from resource ids. Every constructor runs initView, so both
 * fields are set once construction finishes.
 */
package com.galtaza.dianfei.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galtaza.dianfei.R;

public class MainItemView extends LinearLayout {

    public ImageView icon;

    public TextView label;

    public MainItemView(Context context) {
        super(context);
        initView(context);
    }

    public MainItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Final, so a subclass cannot change what the constructors run.
     */
    public final void initView(Context ctx){
        LayoutInflater.from(ctx).inflate(R.layout.view_main_item, this);
        icon = (ImageView) findViewById(R.id.icon);
        label = (TextView) findViewById(R.id.label);
    }

    /**
     * labelId is a string resource id, not a number to display, because it goes to setText(int).
     */
    public void setItem(int iconId, int labelId){
        icon.setImageResource(iconId);
        label.setText(labelId);
    }
}
