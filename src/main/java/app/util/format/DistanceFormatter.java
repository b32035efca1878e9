package app.util.format;

import cn.hutool.core.util.NumberUtil;

/**
 * Formats a distance divided by a unit size, rounded half up to the given scale, e.g.
 * format(2345, 1000, 1) gives "2.3".
 */
public class DistanceFormatter {

    public static String format(double value, float divisor, int scale) {
        // The result is a double: format(2000, 1000, 0) gives "2.0", not "2".
        return String.valueOf(NumberUtil.div(value, divisor, scale));
    }
}
