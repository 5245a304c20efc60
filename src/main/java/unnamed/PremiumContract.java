package unnamed;

import android.net.Uri;

/**
 * Presenter extends BaseView<View> and View extends BasePresenter. Implementations must follow
 * these declared supertypes.
 */
public interface PremiumContract {

    interface Presenter extends BaseView<View> {

        void start();

        void setUserName(String username);

        void setPhotoUri(Uri uri);

        void setEnabled(boolean enabled);

        void setPremiumDays(int days);

        void onRefresh();

        void onDestroy();

    }

    interface View extends BasePresenter {

        void showPremium();

        void showPremiumError();

    }

}
