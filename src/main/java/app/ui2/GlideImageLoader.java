package app.ui2;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.util.Objects;

import app.util.AppUtils;

public class GlideImageLoader implements c.k.a.a.z0.a_2 {
    public static GlideImageLoader INSTANCE;
    /**
     * Double-checked lazy singleton; the field is not volatile.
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
    @Override
    public void b(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Skips loading for a context that is not valid rather than letting Glide fail on it.
        if (!AppUtils.isValidContext(context)) {
            return;
        }

        // Loads the URL as an animated GIF.
        Objects.requireNonNull(Glide.with(context))
                .as(GifDrawable.class)
                .apply(RequestManager.DECODE_TYPE_GIF)
                .load(url)
                .into(imageView);
    }

    @Override
    public void c(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!AppUtils.isValidContext(context)) {
            return;
        }

        ((RequestBuilder) Glide
                .with(context)
                .k()
                .load(url)
                .override(200, 200)
                .c())
                .into(imageView);
    }

    @Override
    public void d(@NonNull Context context, @NonNull String url, @NonNull ImageView image) {
        if (!AppUtils.isValidContext(context)) {
            return;
        }

        Glide
                .with(context)
                .k()
                .load(url)
                .into(image);
    }

}
