/*
 * Draws its image as a circle. onMeasure forces a square whose side is the smaller measured
 * dimension and stores it as diameter. onDraw scales the bitmap to cover the view, wraps it in a
 * BitmapShader and paints a circle of that diameter with it. The normal ImageView drawing is
 * replaced entirely, since onDraw does not call the superclass.
 */
package com.galtaza.dianfei.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends AppCompatImageView {

    /*扩展ImageView，可以把加载进来的图片显示成圆形*/

    public Paint paint;
    /**
     * Set by onMeasure and read by onDraw, so it stays 0 until the first measure pass.
     */
    public int diameter;

    public CircleImageView(Context context) {
        this(context,null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(getDrawable() == null){
            return;
        }
        // Any drawable that is not a BitmapDrawable makes this cast throw ClassCastException.
        Bitmap bitmap = ((BitmapDrawable)getDrawable()).getBitmap();
        if(bitmap != null){
            //缩放图片以填满view
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            float widthScale = viewWidth / (float) bitmapWidth;
            float heightScale = viewHeight / (float) bitmapHeight;
            // The larger scale makes the bitmap cover the view in both directions: a 200x400
            // bitmap in a 100x100 view gives scales 0.5 and 0.25, so 0.5 is used and the result is
            // 100x200.
            float minScale = Math.max(widthScale, heightScale);

            Matrix matrix = new Matrix();
            matrix.postScale(minScale, minScale);

            Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
            // A new scaled bitmap and shader are made on every draw. The shader starts at the
            // canvas origin rather than centring, so the 100x200 example shows its top 100 rows,
            // and CLAMP repeats edge pixels past the bitmap.
            BitmapShader shader = new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);


            //此处shader指：绘制对象是位图的样式
            paint.setShader(shader);
            //下面两个参数为正方形内接圆的圆心，要求对应view为正方形，半径为view边长的一半
            canvas.drawCircle(diameter/2,diameter/2,diameter/2,paint);
        }
    }



    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Whichever dimension is smaller wins; for example, 120x80 becomes 80x80.
        diameter = Math.min(width, height);

        setMeasuredDimension(diameter, diameter);
    }
}
