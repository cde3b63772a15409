/*
 * Checks the polling-booth search from start to end against the stub server. Choosing an area
 * lists its booths with every labelled field. A search made without a ward shows the ward prompt
 * and sends no request.
 */
package ser.dhanu.sec.eroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;

public class BoothTest extends AppTestBase {

    @Before
    public void openBooths() throws Exception {
        startApp();
        // Every test starts on the booth search, opened from its tile on Home.
        click(R.id.rlBooth);
    }

    @Test
    public void panchayatAndWardListTheirBooths() throws Exception {
        // The last argument, 10, is the number of wards the panchayat must load before ward 3 can
        // be chosen.
        chooseArea("पटना", "फुलवारीशरीफ", "परसा", "3", 10);
        click(R.id.btnSearchv1);
        // The stub data holds two booths for ward 3 of this panchayat.
        RecyclerView list = waitForRows(2);
        assertEquals("मतदान केन्द्र 12 : प्राथमिक विद्यालय परसा (उत्तरी भाग)", text(list, 0, R.id.tv_booth));
        assertEquals("मतदान केन्द्र 13 : प्राथमिक विद्यालय परसा (दक्षिणी भाग)", text(list, 1, R.id.tv_booth));
        assertEquals("गाँव / टोला : परसा / दक्षिणी टोला", text(list, 1, R.id.tv_village));
        assertEquals("वार्ड : 3", text(list, 0, R.id.tv_ward));
        assertEquals("प्रखंड : फुलवारीशरीफ", text(list, 0, R.id.tv_block));
        assertEquals("थाना : परसा बाजार", text(list, 0, R.id.tv_police));
        assertEquals("डाकघर : परसा", text(list, 0, R.id.tv_post));
        assertEquals("पिन कोड : 804453", text(list, 0, R.id.tv_pin));
    }

    @Test
    public void missingPanchayatIsAskedForWithoutRequest() throws Exception {
        select((Spinner) main.findViewById(R.id.spnDist), "शिवहर");
        select((Spinner) main.findViewById(R.id.spnBlock), "पिपराही");
        // Waits until choosing the block has requested the panchayat list, so the area lists have
        // loaded before the search is tried with no panchayat or ward chosen.
        waitFor(() -> server.calls.containsKey("GetPanchayat"));
        click(R.id.btnSearchv1);
        assertTrue(toastIs("वार्ड संख्या चुनें !!"));
        // No GetPollingBooth entry in the server's record of calls shows that the check stopped
        // the search before any request was made.
        assertNull(server.calls.get("GetPollingBooth"));
    }
}
