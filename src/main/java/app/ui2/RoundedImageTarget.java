package app.ui2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class RoundedImageTarget extends c.c.a.o.h.b_2 {
    public final Context context;
    public final ImageView imageView;

    public RoundedImageTarget(GlideImageLoader loader, ImageView view, Context context, ImageView imageView) {
        super(view);
       this.context = context;
        this.imageView = imageView;
    }
    @Override
    public void i(Bitmap resource) {
        Resources res = context.getResources();
        a.j.c.l.a_2 rounded = new a.j.c.l.a_2(res, resource);
        // corner radius 8
        if (rounded.g != 8.0F) {
            rounded.d.setShader(rounded.e);
            rounded.g = 8.0F;
            rounded.invalidateSelf();
        }
        imageView.setImageDrawable(rounded);
    }
}
