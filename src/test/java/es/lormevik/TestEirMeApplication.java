/*
 * Resets static state through reflection and only then runs the real startup, so whatever that
 * startup creates is built anew.
 */
package es.lormevik;

import com.android.vending.billing.InAppBillingService;

import java.lang.reflect.Field;
import java.util.Map;

import es.lormevik.data.provider.QuestionsDataProvider;
import unnamed.ActivityTracker;
import unnamed.AdsConfigManager;
import unnamed.AdvertManager;
import unnamed.PremiumManager;
import unnamed.SessionDatabase;

/**
 * Robolectric creates this instead of EirMeApplication in every test: it first forgets the
 * singletons and the store's purchases left by an earlier test, as a new app process would.
 */
public class TestEirMeApplication extends EirMeApplication {

    @Override
    public void onCreate() {
        try {
            // Each listed class must declare a static field named instance; if one is missing,
            // getDeclaredField throws and startup fails with an IllegalStateException.
            for (Class<?> type : new Class<?>[] {SessionDatabase.class, PremiumManager.class,
                    AdvertManager.class, AdsConfigManager.class, ActivityTracker.class}) {
                forget(type, "instance");
            }
            forget(QuestionsDataProvider.class, "dbHelper");
            // The field is static, read with a null target, and its map is cleared in place rather
            // than replaced.
            Field purchases = InAppBillingService.class.getDeclaredField("purchases");
            purchases.setAccessible(true);
            ((Map<?, ?>) purchases.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /**
     * setAccessible lets private fields be written; a null target works only for static fields.
     */
    private static void forget(Class<?> type, String field) throws ReflectiveOperationException {
        Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
