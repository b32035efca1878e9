/*
 * Implements PictureSelector's ImageEngine with Glide, through one lazily created shared instance.
 * Each method returns without loading anything when AppUtils.isValidContext rejects the context.
 * Grid and folder thumbnails are scaled to fixed square sizes and center-cropped. Previews load as
 * a Bitmap into LongImageTarget, which chooses between a zoomable long-image view and a plain
 * ImageView. Folder covers load into RoundedImageTarget for rounded corners.
 */
package app.ui2;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import common.util.AppUtils;

public class GlideImageLoader implements ImageEngine {
    public static GlideImageLoader INSTANCE;
    /**
     * Lazy creation with a second null check inside the lock, so threads that race on first use
     * still get the same instance.
     */
    public static GlideImageLoader getInstance() {
        if (INSTANCE == null) {
            synchronized (GlideImageLoader.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GlideImageLoader();
                }
            }
        }
        return INSTANCE;
    }
    // Not part of the served PictureSelector's ImageEngine, which has no GIF hook.
    public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!AppUtils.isValidContext(context)) {
            return;
        }

        Glide.with(context)
                .asGif()
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!AppUtils.isValidContext(context)) {
            return;
        }

        Glide
                .with(context)
                .asDrawable()
                .load(url)
                .override(200, 200)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView image) {
        if (!AppUtils.isValidContext(context)) {
            return;
        }

        Glide
                .with(context)
                .asDrawable()
                .load(url)
                .into(image);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        if (!AppUtils.isValidContext(context)) {
            return;
        }

        // The same ImageView is passed both as Glide's target view and as the view that shows
        // short images.
        Glide.with(context).asBitmap().load(url).into(new LongImageTarget(this, imageView, callback, longImageView, imageView));
    }

    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!AppUtils.isValidContext(context)) {
            return;
        }

        // Folder covers are decoded at 180x180, center-cropped, and then rounded by the target.
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().into(new RoundedImageTarget(this, imageView, context, imageView));
    }

}
