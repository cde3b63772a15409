/*
 * Checks elector search. Setup opens the search screen from its home tile, checks the toolbar
 * title and picks one ward. The tests then search by EPIC number, by name with relative name, and
 * with empty or too-short input. Results are read row by row from the RecyclerView through
 * text(list, row, viewId), and each value carries its Hindi label.
 */
package ser.dhanu.sec.eroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;

public class SearchTest extends AppTestBase {

    @Before
    public void openSearch() throws Exception {
        startApp();
        click(R.id.rlSearch);
        assertEquals("मतदाता सूची में नाम खोंजे", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        // Same ward as PwdTest, where BRP1000012 is listed.
        chooseArea("पटना", "फुलवारीशरीफ", "परसा", "3", 10);
    }

    @Test
    public void epicNumberListsThatElector() throws Exception {
        ((EditText) main.findViewById(R.id.input_epicNo)).setText("BRP1000012");
        click(R.id.btnSearch);
        RecyclerView list = waitForRows(1);
        assertEquals("नाम : राम कुमार", text(list, 0, R.id.tv_name));
        assertEquals("पिता : सुरेश प्रसाद", text(list, 0, R.id.tv_relative));
        assertEquals("एपिक नंबर : BRP1000012", text(list, 0, R.id.tv_epic));
        assertEquals("उम्र : 34", text(list, 0, R.id.tv_age));
        assertEquals("वार्ड : 3", text(list, 0, R.id.tv_ward));
        assertEquals("क्रम संख्या : 12", text(list, 0, R.id.tv_serial));
    }

    @Test
    public void nameAndRelativeListTheElectorsThatMatch() throws Exception {
        ((RadioGroup) main.findViewById(R.id.rgSearchTypes)).check(R.id.rbByName);
        ((EditText) main.findViewById(R.id.input_eName)).setText("राम");
        ((EditText) main.findViewById(R.id.input_eRName)).setText("सुरे");
        click(R.id.btnSearchv1);
        // Both fields match as substrings. "राम" is part of both "राम कुमार" and "रामनाथ सिंह",
        // and "सुरे" is only part of the relative's name, so two rows come back.
        RecyclerView list = waitForRows(2);
        assertEquals("नाम : राम कुमार", text(list, 0, R.id.tv_name));
        assertEquals("नाम : रामनाथ सिंह", text(list, 1, R.id.tv_name));
        assertEquals("क्रम संख्या : 27", text(list, 1, R.id.tv_serial));
    }

    @Test
    public void emptyEpicAndShortNameShowFieldErrorsWithoutRequest() throws Exception {
        click(R.id.btnSearch);
        assertEquals("एपिक/वोटर कार्ड नंबर दर्ज करें !!", ((TextInputLayout) main.findViewById(R.id.input_layout_epicNo)).getError().toString());
        ((RadioGroup) main.findViewById(R.id.rgSearchTypes)).check(R.id.rbByName);
        ((EditText) main.findViewById(R.id.input_eName)).setText("रा");
        click(R.id.btnSearchv1);
        assertEquals("मतदाता का नाम दर्ज करें (न्यूनतम 3 वर्ण)!!", ((TextInputLayout) main.findViewById(R.id.input_layout_eName)).getError().toString());
        // The check is for null rather than 0, because a method gets an entry only once it is
        // requested. No entry means neither search reached the server.
        assertNull(server.calls.get("SearchByEPIC"));
        assertNull(server.calls.get("SearchByDetails"));
    }
}
