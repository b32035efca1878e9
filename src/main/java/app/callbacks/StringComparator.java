package app.callbacks;

import java.util.Comparator;

/**
 * 用于比较 String 的 StringComparator。
 * 它实现了 Comparator 接口，提供了一个静态实例和一个比较方法。
 */
public final class StringComparator implements Comparator<String> {
    /**
     * 单例实例。
     */
    public static final StringComparator INSTANCE = new StringComparator();

    /**
     * 比较两个字符串并返回比较结果。
     *
     * @param o1 第一个要比较的字符串
     * @param o2 第二个要比较的字符串
     * @return 比较结果，0表示相等，负数表示小于，正数表示大于
     */
    @Override
    public final int compare(String o1, String o2) {
        // Plain String.compareTo, so ordering is by UTF-16 code unit and case-sensitive; a null
        // argument throws.
        return o1.compareTo(o2);
    }
}
