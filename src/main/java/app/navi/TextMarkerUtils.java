/*
 * Turns map TextOptions into MarkerOptions whose icon is a bitmap of the rendered text. Position,
 * visibility, z-index and rotation are copied across, and the alignment flags become anchor
 * fractions. The static Paint and Rect are reconfigured on every call, so all calls share that
 * state.
 */
package app.navi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.TextOptions;

final public class TextMarkerUtils {

    public static Paint textPaint = new Paint();
    public static Rect textBounds = new Rect();

    static public MarkerOptions toMarkerOptions(TextOptions options) {
        if (options == null) return null;

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(options.getPosition());
        markerOptions.visible(options.isVisible());
        markerOptions.zIndex(options.getZIndex());
        markerOptions.rotateAngle(options.getRotate());
        markerOptions.icon(toTextBitmap(options));
        // Each axis is converted separately, so horizontal and vertical flags never mix.
        markerOptions.anchor(
                anchorOffset(options.getAlignX(), true),
                anchorOffset(options.getAlignY(), false)
        );

        return markerOptions;
    }

    static public BitmapDescriptor toTextBitmap(TextOptions options) {
        if (options == null) return null;

        textPaint.setTypeface(options.getTypeface());
        textPaint.setSubpixelText(true);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(5);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextSize(options.getFontSize());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(options.getFontColor());

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so this is the full line height from the top of the glyphs to their
        // bottom.
        int textHeight = (int) (fm.descent - fm.ascent);
        // Centers the text vertically: with ascent -20, descent 5, top -22 and bottom 6, the
        // height is 25 and the baseline is (25 - 6 + 22) / 2 = 20.
        int textBaseLine = (int) ((textHeight - fm.bottom - fm.top) / 2);

        if (options.getText() != null) {
            textPaint.getTextBounds(options.getText(), 0, options.getText().length(), textBounds);
        }

        // With null text, the bounds left by the previous call set the width.
        int textWidth = textBounds.width();
        // The 6 extra pixels give 3 pixels of padding on each side.
        Bitmap bitmap = Bitmap.createBitmap(textWidth + 6, textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(options.getBackgroundColor());

        if (options.getText() != null) {
            // The paint draws centered, so x is the middle of the text bounds moved right by the
            // 3-pixel left padding.
            canvas.drawText(options.getText(), textBounds.centerX() + 3, textBaseLine, textPaint);
        }

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    // Maps the alignment flags to a marker anchor; any other value centers the marker.
    static public float anchorOffset(int alignOffset, boolean isHorizontalAlign) {
        // Horizontally, 1 gives 0 and 2 gives 1; vertically, 8 gives 0 and 16 gives 1. For
        // example, anchorOffset(16, false) returns 1f.
        float anchorOffset = 0.5f;

        if (isHorizontalAlign) {
            switch (alignOffset) {
                case 1:
                    anchorOffset = 0f;
                    break;
                case 2:
                    anchorOffset = 1f;
                    break;
            }
        } else {
            switch (alignOffset) {
                case 8:
                    anchorOffset = 0f;
                    break;
                case 16:
                    anchorOffset = 1f;
                    break;
            }
        }

        return anchorOffset;
    }
}
