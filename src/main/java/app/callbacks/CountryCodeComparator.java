/*
 * Orders country-code entries by their first-letter strings using String.compareTo, so the order
 * is case-sensitive; one shared stateless instance is provided.
 */
package app.callbacks;

import com.galtaza.dianfei.Entity.SDCountryCodeBean;

import java.util.Comparator;

/**
 * 国家区号比较器。
 * 根据国家区号的首字母排序。
 */
public final class CountryCodeComparator implements Comparator<SDCountryCodeBean> {
    /**
     * 单例实例。
     */
    public static final CountryCodeComparator INSTANCE = new CountryCodeComparator();

    /**
     * 比较两个SDCountryCodeBean对象的首字母。
     *
     * @param o1 第一个SDCountryCodeBean对象
     * @param o2 第二个SDCountryCodeBean对象
     * @return 比较结果，0表示相等，负数表示第一个小于第二个，正数表示第一个大于第二个
     */
    @Override
    public final int compare(SDCountryCodeBean o1, SDCountryCodeBean o2) {
        // Entries with equal first letters compare as 0, so a stable sort keeps their existing
        // relative order.
        return o1.getFirstLetter().compareTo(o2.getFirstLetter());
    }
}
