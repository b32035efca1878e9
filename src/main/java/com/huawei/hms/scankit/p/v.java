/*
 * Converts an int pixel array into one byte per pixel and exposes it through the same row, matrix
 * and crop reads as u. The public constructor fills a new array with the crop origin at 0,0. The
 * private constructor, reached only through a(left, top, width, height), wraps that same array
 * with a shifted origin after checking that the crop fits.
 */
package com.huawei.hms.scankit.p;

import app.util.text.TextHelper;

public final class v
        extends q {
    private final byte[] a;
    private final int b;
    private final int c_4;
    private final int d;
    private final int e;

    public v(int width, int height, int[] pixels) {
        super(width, height);

        this.b = width;
        this.c_4 = height;
        d = 0;
        e = 0;

        int size = width * height;
        a = new byte[size];
        // pixels must hold at least width * height entries; they are read row by row with no
        // padding.
        for (int offset = 0; offset < size; offset++) {
            int pixel = pixels[offset];
            // fully transparent pixels count as white
            if ((pixel & 0xFF000000) == 0) {
                pixel = -1;
            }
            int r = (pixel >> 16) & 0xFF;
            int g = (pixel >> 8) & 0xFF;
            int b = pixel & 0xFF;
            // The three channel weights sum to 1024, the result is shifted right by 10, and the
            // low 8 bits are kept as the byte.
            a[offset] = (byte) (TextHelper.multiplyAdd(b, 117, g * 601 + r * 306, 512) >> 10);
        }
    }

    @Override
    public byte[] a(int y, byte[] row) {
        if (y < 0 || y >= c()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = b();
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // Rows are located in the shared array using the source width as stride, offset by the
        // crop's top and left.
        int offset = (y + e) * this.b + d;
        System.arraycopy(a, offset, row, 0, width);
        return row;
    }

    private v(byte[] pixels, int dataWidth, int dataHeight, int left, int top, int width, int height) {
        super(width, height);
        // Rejects a crop whose right or bottom edge passes the source edge.
        if (width + left > dataWidth || height + top > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }
        a = pixels;
        this.b = dataWidth;
        this.c_4 = dataHeight;
        this.d = left;
        this.e = top;
    }

    @Override
    public byte[] a() {
        int width = b();
        int height = c();
        int dataWidth = this.b;
        int dataHeight = this.c_4;
        // A crop that covers the whole source returns the backing array itself, not a copy.
        if (width == dataWidth && height == dataHeight) {
            return this.a;
        }

        int size = width * height;
        byte[] matrix = new byte[size];
        int inputOffset = e * dataWidth + d;
        // Full-width rows are contiguous, so one copy covers the whole crop; otherwise rows are
        // copied one at a time, stepping by the source width.
        if (width == dataWidth) {
            System.arraycopy(a, inputOffset, matrix, 0, size);
            return matrix;
        }
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            System.arraycopy(a, inputOffset, matrix, offset, width);
            inputOffset += dataWidth;
        }
        return matrix;
    }

    @Override
    public q a(int left, int top, int width, int height) {
        // The new view adds this crop's origin to the requested one, so nested crops stay anchored
        // to the original array.
        return new v(a, this.b, this.c_4, this.d + left, this.e + top, width, height);
    }
}
