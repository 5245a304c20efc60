/*
 * Defines the presenter and view pair for one advert: the presenter reacts to show, tap, dismiss
 * and opt-out events, and drives the view's image, close control, clickability, links and files.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public interface AdvertContract {
    interface Presenter extends BasePresenter{
        void onShow();
        void onActionClick();
        void onDismiss();
        void onDontShowAgain();
    }

    interface View2 extends BaseView<Presenter> {

        void showEmptyAdvert();

        void showImage(Drawable image);
        void openFile(String fileName);
        void openLink(Uri uri);

        void setCloseVisible(boolean visible);
        void setImageClickable(boolean clickable);

        void closeAdvert();
    }
}
