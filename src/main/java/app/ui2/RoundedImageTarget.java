/*
 * Glide target that shows a loaded bitmap with rounded corners. Before the bitmap is shown, it is
 * wrapped in a RoundedBitmapDrawable built from the stored context's resources.
 */
package app.ui2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class RoundedImageTarget extends BitmapImageViewTarget {
    public final Context context;
    public final ImageView imageView;

    /**
     * The loader is not stored; GlideImageLoader passes the same ImageView as both view and
     * imageView.
     */
    public RoundedImageTarget(GlideImageLoader loader, ImageView view, Context context, ImageView imageView) {
        super(view);
       this.context = context;
        this.imageView = imageView;
    }
    @Override
    public void setResource(Bitmap resource) {
        Resources res = context.getResources();
        RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(res, resource);
        // corner radius 8
        rounded.setCornerRadius(8.0F);
        imageView.setImageDrawable(rounded);
    }
}
