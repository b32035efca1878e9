/*
 * Draws a progress ring: a pale full-circle track with a blue, round-ended arc over it whose
 * length follows progress. The ring fits the smaller side of the view and is centred in it.
 * setProgress stores the value and schedules a redraw.
 */
package com.galtaza.dianfei.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import common.util.AppUtils;

/**
 * 圆环进度，进度 0 到 100，从顶部顺时针画
 */
public class FaultCheckCircleView extends View {
    public int progress;
    public float ringWidth;
    public Paint trackPaint;
    public Paint progressPaint;
    public RectF ringRect = new RectF();

    public FaultCheckCircleView(Context context) {
        this(context, null);
    }

    public FaultCheckCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaultCheckCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 6 dp in pixels, shared by both paints so the arc lies exactly over the track.
        ringWidth = AppUtils.dpToPx(context, 6);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(ringWidth);
        trackPaint.setColor(Color.parseColor("#EEF2F5"));
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(ringWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#0F5BFF"));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke so the stroke stays inside the square, e.g. a 200x100 view with
        // a 12 px ring gives size 100 and the rect 56,6 to 144,94.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + ringWidth / 2;
        float top = (getHeight() - size) / 2 + ringWidth / 2;
        ringRect.set(left, top, left + size - ringWidth, top + size - ringWidth);
        canvas.drawArc(ringRect, 0, 360, false, trackPaint);
        // Starts at -90 degrees, which is twelve o'clock; progress 25 sweeps 90 degrees, to three
        // o'clock.
        canvas.drawArc(ringRect, -90, 360f * progress / 100, false, progressPaint);
    }

    /**
     * progress 取 0 到 100
     */
    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate lets the value be set from a background thread.
        postInvalidate();
    }
}
