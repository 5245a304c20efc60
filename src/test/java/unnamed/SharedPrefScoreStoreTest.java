package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefScoreStoreTest {

    @Test
    public void addedScoresAccumulateAcrossStoresAndReset() {
        new SharedPrefScoreStore(RuntimeEnvironment.getApplication()).addScore(7);
        SharedPrefScoreStore store = new SharedPrefScoreStore(RuntimeEnvironment.getApplication());
        assertEquals(12, store.addScore(5));
        assertEquals(12, store.getScore());
        store.resetScore();
        assertEquals(0, store.getScore());
    }
}
