/*
 * Butter Knife view binder for the interstitial fragment. bind finds the advert image and the
 * close icon by id, casts both to ImageView and stores them on the fragment, throwing if either is
 * missing; unbind clears both fields.
 */
package es.lormevik.interstitials;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.eirmeapp.R;

// Generated code from Butter Knife. Do not modify!
public class InterstitialFragment$$ViewBinder<T extends es.lormevik.interstitials.InterstitialFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.interstitial_advert_view, "field 'advertImage'");
    target.advertImage = (ImageView) finder.castView(view, R.id.interstitial_advert_view, "field 'advertImage'");
    view = finder.findRequiredView(source, R.id.interstitial_close_view, "field 'closeAdvertView'");
    target.closeAdvertView = (ImageView) finder.castView(view, R.id.interstitial_close_view, "field 'closeAdvertView'");
  }

  @Override public void unbind(T target) {
    target.advertImage = null;
    target.closeAdvertView = null;
  }
}
