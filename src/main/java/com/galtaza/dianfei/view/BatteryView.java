/*
 * Draws an animated liquid fill: a rounded battery outline filled up to progress/max, with two
 * sine waves sliding along the fill edge. onSizeChanged builds a one-period sine table along the
 * height (orientation 0) or the width (any other value), together with the outline path and the
 * per-frame steps. Each onDraw rotates that table by two offsets into two working arrays, draws
 * one line per pixel row or column clipped to the outline, advances the offsets and, while
 * waveHeight is positive, schedules the next frame. Settings come from WaveProgressView XML
 * attributes.
 */
package com.galtaza.dianfei.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.galtaza.dianfei.R;

public class BatteryView extends View {
    /**
     * Last size passed to onSizeChanged; the wave tables' lengths match height or width.
     */
    public int width;
    public int height;
    public Context context;
    /**
     * Rebuilt on every size change and used both as the painted background shape and as the clip
     * for the waves.
     */
    public Path clipPath;

    public int waveStepV1;  //垂直方向第一个波使用的偏移量步长
    public int waveStepV2;  //垂直方向第二个波使用的偏移量步长
    public int waveStep1;   //水平方向第一个波使用的偏移量步长
    public int waveStep2;   //水平方向第二个波使用的偏移量步长

    public int waveOffset1;  //波形展示时水平方向第一个波的Y坐标偏移量(像素)
    public int waveOffset2;  //波形展示时水平方向第二个波的Y坐标偏移量(像素)
    public int waveOffsetV1; //波形展示时垂直方向第一个波的X坐标偏移量(像素)
    public int waveOffsetV2; //波形展示时垂直方向第二个波的X坐标偏移量(像素)

    public float[] baseWaveH;  //水平波形基线X坐标位置
    public float[] baseWaveV;  //垂直波形基线Y坐标位置
    public float[] waveH1;     //水平方向的第一个波的X轴坐标
    public float[] waveH2;     //水平方向的第二个波的X轴坐标
    public float[] waveV1;     //垂直方向的第一个波的Y轴坐标
    public float[] waveV2;     //垂直方向的第二个波的Y轴坐标

    public Paint wavePaint;
    public DrawFilter drawFilter;  //使波形更平滑
    public static final String tag = BatteryView.class.getSimpleName();

    /**************可配属性*************************/
    public int max; //最大进度值，默认100
    /**
     * No range check is made; the fill edge is placed at the fraction progress/max of the view
     * size, and the clip cuts off anything drawn outside the outline.
     */
    public int progress;  //当前进度
    public float radii;   //圆角弧度
    public int wavePaintColor; //波形的画笔颜色
    public float waveHeight;  //波形振幅
    /**
     * 0 selects horizontal waves; every other value selects vertical ones.
     */
    public int orientation; //使用水平或者垂直方向

    public BatteryView(Context context) {
        this(context,null);

    }

