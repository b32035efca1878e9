/*
 * Bridges callbacks from the navigation core's eyrie observer to Android and the map view.
 * Resource and texture requests are looked up by id through NaviStatusTracker.resourceNames and
 * answered from assets, packaged drawables or SVG assets. Map status updates become camera moves
 * or animations on the map of naviView, with an end task posted when an animation stops.
 * Cross-image and speed-view notices go to viewChangeListener, which stays null until
 * setEyrieViewChangeListener is called. context and naviView come from the constructor.
 */
package app.navi;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.amap.api.col._3nsl.gt;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.autonavi.ae.eyrie.ResourceWrapper;
import com.autonavi.ae.eyrie.TextureWrapper;
import com.autonavi.ae.maps.CoreMapOperatorStatus;
import com.autonavi.ae.svg.SVG;
import com.autonavi.amap.navicore.eyrie.AMapNaviCoreEyrieObserver;
import common.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class NaviEyrieBridge implements AMapNaviCoreEyrieObserver {

    public Context context;
    /**
     * Last visibility passed to the listener. It starts false, so a first request to hide is
     * dropped without reaching the listener.
     */
    public boolean crossImageShown = false;
    /**
     * Null until setEyrieViewChangeListener runs; the forwarding methods skip the call while it is
     * null.
     */
    public com.amap.api.navi.view.AbstractNaviView.OnViewChangeListener viewChangeListener;
    public gt naviView;

    public NaviEyrieBridge(Context ctx, gt naviView) {
        this.context = ctx;
        this.naviView = naviView;
    }

    @Override
    public final ResourceWrapper loadResourceData(int mapId, int resourceId) {
        byte[] data;
        ResourceWrapper result = null;
        try {
            result = new ResourceWrapper();
            if (220002 == resourceId) {
                data = FileUtils.readAsset(context, "eyrie/navi_speed_view.zip");
            } else {
                data = FileUtils.readAsset(context, "eyrie" + File.separator + NaviStatusTracker.resourceNames.get(resourceId) + ".dat");
            }
            result.data = data;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final TextureWrapper loadTextureData(int yrieType, int resourceId) {
        InputStream is = null;
        ByteArrayOutputStream bao = null;
        try {
            String name = NaviStatusTracker.resourceNames.get(resourceId);
            // An id with no registered name has no texture.
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            Resources resources = ResourceHelper.getResources(context);
            int resId = resources.getIdentifier(name, "drawable", "com.amap.api.navi");
            // getIdentifier returns 0 when no drawable of that name exists, which selects the SVG
            // fallback.
            if (resId <= 0) {
                Bitmap bm = null;
                SVG svg = SVG.getFromAsset(context.getAssets(), "svg/" + name + ".svg");
                if (svg != null) {
                    Picture picture = svg.renderToPicture(null);
                    Drawable drawable = new PictureDrawable(picture);
                    int inWidth = drawable.getIntrinsicWidth();
                    int inHeight = drawable.getIntrinsicHeight();
                    // The bitmap takes the picture's intrinsic size, and the drawable is stretched
                    // to those same bounds, so it is drawn at 1:1.
                    bm = Bitmap.createBitmap(inWidth, inHeight, Bitmap.Config.ARGB_8888);
                    Canvas svgCanvas = new Canvas(bm);
                    drawable.setBounds(0, 0, svgCanvas.getWidth(), svgCanvas.getHeight());
                    drawable.draw(svgCanvas);
                }
                if (bm != null) {
                    // getByteCount is the bitmap's exact pixel byte size, so the buffer holds
                    // every row of pixels, each taking four bytes in ARGB_8888.
                    ByteBuffer byteBuffer = ByteBuffer.allocate(bm.getByteCount());
                    bm.copyPixelsToBuffer(byteBuffer);
                    byte[] datas = byteBuffer.array();
                    TextureWrapper texture = new TextureWrapper();
                    texture.width = bm.getWidth();
                    texture.height = bm.getHeight();
                    texture.data = datas;
                    texture.scale = 1.0f;
                    texture.type = 4;
                    // Recycling is done only after array() has taken the buffer's backing array,
                    // which stays valid after the bitmap is freed.
                    bm.recycle();
                    ((Buffer) byteBuffer).clear();
                    return texture;
                } else {
                    return null;
                }
            }
            TypedValue typeValue = new TypedValue();
            is = resources.openRawResource(resId, typeValue/*drawable的density*/);

            Bitmap bm = BitmapFactory.decodeStream(is);
            bao = new ByteArrayOutputStream();
            // This path hands over encoded PNG bytes, not raw pixels, which is why its texture
            // type differs from the SVG path.
            bm.compress(Bitmap.CompressFormat.PNG, 100, bao);
            byte[] datas = bao.toByteArray();
            int density = typeValue.density;
            // An unspecified density counts as the 160 dpi baseline; DENSITY_NONE becomes 0, which
            // keeps the scale at 1.
            if (density == TypedValue.DENSITY_DEFAULT) {
                density = DisplayMetrics.DENSITY_DEFAULT;
            } else if (density == TypedValue.DENSITY_NONE) {
                density = 0;
            }
            float imgScale = 1;
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int sDensity;
            if (metrics != null) {
                sDensity = metrics.densityDpi;
            } else {
                sDensity = 0;
            }
            // Scale is screen dpi over drawable dpi: a 320 dpi drawable on a 480 dpi screen gives
            // 480 / 320 = 1.5. If either density is 0, it stays at 1.
            if (sDensity > 0 && density > 0) {
                imgScale = (float) sDensity / density;
            }

            TextureWrapper texture = new TextureWrapper();
            texture.width = bm.getWidth();
            texture.height = bm.getHeight();
            texture.data = datas;
            texture.scale = imgScale;
            texture.type = 0;
            bm.recycle();
            return texture;
        } catch (Throwable e) {
            // failures are printed, fall through to the cleanup below and yield null
            e.printStackTrace();
        } finally {
            // Both streams are closed on success and on failure; the SVG path opens neither, so
            // both are still null there.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (bao != null) {
                    bao.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        // Reached only when a throwable was caught above.
        return null;
    }

    @Override
    public final void requireMapRefresh(int type) {
        // The type value is passed straight through as the render frame rate.
        if (naviView != null && naviView.getMap() != null) {
            naviView.getMap().setRenderFps(type);
        }
    }

    @Override
    public final void setEyrieViewChangeListener(com.amap.api.navi.view.AbstractNaviView.OnViewChangeListener listener) {
        this.viewChangeListener = listener;
    }

    @Override
    public final void setMapStatus(CoreMapOperatorStatus status) {
        try {
            StringBuilder mapStatus = new StringBuilder();
            mapStatus.append("JavaMethod------->setMapStatus ")
                    .append("mapCenterLon :").append(status.mapCenterLon)
                    .append(" mapCenterLat :").append(status.mapCenterLat)
                    .append(" screenAnchorX :").append(status.screenAnchorX)
                    .append(" screenAnchorY :").append(status.screenAnchorY)
                    .append(" mapAngle :").append(status.mapAngle)
                    .append(" cameraDegree :").append(status.cameraDegree)
                    .append(" mapLevel :").append(status.mapLevel)
                    .append(" duration :").append(status.duration)
                    .append("\n isMapCenterValid :").append(status.isMapCenterValid)
                    .append(" isMapProjectValid :").append(status.isMapProjectValid)
                    .append(" isMapAngleValid :").append(status.isMapAngleValid)
                    .append(" isCameraDegreeValid :").append(status.isCameraDegreeValid)
                    .append(" isMapLevelValid :").append(status.isMapLevelValid);
            if (naviView == null) {
                return;
            }
            // In map show mode 3 the core's status is ignored, and the camera is left alone.
            if (3 == naviView.getMapShowMode()) {
                return;
            }
            AMap map = naviView.getMap();
            if (status.isMapProjectValid) {
                // Anchors are fractions of the view size, truncated to pixels: a 1080-wide view
                // with anchor 0.5 centres the map at x 540.
                int pointX = (int) (naviView.getWidth() * status.screenAnchorX);
                int pointY = (int) (naviView.getHeight() * status.screenAnchorY);
                map.setPointToCenter(pointX, pointY);
            }
            // The current camera is read before the builder is filled, so any field flagged
            // invalid falls back to it.
            com.amap.api.maps.model.CameraPosition cameraPosition = map.getCameraPosition();
            CameraPosition.Builder cameraPositionBuilder = CameraPosition.builder();
            if (status.isMapCenterValid) {
                cameraPositionBuilder.target(new LatLng(status.mapCenterLat, status.mapCenterLon));
            }
            if (status.isMapAngleValid) {
                cameraPositionBuilder.bearing(status.mapAngle);
            } else {
                cameraPositionBuilder.bearing(cameraPosition.bearing);
            }

            if (status.isCameraDegreeValid) {
                cameraPositionBuilder.tilt(status.cameraDegree);
            } else {
                cameraPositionBuilder.tilt(cameraPosition.tilt);
            }

            if (status.isMapLevelValid) {
                cameraPositionBuilder.zoom(status.mapLevel);
            } else {
                cameraPositionBuilder.zoom(cameraPosition.zoom);
            }

            // A positive duration animates the camera. The start task is posted first, and cancel
            // and finish both post the same end task, so either ending closes the animation state.
            // A duration of zero or less moves the camera at once.
            if (status.duration > 0) {
                naviView.mEventHandler.post(new NaviViewAnimationTask(naviView));
                map.animateCamera(
                        CameraUpdateFactory.newCameraPosition(cameraPositionBuilder.build()),
                        status.duration,
                        new AMap.CancelableCallback() {
                            @Override
                            public final void onCancel() {
                                naviView.mEventHandler.post(
                                        new MapAnimEndTask(naviView));
                            }

                            @Override
                            public final void onFinish() {
                                naviView.mEventHandler.post(
                                        new MapAnimEndTask(naviView));
                            }
                        });
            } else {
                map.moveCamera(
                        CameraUpdateFactory.newCameraPosition(cameraPositionBuilder.build()));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void showOrHideCrossImage(boolean isToShow) {
        try {
            // Repeated requests for the current state are dropped, so the listener only sees
            // changes.
            if (crossImageShown == isToShow) { // not intending to change, just return
                return;
            }
            crossImageShown = isToShow;
            if (viewChangeListener != null) {
                viewChangeListener.showOrHideCrossImage(isToShow);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void speedViewShowOrHideIntervalSegment(boolean isToShow, float intervalRate) {
        try {
            if (viewChangeListener != null) {
                viewChangeListener.speedViewShowOrHideIntervalSegment(isToShow, intervalRate);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void removeAllAnimations(boolean force) {
    }

    @Override
    public final int getAnimCount() {
        return 0;
    }

    @Override
    public final boolean isInAnimation() {
        return false;
    }
}
