package unnamed;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.eirmeapp.R;

/**
 * Hosts the history tabs; TaskPagerAdapter supplies each page.
 */
public class HistoryFragment extends BaseListFragment {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		// The pages are nested in this fragment, so its child manager keeps them.
		viewPager.setAdapter(new TaskPagerAdapter(getChildFragmentManager(), getContext()));

		// Attach the tabs to the view pager
		TabLayout tabLayout = (TabLayout) view.findViewById(R.id.sliding_tabs);
		tabLayout.setupWithViewPager(viewPager);
	}


	@Override
	public void onResume() {
		super.onResume();
		// Refresh the tabs' exams, as the main screen does: an exam may have ended meanwhile
		for (Fragment page : getChildFragmentManager().getFragments()) {
			if (page instanceof ExamsListFragment) {
				((ExamsListFragment) page).reloadExams();
			}
		}
	}

	@Override
	protected int getTitleRes() {
		return R.string.listexams_fragment_title;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_history;
	}
}
