// Stand-in for ShadowLayout's com.lihang.ShadowLayout, which no registry serves: a FrameLayout that
// holds the row's content (the shadow and corner styling are not drawn).
package com.lihang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
