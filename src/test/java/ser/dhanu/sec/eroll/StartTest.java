/*
 * Checks startup. With the server up, the splash screen stores the config's URLs in the session,
 * shows its header and hands over to the home fragment, whose toolbar button opens the drawer.
 * With nothing listening at the config address, the splash screen shows an error toast and closes
 * without starting another activity.
 */
package ser.dhanu.sec.eroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;

import ser.dhanu.sec.eroll.activity.SplashActivity;
import ser.dhanu.sec.eroll.fragment.FragmentHome;
import ser.dhanu.sec.eroll.utils.Constants;

public class StartTest extends AppTestBase {

    @Test
    public void splashLoadsConfigThenHomeShowsItWithDrawer() throws Exception {
        startApp();
        // Both session values come from the config and are built on the server's own address.
        assertEquals(server.base() + "/Service/", SECApp.getSession().getURL());
        assertEquals(server.base() + "/pages/Result.html", SECApp.getSession().getResult());
        assertEquals("राज्य निर्वाचन आयोग, बिहार", ((TextView) splash.findViewById(R.id.imageView2)).getText().toString());
        // The splash screen finishes once it has handed over to the main screen.
        assertTrue(splash.isFinishing());

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof FragmentHome);
        assertEquals("राज्य निर्वाचन आयोग, बिहार", ((TextView) main.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("पंचायत आम निर्वाचन", ((TextView) main.findViewById(R.id.tvSubTitle)).getText().toString());
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals(Constants.Title, toolbar.getTitle().toString());
        assertNotNull(toolbar.getNavigationIcon());
        // Clicks each ImageButton child of the toolbar, and the navigation button is one of them,
        // so the drawer is asked to open.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        // The drawer slides as the window is drawn, which a test stands in for by computeScroll.
        waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
    }

    @Test
    public void splashWithoutServerShowsErrorAndCloses() throws Exception {
        // Port 0 lets the system pick a free port. Closing the socket at the end of the block
        // leaves that port with nothing listening, so the config fetch fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            Constants.CONFIG_URL = "http://localhost:" + closed.getLocalPort() + "/PN.json";
        }
        // Built directly rather than through startApp, so that it fetches the config from the dead
        // port set just above.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> toastIs("Error Fetching Data !"));
        waitFor(splash::isFinishing);
        // The session URL keeps its starting value because no config was stored.
        assertEquals("", SECApp.getSession().getURL());
        // After the failure no next activity was started, so the app never reaches the main
        // screen.
        assertTrue(shadowOf(splash).getNextStartedActivity() == null);
    }
}
