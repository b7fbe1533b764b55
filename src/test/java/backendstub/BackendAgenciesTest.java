package backendstub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tormerio.app.framework.HSApplication;
import com.weldeza.sports.ads.AccountManager2;
import com.weldeza.sports.ads.AppState;
import com.weldeza.sports.ads.CheckInAgency;
import com.weldeza.sports.ads.CheckInData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The app's agencies against the backend stand-in, on the port the app's config names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackendAgenciesTest {
    private final List<Object> results = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        HSApplication.setContext(RuntimeEnvironment.getApplication());
        AppState.setContext(RuntimeEnvironment.getApplication());
        BackendServer.start(BackendServer.DEFAULT_PORT);
        AccountManager2.getInstance().loginWithWeChatCode("wx-code");
        await(() -> AccountManager2.getInstance().isLoggedIn());
    }

    @After
    public void stop() {
        BackendServer.stop();
        BackendServer.clock = Clock.systemDefaultZone();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private void awaitResults(int count) throws InterruptedException {
        await(() -> results.size() >= count);
    }

    @Test
    public void checkInTwiceOnOneDayIsRefusedAndTheNextDayCounts() throws Exception {
        CheckInAgency.CheckInCallback callback = new CheckInAgency.CheckInCallback() {
            public void onSuccess(CheckInData info) {
                results.add(info);
            }

            public void onFail(int reason) {
                results.add(reason);
            }
        };
        CheckInAgency.getInstance().checkIn(callback);
        awaitResults(1);
        CheckInAgency.getInstance().checkIn(callback);
        awaitResults(2);
        BackendServer.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(1));
        CheckInAgency.getInstance().checkIn(callback);
        awaitResults(3);
        assertEquals(100, ((CheckInData) results.get(0)).rewardValue);
        assertEquals(50303, results.get(1));
        CheckInData second = (CheckInData) results.get(2);
        assertEquals(1, second.todayIndex);
        assertEquals(300, second.coinValue);
    }
}
