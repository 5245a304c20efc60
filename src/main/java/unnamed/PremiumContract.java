/*
 * Groups the two interfaces for a premium screen. Presenter declares setters for the user name,
 * photo, enabled state and premium days, plus start, onRefresh, onDestroy and
 * showLegacySubscription. View2 declares the premium outcome and the subscription actions.
 */
package unnamed;

import android.net.Uri;

/**
 * Presenter extends BaseView<View2> and View2 extends BasePresenter. Implementations must follow
 * these declared supertypes.
 */
public interface PremiumContract {

    interface Presenter extends BaseView<View2> {

        void start();

        void setUserName(String username);

        void setPhotoUri(Uri uri);

        void setEnabled(boolean enabled);

        void setPremiumDays(int days);

        void onRefresh();

        void onDestroy();

        void showLegacySubscription();

    }

    interface View2 extends BasePresenter {

        void showPremium();

        void showPremiumError();

        void purchaseSubscription();

        void manageSubscription();

    }

}
