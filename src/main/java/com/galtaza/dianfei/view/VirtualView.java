/*
 * Inflates view_virtual_bank into itself from every constructor and exposes its frm_container
 * frame and drive_scan view as public fields.
 */
package com.galtaza.dianfei.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.galtaza.dianfei.R;

public class VirtualView extends RelativeLayout {
    public VirtualView(Context context) {
        super(context);
        initViews(context);
    }

    public VirtualView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VirtualView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public FrameLayout container;
    public View loginView;

    /**
     * Final because constructors call it: an override would run before a subclass's own fields
     * were initialised.
     */
    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_virtual_bank, this);
        container = findViewById(R.id.frm_container);
        loginView = findViewById(R.id.drive_scan);
    }
}
