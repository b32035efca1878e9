/*
 * VideoView whose measured size is just the space the parent offers, not a size matched to the
 * video's aspect ratio.
 */
package com.galtaza.dianfei.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import androidx.annotation.Nullable;

public class LaunchVideoView extends VideoView {
    public LaunchVideoView(Context context) {
            super(context);
        }

    public LaunchVideoView(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 returns the spec's size for EXACTLY and AT_MOST and 0 for
        // UNSPECIFIED, so an exact 1080x1920 offer yields 1080x1920.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
