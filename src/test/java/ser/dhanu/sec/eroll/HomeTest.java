/*
 * Checks Home's tiles and drawer against the stub server. The candidate tiles open their pages in
 * the WebView fragment with their own titles, and back returns to Home and then finishes the
 * activity. The manual tile and the result item hand their addresses to another app through view
 * intents.
 */
package ser.dhanu.sec.eroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;

import ser.dhanu.sec.eroll.fragment.FragmentHome;

public class HomeTest extends AppTestBase {

    @Before
    public void start() throws Exception {
        startApp();
    }

    /**
     * Compares the toolbar title, and the last address the WebView was asked to load, with the
     * stub server's pages path followed by the file name.
     */
    private void assertPage(String title, String page) {
        assertEquals(title, ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(server.base() + "/pages/" + page, shadowOf((WebView) main.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    private void assertHome() {
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof FragmentHome);
        assertEquals("राज्य निर्वाचन आयोग, बिहार", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void candidateTilesShowTheirPagesAndBackReturnsHomeThenLeaves() throws Exception {
        click(R.id.rlNCandidate);
        assertPage("पंजीकृत उम्मीदवार", "Candidates.html");
        main.onBackPressed();
        // Lets the fragment replacement commit before Home is checked.
        waitFor(() -> true);
        assertHome();
        click(R.id.rlCcandidate);
        assertPage("चुनावी उम्मीदवार", "ContestingCandidates.html");
        main.onBackPressed();
        waitFor(() -> true);
        assertHome();
        // On Home, back is no longer turned into showHome, so the next press reaches the default
        // handler and finishes the activity.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void manualTileAndResultItemViewTheirAddresses() throws Exception {
        click(R.id.rlPollday);
        // This tile shows no fragment; it starts an ACTION_VIEW intent for the manual page.
        Intent manual = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, manual.getAction());
        assertEquals(server.base() + "/pages/UserManual.html", manual.getDataString());
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.nav_result, 0);
        // The drawer's result item is driven through its menu without opening the drawer, and it
        // too starts an ACTION_VIEW intent.
        Intent result = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, result.getAction());
        assertEquals(server.base() + "/pages/Result.html", result.getDataString());
    }
}
