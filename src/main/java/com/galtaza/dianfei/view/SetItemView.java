/*
 * Settings-row layout that inflates view_set_item into itself from every constructor and keeps the
 * vh and divider views as public fields for callers.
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

public class SetItemView extends RelativeLayout {
    public View hiddenView;
    public View divider;

    public SetItemView(Context context) {
        super(context);
        initViews(context);
    }

    public SetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SetItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_set_item, this);
        hiddenView = findViewById(R.id.vh);
        // The vh view starts GONE, so it takes no layout space until a caller shows it through
        // hiddenView.
        hiddenView.setVisibility(GONE);
        TextView s1 = findViewById(R.id.s1);
        TextView s2 = findViewById(R.id.s2);
        ImageView img1 = findViewById(R.id.img);
        // divider is only looked up here; its visibility stays as the layout defines it.
        divider = findViewById(R.id.divider);
    }
}
