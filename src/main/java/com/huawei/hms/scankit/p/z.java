/*
 * Holds one decoding result: text, raw bytes with their bit count, a point array, a format, a
 * timestamp and a confidence. It also carries state set after construction: a flipped flag, an
 * orientation bucket and a list of Rects. The constructors taking text chain down to the
 * six-argument one, which fixes confidence at 1.0. The confidence-only constructor instead builds
 * an empty result with null text, no bytes or points, format f_2.NONE and the given confidence.
 */
package com.huawei.hms.scankit.p;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public final class z {

    private final String a;
    private final byte[] b;
    private final int c;
    private aa[] d;
    private final f_2 e;
    private final long f;
    private final float i;
    private final boolean h;
    private boolean g = false;
    private int j;
    private List<Rect> k;

    public z(float confidence) {
        this.i = confidence;
        a = null;
        b = new byte[0];
        c = 0;
        d = new aa[0];
        e = f_2.NONE;
        f = 0L;
        h = false;
        j = 0;
        k = new ArrayList<>();
    }

    public z(String text,
             byte[] rawBytes,
             aa[] resultPoints,
             f_2 format) {
        this(text, rawBytes, resultPoints, format, System.currentTimeMillis());
    }

    public z(String text,
             byte[] rawBytes,
             aa[] resultPoints,
             f_2 format,
             long timestamp) {
        // When rawBytes is null the bit count is 0; otherwise it is 8 bits per byte, so 3 bytes
        // give 24.
        this(text, rawBytes, rawBytes == null ? 0 : 8 * rawBytes.length, resultPoints, format,
                timestamp);
    }

    public z(String text,
             byte[] rawBytes,
             int numBits,
             aa[] resultPoints,
             f_2 format,
             long timestamp) {
        this.a = text;
        this.b = rawBytes;
        this.c = numBits;
        // The point array is stored as given, not copied.
        this.d = resultPoints;
        this.e = format;
        this.f = timestamp;
        this.i = 1.0f;
        this.h = false;
        // j is not assigned here, so it starts at 0 until a(float) sets it.
        this.k = new ArrayList<>();
    }

    public void a(boolean flipped) {
        this.g = flipped;
    }

    public int b() {
        return j;
    }

    public List<Rect> c() { return k; }

    public String d() {
        return a;
    }

    public byte[] e() {
        return b;
    }

    public aa[] f() {
        return d;
    }

    public f_2 g() {
        return e;
    }

    /**
     * Clears the points by replacing them with an empty array rather than null, so a later a(aa[])
     * concatenates onto it.
     */
    public void h() {
        d = new aa[0];
    }

    @Override
    public String toString() {
        // Returns the text only, which is null for a result built with the confidence-only
        // constructor.
        return a;
    }

    public float a() {
        return i;
    }

    public void b(aa[] resultPoints) {
        this.d = resultPoints;
    }

    public void a(float resultOrientation) {
        // Buckets an angle: below 50 gives 2, below 90 gives 1, below 140 gives 0, below 190 gives
        // -1, and up to and including 255 gives -2, so 100 yields 0. Values above 255, or NaN,
        // leave the previous bucket in place.
        if (resultOrientation < 50.0f) {
            j = 2;
        }  else if (resultOrientation < 90.0f) {
            j = 1;
        }   else if(resultOrientation < 140.0f) {
            j = 0;
        }   else if(resultOrientation < 190.0f) {
            j = -1;
        }   else if(resultOrientation <= 255.0f) {
            j = -2;
        }
    }

    /**
     * Each au's four values are truncated to int and used as left, top, width and height, giving a
     * Rect whose right and bottom are left + width and top + height; the rectangles are appended
     * to any already collected.
     */
    public void a(List<au> resultRectangles) {
        for (au resultRectangle: resultRectangles) {
            int left = (int)resultRectangle.a();
            int top = (int)resultRectangle.b();
            int width = (int)resultRectangle.c();
            int height = (int)resultRectangle.d();
            Rect rect = new Rect(left, top, left + width, top + height);
            this.k.add(rect);
        }
    }

    /**
     * If there are no points yet (null), the new array is taken as is; a null or empty argument
     * leaves existing points untouched. Otherwise the two arrays are concatenated, so 2 old and 3
     * new give a fresh array of 5 with the old ones first.
     */
    public void a(aa[] newPoints) {
        aa[] oldPoints = d;
        if (oldPoints == null) {
            d = newPoints;
        } else if (newPoints != null && newPoints.length > 0) {
            aa[] allPoints = new aa[oldPoints.length + newPoints.length];
            System.arraycopy(oldPoints, 0, allPoints, 0, oldPoints.length);
            System.arraycopy(newPoints, 0, allPoints, oldPoints.length, newPoints.length);
            d = allPoints;
        }
    }
}
