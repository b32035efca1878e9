/*
 * Pager adapter that serves fragments directly from a list passed in at construction. Both the
 * page count and each page read that list, so the list must not be null, and pages follow list
 * order.
 */
package app.repair.view;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * fragment列表适配器
 */
public class FragmentListAdapter extends FragmentPagerAdapter {
    /**
     * This field is public, so callers may change the list, but the pager only picks up a new size
     * after notifyDataSetChanged.
     */
    public List<Fragment> fragments;

    /**
     * 构造函数
     *
     * @param fm        fragment管理器
     * @param fragments fragment列表
     */
    public FragmentListAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * 项目大小
     *
     * @return 长度
     */
    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * 获得数据
     *
     * @param i 下标
     */
    @NonNull
    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }
}
