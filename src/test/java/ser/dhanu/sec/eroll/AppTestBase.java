package ser.dhanu.sec.eroll;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ser.dhanu.sec.eroll.activity.SplashActivity;
import ser.dhanu.sec.eroll.utils.Constants;
import stubs.SecServer;

/**
 * Starts the replacement server for each test, and the app against it as the launcher does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected SecServer server;
    protected SplashActivity splash;
    protected MainActivity main;

    @Before
    public void startServer() throws Exception {
        server = new SecServer(0, Paths.get("stubs"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets background work and the main looper run until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Waits until no task runs or waits and the main looper has nothing due, so no reply is still to come. */
    protected static void settle() throws InterruptedException {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    protected static boolean toastIs(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** The splash loads the server's config, and 2 s later MainActivity starts with home. */
    protected void startApp() throws InterruptedException {
        Constants.CONFIG_URL = server.base() + "/PN.json";
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> !SECApp.getSession().getURL().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> main.findViewById(R.id.tvTitle) != null);
    }

    protected void click(int id) throws InterruptedException {
        main.findViewById(id).performClick();
        waitFor(() -> true);
    }

    protected static void select(Spinner spinner, String text) throws InterruptedException {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(text)) {
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        throw new AssertionError(text + " not in the list");
    }

    protected static boolean hasItem(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(text)) {
                return true;
            }
        }
        return false;
    }

    /** Chooses the district, block, panchayat and ward, waiting for each list the choice loads. */
    protected void chooseArea(String district, String block, String panchayat, String ward, int wards) throws InterruptedException {
        Spinner spnPanchayat = main.findViewById(R.id.spnPanchayat), spnWard = main.findViewById(R.id.spnWard);
        select(main.findViewById(R.id.spnDist), district);
        select(main.findViewById(R.id.spnBlock), block);
        waitFor(() -> hasItem(spnPanchayat, panchayat));
        select(spnPanchayat, panchayat);
        waitFor(() -> spnWard.getCount() == wards);
        select(spnWard, ward);
    }

    /** Waits for the list to show that many rows, and gives the text of a row's view. */
    protected RecyclerView waitForRows(int rows) throws InterruptedException {
        RecyclerView list = main.findViewById(R.id.cardList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    protected static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
