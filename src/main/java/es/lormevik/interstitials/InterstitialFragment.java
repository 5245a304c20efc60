/*
 * Passive view for an interstitial advert. It binds the image and the close icon, forwards their
 * clicks to the presenter, and carries out the presenter's requests: showing the image, toggling
 * the close icon, opening a link or closing the host activity. The presenter must be set through
 * setPresenter before the view is created, because onViewCreated calls onShow on it and
 * onActivityCreated calls start. Closing goes through a dialog that either just finishes the
 * activity or first tells the presenter not to show adverts again.
 */
package es.lormevik.interstitials;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eirmeapp.R;

import unnamed.AdvertContract;
import unnamed.Analytics;
import unnamed.BaseListFragment;
import unnamed.DialogAction;
import unnamed.DialogTheme;
import unnamed.MaterialDialog;

public class InterstitialFragment extends BaseListFragment implements AdvertContract.View2 {

    @Bind(R.id.interstitial_advert_view) ImageView advertImage;
    @Bind(R.id.interstitial_close_view) ImageView closeAdvertView;

    private AdvertContract.Presenter presenter;

    public static InterstitialFragment newInstance() {
        return new InterstitialFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the activity's onCreate has called setPresenter, also when a restored
        // fragment is created inside that onCreate.
        presenter.start();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Setting a click listener makes the view clickable, so setImageClickable(false) only
        // takes effect if it is called after this line.
        advertImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onActionClick();
            }
        });

        closeAdvertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onDismiss();
            }
        });

        // onShow runs after both listeners are attached and before start is called in
        // onActivityCreated.
        presenter.onShow();
    }

    @Override
    public void setPresenter(AdvertContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showImage(Drawable imageDrawable) {
        advertImage.setImageDrawable(imageDrawable);
    }

    @Override
    public void setCloseVisible(boolean visible) {
        // INVISIBLE keeps the icon's space in the layout, so showing it later does not shift the
        // image.
        closeAdvertView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void openLink(Uri uri) {
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Override
    public void setImageClickable(boolean clickable) {
        advertImage.setClickable(clickable);
    }

    @Override
    public void showEmptyAdvert() {
        // Finishes the host activity instead of showing anything.
        getActivity().finish();
    }

    @Override
    public void closeAdvert() {
        // The dialog cannot be cancelled, so the user must pick one of the two buttons. Both
        // buttons finish the activity, and only the negative one calls onDontShowAgain first.
        new MaterialDialog.MaterialDialogBuilder(getActivity())
                .theme(DialogTheme.LIGHT)
                .title("Mensaje de interés")
                .content(R.string.advert_message_show_ad_later_again)
                .positiveText(R.string.advert_message_yes)
                .negativeText(R.string.advert_message_dont_show_anymore)
                .cancelable(false)
                .onPositive(new MaterialDialog.DialogCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        showEmptyAdvert();
                    }
                }).onNegative(new MaterialDialog.DialogCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        presenter.onDontShowAgain();
                        showEmptyAdvert();
                    }
                })
                .show();
    }

    @Override
    public void openFile(String filename) {
        // Only records the click in two analytics events; nothing is opened here.
        Analytics.logEvent(getActivity(), "Anuncio", "click", filename, 1);
        Analytics.trackEvent(getActivity(), "Ad", "Ad_clicked", filename, 1);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_interstitial;
    }
}
