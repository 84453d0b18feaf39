package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class that creates one tab fragment for each {@link TabItem}.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {

    public final Context context;
    public final List<Fragment> fragments;
    public List<TabItem> items;

    public TabPagerAdapter(FragmentManager fm, Context context, List<TabItem> items) {
        // Only the visible tab's fragment is resumed; the others stay at most STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = new ArrayList<>();
        this.context = context;
        this.items = items;
        // Fragments are built once here, one per item index; later changes to items don't change
        // them.
        for (int i = 0; i < items.size(); i++) {
            fragments.add(FragmentFactory.create(i));
        }
    }

    /**
     * @param position position of tab in list of tabs
     * @return info the tab at specific position
     */
    public Tabs.TabInfo getTabInfo(int position) {
        return items.get(position).getTabInfo();
    }

    @Override
    public int getCount() {
        // The count comes from fragments, so it stays at the constructor's item count even if
        // items is replaced.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getTitle(context);
    }
}
