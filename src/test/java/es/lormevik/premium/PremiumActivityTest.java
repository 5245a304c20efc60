/*
 * Opens the premium screen under Robolectric with purchases recorded in InAppBillingService
 * beforehand. It then reads the state the PremiumFragment shows: title, buttons, info panels and
 * premium status. Without a record, a purchase attempt ends in a toast and no premium. A recorded
 * subscription shows its period and the legacy notice, and a recorded 30-day purchase still shows
 * 30 days after the screen is opened twice.
 */
package es.lormevik.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.android.vending.billing.InAppBillingService;
import com.eirmeapp.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.PremiumManager;

@RunWith(RobolectricTestRunner.class)
public class PremiumActivityTest {

    /**
     * Sets up PremiumActivity, idles the looper so the fragment's posted work has run, and returns
     * the fragment in fragment_container.
     */
    private static PremiumFragment openPremiumScreen() {
        PremiumActivity activity = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (PremiumFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void purchaseAttemptEndsUnpaid() {
        PremiumFragment premium = openPremiumScreen();
        assertEquals(premium.getString(R.string.premium_improve_with), premium.premiumTitle.getText().toString());

        // The purchase attempt completes only after idling. With no purchase recorded it ends
        // unpaid: the button stays shown and the info panels stay hidden.
        premium.bPremiumMonthlySubscription.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("La compra no se ha completado", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, premium.bPremiumMonthlySubscription.getVisibility());
        assertEquals(View.GONE, premium.relLayPremiumInfo.getVisibility());
        assertEquals(View.GONE, premium.premium_paragraph_about_subjects.getVisibility());
        assertFalse(PremiumManager.getInstance(premium.getActivity()).isPremium());
    }

    @Test
    public void recordedOldSubscriptionShowsPremiumWithItsPeriodAndLegacyFee() {
        // A subs record with period P3M, which the screen reads when it opens.
        InAppBillingService.recordPurchase("subs",
                "{\"productId\": \"premium_subscription_2015\", \"orderId\": \"GPA.1\", \"purchaseTime\": 1, \"purchaseToken\": \"t1\"}",
                "{\"productId\": \"premium_subscription_2015\", \"subscriptionPeriod\": \"P3M\"}");
        PremiumFragment premium = openPremiumScreen();

        assertEquals(premium.getString(R.string.premium_you_are), premium.premiumTitle.getText().toString());
        assertEquals(View.GONE, premium.bPremiumMonthlySubscription.getVisibility());
        // The P3M period is shown as Trimestral.
        assertEquals("Trimestral", premium.txtVwPremiumInfoValue.getText().toString());
        assertEquals(View.VISIBLE, premium.txtVwLegacySubscription.getVisibility());
        assertEquals(View.VISIBLE, premium.premium_paragraph_about_subjects.getVisibility());
    }

    @Test
    public void recordedConsumableGivesPremiumDaysOnce() {
        InAppBillingService.recordPurchase("inapp",
                "{\"productId\": \"premium_30_days\", \"orderId\": \"GPA.2\", \"purchaseTime\": 1, \"purchaseToken\": \"t2\"}",
                "{\"productId\": \"premium_30_days\"}");
        // The first opening takes up the purchase. Opening again checks that the days were not
        // added twice: 30, not 60.
        openPremiumScreen();
        PremiumFragment premium = openPremiumScreen();

        assertEquals(View.VISIBLE, premium.relLayDaysInfo.getVisibility());
        // The unit comes from the days plurals resource for 30, so the check holds in whichever
        // language that resource resolves to.
        assertEquals("30 " + premium.getResources().getQuantityString(R.plurals.days, 30),
                premium.txtVwPremiumDaysValue.getText().toString());
    }
}
