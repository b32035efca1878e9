/*
 * Draws and runs an on/off switch by hand. onDraw paints a fully rounded track, blue when checked
 * and grey otherwise, then a white thumb at the right or left end. A touch release goes through
 * performClick, which flips checked, redraws and tells the one listener the new state.
 */
package com.galtaza.dianfei.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import common.util.AppUtils;

/**
 * 开关按钮。点击切换状态并通知监听器；setChecked 只改状态，不通知。
 */
public class SwitchButton extends View {
    public boolean checked;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF trackRect = new RectF();
    public OnCheckedChangeListener mOnCheckedChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 默认 44dp x 24dp
        int width = resolveSize(AppUtils.dpToPx(getContext(), 44), widthMeasureSpec);
        int height = resolveSize(AppUtils.dpToPx(getContext(), 24), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Half the height makes both track ends semicircles; the thumb is 2 dp smaller, which
        // leaves a border around it.
        float radius = height / 2f;
        trackRect.set(0, 0, width, height);
        paint.setColor(checked ? Color.parseColor("#0F5BFF") : Color.parseColor("#E5E5EA"));
        canvas.drawRoundRect(trackRect, radius, radius, paint);
        float thumbRadius = radius - AppUtils.dpToPx(getContext(), 2);
        // The thumb centre sits one radius in from an end: at 88x48 px it is at x 64 when checked
        // and x 24 otherwise, with radius 20 at density 2.
        float thumbX = checked ? width - radius : radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(thumbX, radius, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        // Returning true for every event, including the first touch down, keeps the rest of the
        // gesture coming to this view.
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // Flipped before the listener runs, so the listener receives the new state.
        checked = !checked;
        invalidate();
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(checked);
        }
        return true;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setmOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.mOnCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean checked);
    }
}
