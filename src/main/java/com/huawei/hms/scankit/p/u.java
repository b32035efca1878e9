/*
 * Wraps a buffer of one byte per sample as a cropped rectangle and subclasses q. The constructor
 * records the source dimensions and the crop origin, and every read maps crop coordinates back to
 * the source as (row + top) * dataWidth + left. Crops made through a(left, top, width, height)
 * share the same array and add their origin to this one's. When reverseHorizontal is set, the
 * constructor mirrors the crop's rows in the caller's array before any read; d() builds a
 * half-size greyscale ARGB thumbnail from the crop.
 */
package com.huawei.hms.scankit.p;

public final class u
        extends q {
    /**
     * The source buffer is shared, not copied; b and c hold its full width and height, and d and e
     * hold the crop's left and top within it.
     */
    private final byte[] a;
    private final int b;
    private final int c;
    private final int d;
    private final int e;

    public u(byte[] yuvData, int dataWidth, int dataHeight, int left, int top, int width, int height, boolean reverseHorizontal) {
        super(width, height);
        // Rejects a crop whose right or bottom edge passes the source edge, for example left 600
        // with width 100 over a 640-wide buffer.
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }

        this.a = yuvData;
        this.b = dataWidth;
        this.c = dataHeight;
        this.d = left;
        this.e = top;
        if (reverseHorizontal) {
            // Mirroring writes into yuvData, so the caller's buffer is changed as well.
            a(width, height);
        }
    }

    @Override
    public byte[] a(int y, byte[] row) {
        if (y < 0 || y >= c()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = b();
        // Reuses the caller's row buffer when it is long enough and otherwise allocates one; only
        // the first width bytes are written.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // Example: with source width 640, left 10 and top 20, row 5 starts at (5 + 20) * 640 + 10
        // = 16010.
        int offset = (y + e) * b + d;
        System.arraycopy(a, offset, row, 0, width);
        return row;
    }

    // Half-size greyscale ARGB thumbnail built from every second pixel of every second row.
    public int[] d() {
        // Integer division drops an odd last column or row, so a 5 by 3 crop yields a 2 by 1
        // thumbnail.
        int width = b() / 2;
        int height = c() / 2;
        int[] pixels = new int[width * height];
        byte[] yuv = a;
        int inputOffset = e * b + d;

        for (int y = 0; y < height; y++) {
            int outputOffset = y * width;
            for (int x = 0; x < width; x++) {
                int grey = yuv[inputOffset + x * 2] & 0xff;
                // Multiplying by 0x010101 copies the sample into the red, green and blue bytes,
                // and the OR sets full alpha, so 0x80 becomes 0xFF808080.
                pixels[outputOffset + x] = 0xff000000 | (grey * 0x00010101);
            }
            // Advances two source rows per output row; together with the x * 2 step, this samples
            // the even rows and columns of the crop.
            inputOffset += b * 2;
        }
        return pixels;
    }

    // Width of the thumbnail returned by d().
    public int e() {
        return b() / 2;
    }

    // Height of the thumbnail returned by d().
    public int f() {
        return c() / 2;
    }

    @Override
    public byte[] a() {
        int width = b();
        int height = c();
        int area = width * height;

        // When b() and c() equal the source width and height, the backing array itself is
        // returned, so writing to the result writes to the source.
        if (width == b && height == c) {
            return a;
        }

        byte[] matrix = new byte[area];
        int inputOffset = e * b + d;
        // With full-width rows the crop is one contiguous run, so a single copy of width * height
        // bytes is enough; otherwise each row is copied, and the input offset steps by the source
        // width.
        if (width == b) {
            System.arraycopy(a, inputOffset, matrix, 0, area);
            return matrix;
        }
        for (int y = 0; y < height; y++) {

            int outputOffset = y * width;
            System.arraycopy(a, inputOffset, matrix, outputOffset, width);
            inputOffset += b;
        }
        return matrix;
    }


    @Override
    public q a(int left, int top, int width, int height) {
        // Passes false so that data already mirrored is not flipped back, and adds this crop's
        // origin so nested crops stay anchored to the source.
        return new u(a, b, c, d + left, e + top, width, height, false);
    }

    // Mirrors every row of the cropped area horizontally in place.
    private void a(int width, int height) {
        byte[] rowsData = a;
        int topOffset = e * b + d;
        int middleOffset;
        for (int y = 0; y < height; y++) {
            // For width 5 the loop swaps positions 0 and 4, then 1 and 3, and leaves 2 in place,
            // since start stops at topOffset + 2.
            middleOffset = topOffset + width / 2;
            int start = topOffset;
            int end = start + width - 1;
            while (start < middleOffset) {
                // A pair is swapped only when the b_2.a check passes for both indices; otherwise
                // both bytes stay where they are.
                if (com.huawei.hms.scankit.util.b_2.a(rowsData, start) && com.huawei.hms.scankit.util.b_2.a(rowsData, end)) {
                    byte temp = rowsData[start];
                    rowsData[start] = rowsData[end];
                    rowsData[end] = temp;
                }
                start++;
                end--;
            }
            topOffset += b;
        }
    }
}
