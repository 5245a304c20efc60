/*
 * Abstract fragment base that inflates the subclass's layout into rootView. Once the view exists,
 * it sets the host's action bar title if the subclass overrides getTitleRes. The host activity
 * must be a BaseActivity.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eirmeapp.R;

import es.lormevik.activities.BaseActivity;

/**
 * Base Fragment that inflates its layout and sets the action bar title
 */
public abstract class BaseListFragment extends Fragment {

    public View rootView;

    public BaseActivity getBaseActivity() {
        return (BaseActivity) super.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutRes(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // R.string.not_title_set is the sentinel for keeping the current title. For any other
        // value, getSupportActionBar must return non-null.
        if (getTitleRes() != R.string.not_title_set) {
            getBaseActivity().getSupportActionBar().setTitle(getTitleRes());
        }
    }

    protected @StringRes int getTitleRes() {
        return R.string.not_title_set;
    }

    protected abstract @LayoutRes
    int getLayoutRes();

}