    public BatteryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BatteryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr,0);
        this.context = context;
        // Each attribute missing from XML falls back to the default passed beside it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WaveProgressView);
        orientation = typedArray.getInt(R.styleable.WaveProgressView_wave_orientation,0);
        radii = typedArray.getDimension(R.styleable.WaveProgressView_wave_radius,0);
        wavePaintColor = typedArray.getColor(R.styleable.WaveProgressView_wave_color,0xc815bc83);
        max = typedArray.getInt(R.styleable.WaveProgressView_wave_max,100);
        waveHeight = typedArray.getDimension(R.styleable.WaveProgressView_wave_height, 5f);
        //初始化画笔
        wavePaint = new Paint();
        // 去除画笔锯齿
        wavePaint.setAntiAlias(true);
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(wavePaintColor);
        //初始化 DrawFilter
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        //初始化进度
        setProgress(typedArray.getInt(R.styleable.WaveProgressView_wave_progress, 0));

        // Only allocated here; its shape is filled in by onSizeChanged, so drawing relies on a
        // size change having happened first.
        clipPath = new Path();

        // Recycled only after the last attribute read, since a recycled TypedArray must not be
        // read again.
        typedArray.recycle();

        Log.i(tag, "orientation = " + orientation);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        width = w;
        height = h;
        // The tables below are rebuilt for the new size, so the waves start again from offset 0.
        waveOffset1 = waveOffset2 = waveOffsetV1 = waveOffsetV2 = 0;

        if(orientation == 0){

            // The wave tables have one entry per pixel along the axis the waves travel. They exist
            // only for the current orientation.
            baseWaveH = new float[height];
            waveH1 = new float[height];
            waveH2 = new float[height];
            //将周期定为view总高度
            float mCycleFactor;
            // One full sine period spans the height. With height 200, i = 50 gives sin(pi/2) = 1
            // and an entry of 0, while i = 150 gives -2 * waveHeight, so every entry lies between
            // -2 * waveHeight and 0.
            mCycleFactor = (float) (2 * Math.PI / height);/**************水平波形**************/
            for (int i = 0; i < height; i++) {
                baseWaveH[i] = (float) ( waveHeight * Math.sin(mCycleFactor * i) - waveHeight);
            }

            //绘制背景RoundRect
            clipPath.addRoundRect(0,0,width*19/20,height,new float[]{radii,radii,radii,radii,radii,radii,radii,radii},Path.Direction.CW);
            //绘制最右端更圆角
            clipPath.addRoundRect(width*19/20,height/4,width,height*3/4,new float[]{0,0,radii,radii,radii,radii,0,0},Path.Direction.CW);
            //不同波形设置不同的偏移量步长
            waveStep1 = height * dpToPx(this.context,3) / dpToPx(this.context,330);
            // Integer arithmetic makes each step about height * 3 / 330 (or * 2 / 330) pixels at
            // any density. For example, height 330 at density 2 gives dpToPx values 6 and 660, so
            // 330 * 6 / 660 = 3; a height below 110 gives waveStep1 = 0 and that wave stands
            // still.
            waveStep2 = height * dpToPx(this.context,2) / dpToPx(this.context,330);
        }
        else{
            // Vertical mode builds the same tables along the width; the horizontal arrays are left
            // as they were.
            baseWaveV = new float[width];
            waveV1 = new float[width];
            waveV2 = new float[width];

            /**************垂直波形**************/

            //将周期定为view总宽度
            float mCycleFactor;
            mCycleFactor = (float) (2 * Math.PI / width);
            for (int i = 0; i < width; i++) {
                baseWaveV[i] = (float) (waveHeight * Math.sin(mCycleFactor * i) - waveHeight);
            }

            //绘制背景RoundRect
            clipPath.addRoundRect(0,height/20f,width,height,new float[]{radii,radii,radii,radii,radii,radii,radii,radii},Path.Direction.CW);
            //绘制最上端更圆角
            clipPath.addRoundRect(width/4f,0,width*3/4f,height/20f,new float[]{radii,radii,radii,radii,0,0,0,0},Path.Direction.CW);

            //不同波形设置不同的偏移量步长
            waveStepV1 = width * dpToPx(this.context,3) / dpToPx(this.context,330);
            // Same step rule as the horizontal case, measured against width.
            waveStepV2 = width * dpToPx(this.context,2) / dpToPx(this.context,330);
        }

    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //将DrawFilter添加到canvas
        canvas.setDrawFilter(drawFilter);

        // This save is undone by the restore in each orientation branch, which drops the clip
        // before the offsets advance.
        canvas.save();

        // The outline is filled with a fixed light colour before clipping, so the unfilled part
        // still shows the battery shape.
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#EEF2F5"));
        canvas.drawPath(clipPath,paint);
        canvas.clipPath(clipPath);

        if(orientation == 0){
            //不断改变第一个波形图的偏移量
            System.arraycopy(baseWaveH, waveOffset1, waveH1, 0, baseWaveH.length - waveOffset1);
            // Together the two copies rotate the table so that waveH1[k] = baseWaveH[(k +
            // waveOffset1) % n]. With n = 4 and offset 1, the result is base[1], base[2], base[3],
            // base[0]. An offset equal to n is still valid, because the first copy is then empty.
            System.arraycopy(baseWaveH, 0, waveH1, baseWaveH.length - waveOffset1, waveOffset1);
            //不断改变第二个波形图的偏移量
            System.arraycopy(baseWaveH, waveOffset2, waveH2, 0, baseWaveH.length - waveOffset2);
            System.arraycopy(baseWaveH, 0, waveH2, baseWaveH.length - waveOffset2, waveOffset2);
        }
        else{
            //不断改变第一个波形图的偏移量
            System.arraycopy(baseWaveV, waveOffsetV1, waveV1, 0, baseWaveV.length - waveOffsetV1);
            System.arraycopy(baseWaveV, 0, waveV1, baseWaveV.length - waveOffsetV1, waveOffsetV1);
            //不断改变第二个波形图的偏移量
            System.arraycopy(baseWaveV, waveOffsetV2, waveV2, 0, baseWaveV.length - waveOffsetV2);
            System.arraycopy(baseWaveV, 0, waveV2, baseWaveV.length - waveOffsetV2, waveOffsetV2);
        }

        /*******************************************水平*******************************************/
        if(orientation == 0){
            //得到与progress对应的x坐标
            float left = width - (float) progress / max * width;

            // With width 300, progress 40 and max 100, left is 180, and each row j gets a line
            // from x = 0 to left - waveH[j], which lies between 180 and 180 + 2 * waveHeight. A
            // max of 0 would make the float division infinite or NaN.
            for (int j = 0; j < height; j++) {
                // Horizontal mode sets fixed colours on the shared paint, drawing the lighter wave
                // first so the darker one lands on top; the colour set through wavePaintColor is
                // replaced here.
                wavePaint.setColor(Color.parseColor("#ADCFFF"));
                canvas.drawLine(left - waveH1[j], j, 0,j, wavePaint);
                wavePaint.setColor(Color.parseColor("#0F5BFF"));
                canvas.drawLine(left - waveH2[j], j, 0,j, wavePaint);
            }

            canvas.restore();

            //增加波形图偏移量
            waveOffset1 += waveStep1;
            waveOffset2 += waveStep2;

            //当偏移量超出总高度时更新偏移量至0
            if(waveOffset1 >= height)
                waveOffset1 = 0;
            // Each offset restarts at 0 once it runs past the table length; an offset exactly
            // equal to the length still gives valid copies, so the next frame's arraycopy calls
            // stay in bounds.
            if(waveOffset2 > height)
                waveOffset2 = 0;
        }
        /*******************************************垂直*******************************************/
        else{
            //得到与progress对应的Y坐标
            float top = height - (float) progress / max * height;

            // With height 400, progress 25 and max 100, top is 300, and each column is filled from
            // between 300 and 300 + 2 * waveHeight down to the bottom, in wavePaint's current
            // colour.
            for (int k = 0; k < width; k++) {
                canvas.drawLine(k,top - waveV1[k],k,height,wavePaint);
                canvas.drawLine(k,top - waveV2[k],k,height,wavePaint);
            }

            canvas.restore();

            //增加波形图偏移量
            waveOffsetV1 += waveStepV1;
            waveOffsetV2 += waveStepV2;

            //当偏移量超出总宽度时更新偏移量至0
            if(waveOffsetV1 >= width)
                waveOffsetV1 = 0;
            if(waveOffsetV2 > width)
                waveOffsetV2 = 0;
        }

        // Each frame requests the next, so the animation runs only while waveHeight is positive;
        // at 0 the view redraws only when something else invalidates it.
        if(waveHeight > 0)
            postInvalidate();

    }

    public int getWavePaintColor(){
        return this.wavePaintColor;
    }

    public float getWaveHeight(){
        return this.waveHeight;
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Only this setter requests a redraw; setMax, setRadii and setWaveHeight wait for a frame
     * triggered elsewhere.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    /**
     * The outline path keeps the old radius until onSizeChanged rebuilds it.
     */
    public void setRadii(float radii) {
        this.radii = radii;
    }

    public float getRadii() {
        return radii;
    }

    /**
     * The sine table keeps the old amplitude until the next onSizeChanged, though the animation
     * check at the end of onDraw reads the new value at once.
     */
    public void setWaveHeight(float waveHeight) {
        this.waveHeight = waveHeight;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * In horizontal mode onDraw overwrites this colour on the paint; vertical mode draws with it.
     */
    public void setWavePaintColor(int wavePaintColor) {
        this.wavePaintColor = wavePaintColor;
        wavePaint.setColor(wavePaintColor);
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        // Before the first layout, width and height are still 0, so the rebuilt tables are empty.
        this.orientation = orientation;
        // The wave tables are built again for the new orientation at the current size.
        onSizeChanged(width, height, width, height);
    }

    /**
     * The int cast truncates, so a fractional result is rounded down to a whole pixel.
     */
    public final int dpToPx(Context context, float dp){
        //dp转换成px
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
