/*
 * Gives the history pager one fragment and one title per entry of TITLES, so that array sets the
 * page count and the titles.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.eirmeapp.R;

/**
 * The two history tabs: started exams (page 0) and finished exams (page 1), each an
 * ExamsListFragment whose mode is the page number.
 */
public class TaskPagerAdapter extends FragmentPagerAdapter {

    private static final int[] TITLES = {R.string.history_tab_started, R.string.history_tab_finished};

    private final Context context;

    public TaskPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // The position is passed on as the list's mode, so reordering TITLES would change which
        // list appears under which title.
        return ExamsListFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(TITLES[position]);
    }
}
