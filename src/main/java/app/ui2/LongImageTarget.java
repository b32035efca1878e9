/*
 * Glide target for picture previews that chooses the view by aspect ratio. Loading callbacks drive
 * the picker's spinner: onLoadStarted shows it, and both failure and success hide it. On success,
 * an image more than three times taller than wide goes to the zoomable SubsamplingScaleImageView;
 * any other image goes to the plain ImageView. Exactly one of the two views is left visible.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

public class LongImageTarget extends ImageViewTarget<Bitmap> {
    public final SubsamplingScaleImageView longImage;
    public final ImageView image;
    public final OnImageCompleteCallback callback;
    /**
     * The loader argument is not stored; view goes to Glide, and image is the view that shows
     * short images.
     */
    public LongImageTarget(GlideImageLoader loader, ImageView view, OnImageCompleteCallback callback, SubsamplingScaleImageView longImage, ImageView image) {
        super(view);
        this.callback = callback;
        this.longImage = longImage;
        this.image = image;
    }
    @Override
    public void onLoadStarted(@Nullable Drawable placeholderDrawable) {
        super.onLoadStarted(placeholderDrawable);
        {
            OnImageCompleteCallback viewCallback = this.callback;
            if (viewCallback != null) {
                viewCallback.onShowLoading();
            }
        }
    }
    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        {
            OnImageCompleteCallback viewCallback = this.callback;
            if (viewCallback != null) {
                viewCallback.onHideLoading();
            }
        }
    }
    @Override
    public void setResource(@Nullable Bitmap resource) {
        {
            OnImageCompleteCallback viewCallback = this.callback;
            if (viewCallback != null) {
                viewCallback.onHideLoading();
            }
        }
        // A null bitmap only hides the indicator and leaves both views as they were.
        if (resource != null) {
            int bmWidth = resource.getWidth();
            int bmHeight = resource.getHeight();
            // A 1080x4000 bitmap is long because 4000 > 3240, while 1080x3000 is not; a zero-sized
            // bitmap never counts as long.
            boolean isLongImage = bmWidth > 0 && bmHeight > 0 && bmHeight > bmWidth * 3;
            /*是否是长图-处理*/
            longImage.setVisibility(isLongImage ? View.VISIBLE : View.GONE);
            image.setVisibility(isLongImage ? View.GONE : View.VISIBLE);
            if (isLongImage) {
                longImage.setQuickScaleEnabled(true);
                longImage.setZoomEnabled(true);
                // Double-tap zoom animates in 100 ms.
                longImage.setDoubleTapZoomDuration(100);
                longImage.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                longImage.setDoubleTapZoomDpi(2);
                // The cached bitmap is shown with an initial state of scale 0, center (0,0) and
                // orientation 0.
                longImage.setImage(ImageSource.cachedBitmap(resource), null, new ImageViewState(0, new PointF(0, 0), 0));
            } else {
                image.setImageBitmap(resource);
            }
        }
    }
}
