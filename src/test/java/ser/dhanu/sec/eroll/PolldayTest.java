/*
 * Checks the poll-day schedule screen reached from the drawer. A phase search lists district,
 * block and five dates for each block, with the phase line hidden. An area search shows the phase
 * and hides the district. A search with no district prompts without a request, and a reply cut off
 * mid-tag keeps the rows read before the cut. Leaving during a search leaves Home in place.
 */
package ser.dhanu.sec.eroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ser.dhanu.sec.eroll.fragment.FragmentHome;

public class PolldayTest extends AppTestBase {

    @Before
    public void openFromDrawer() throws Exception {
        startApp();
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.nav_pollday, 0);
        // Waits for the fragment's view, which exists only after the drawer's replace has
        // committed.
        waitFor(() -> main.findViewById(R.id.spnPhase) != null);
        // The title comes from Constants.Title, which the drawer item set before the fragment was
        // created.
        assertEquals("मतदान कार्यक्रम", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void phaseListsItsBlocksWithNamesAndDates() throws Exception {
        // Searches with the phase list's default selection.
        click(R.id.btnSearch);
        RecyclerView list = waitForRows(2);
        assertEquals("जिला : पटना", text(list, 0, R.id.tv_dist));
        assertEquals("प्रखंड : फुलवारीशरीफ", text(list, 0, R.id.tv_block));
        assertEquals("प्रखंड : बोधगया", text(list, 1, R.id.tv_block));
        assertEquals("नामांकन प्रारंभ तिथि : 24.08.2021", text(list, 0, R.id.tv_nomination_s_date));
        assertEquals("नामांकन समाप्ति तिथि : 31.08.2021", text(list, 0, R.id.tv_nomination_e_date));
        assertEquals("नामांकन वापसी तिथि : 06.09.2021", text(list, 0, R.id.tv_withdrawal_date));
        assertEquals("मतदान की तिथि : 24.09.2021", text(list, 0, R.id.tv_poll_date));
        assertEquals("मतगणना की तिथि : 26.09.2021", text(list, 0, R.id.tv_counting_date));
        // In phase results the phase line is hidden.
        assertFalse(shown(list.getChildAt(0).findViewById(R.id.tv_phase)));

        select((Spinner) main.findViewById(R.id.spnPhase), "चरण-2");
        click(R.id.btnSearch);
        // The same list view is reused, so the test waits for the first row's text to change
        // rather than for a row count.
        waitFor(() -> text(list, 0, R.id.tv_block).equals("प्रखंड : पटना सदर"));
        assertEquals("जिला : मुजफ्फरपुर", text(list, 1, R.id.tv_dist));
        assertEquals("मतदान की तिथि : 29.09.2021", text(list, 1, R.id.tv_poll_date));
    }

    @Test
    public void districtAndBlockListTheirDatesWithPhase() throws Exception {
        ((RadioGroup) main.findViewById(R.id.rgSearchTypes)).check(R.id.rbByArea);
        // The area radio button was checked just above, so the district and block lists drive this
        // search.
        select((Spinner) main.findViewById(R.id.spnDist), "पटना");
        select((Spinner) main.findViewById(R.id.spnBlock), "मनेर");
        click(R.id.btnSearchv1);
        RecyclerView list = waitForRows(1);
        // Area results show the phase line and hide the district line, the reverse of what phase
        // results show.
        assertTrue(shown(list.getChildAt(0).findViewById(R.id.tv_phase)));
        assertEquals("चरण : 3", text(list, 0, R.id.tv_phase));
        assertFalse(shown(list.getChildAt(0).findViewById(R.id.tv_dist)));
        assertEquals("मतदान की तिथि : 08.10.2021", text(list, 0, R.id.tv_poll_date));
    }

    @Test
    public void missingDistrictIsAskedForWithoutRequest() throws Exception {
        ((RadioGroup) main.findViewById(R.id.rgSearchTypes)).check(R.id.rbByArea);
        // No district was chosen, so the click has to stop at the toast.
        click(R.id.btnSearchv1);
        assertTrue(toastIs("जिला चुनें !!"));
        assertNull(server.calls.get("GetPollDateByDetails"));
    }

    @Test
    public void replyCutOffMidTagEndsTheSearchWithTheRowsRead() throws Exception {
        // A one-off local server on any free port that answers every path with the same truncated
        // body.
        HttpServer cut = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        cut.createContext("/", ex -> {
            // One complete row, then a lone "<" where the next tag would start.
            byte[] body = ("<NewDataSet><t DistNo=\"28\" BlockNo=\"387\" NominationStartDate=\"24.08.2021\" NominationEndDate=\"31.08.2021\""
                    + " WithdrawalDate=\"06.09.2021\" PollingDate=\"24.09.2021\" CountingDate=\"26.09.2021\"/><").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        cut.start();
        try {
            // Points the session at the cut server; the trailing "/" lets the method names be
            // appended to it.
            SECApp.getSession().setURL("http://localhost:" + cut.getAddress().getPort() + "/");
            click(R.id.btnSearch);
            // Exactly one row is expected: the error at the cut ends the search without discarding
            // the complete row before it.
            RecyclerView list = waitForRows(1);
            assertEquals("प्रखंड : फुलवारीशरीफ", text(list, 0, R.id.tv_block));
        } finally {
            cut.stop(0);
        }
    }

    @Test
    public void leavingWhileThePhaseSearchRunsDropsItsResult() throws Exception {
        // performClick is called without waiting, so the request is still running when back is
        // pressed.
        main.findViewById(R.id.btnSearch).performClick();
        main.onBackPressed();
        // Commits the replacement with Home now, before the reply can arrive.
        main.getSupportFragmentManager().executePendingTransactions();
        // Waits until the search's progress dialog is dismissed, meaning its reply or error has
        // been handled.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // One more pass lets any posted work run before the frame is checked.
        waitFor(() -> true);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof FragmentHome);
    }
}
