/*
 * Drives the disability request sheet through the UI. Setup searches one elector by EPIC number
 * from the wheelchair tile and opens the request sheet. Each test then enters a mobile number,
 * requests a one-time code and verifies it, and checks what the sheet shows and what the server
 * kept. The sheet field is set in setup and read by both helpers and both tests. requestCode must
 * run before verify, because verify needs the code that requestCode returns.
 */
package ser.dhanu.sec.eroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PwdTest extends AppTestBase {
    private static final String MOBILE = "9876543210";
    /**
     * Set in setup from the dialogs shown. If no BottomSheetDialog was shown it stays null, and
     * the title check there throws a NullPointerException.
     */
    private Dialog sheet;

    /** From the tile, finds an elector by EPIC number and taps it, which opens the request sheet. */
    @Before
    public void openSheetForElector() throws Exception {
        startApp();
        click(R.id.rlWheelchair);
        chooseArea("पटना", "फुलवारीशरीफ", "परसा", "3", 10);
        ((EditText) main.findViewById(R.id.input_epicNo)).setText("BRP1000012");
        click(R.id.btnSearch);
        waitForRows(1).getChildAt(0).performClick();
        // Scans every dialog shown so far and keeps the last BottomSheetDialog found, so a later
        // sheet wins over an earlier one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof BottomSheetDialog) {
                sheet = dialog;
            }
        }
        // The title shows the same name that SearchTest lists for BRP1000012, which proves the
        // sheet belongs to the row that was tapped.
        assertEquals("राम कुमार", ((TextView) sheet.findViewById(R.id.title)).getText().toString());
    }

    /**
     * Reads the code from the server only after the confirmation toast appears. A read made before
     * the request reached the server could return null.
     */
    private String requestCode() throws InterruptedException {
        ((EditText) sheet.findViewById(R.id.input_mobileNo)).setText(MOBILE);
        sheet.findViewById(R.id.btnOtp).performClick();
        waitFor(() -> toastIs("आपका सत्यापन कोड आपके दर्ज किए गए मोबाइल नंबर पर भेज दिया गया है. !!"));
        return server.codeFor(MOBILE);
    }

    /**
     * Does not wait for any result, so each caller waits for its own outcome (the part turning
     * visible, or a toast).
     */
    private void verify(String code) throws InterruptedException {
        ((EditText) sheet.findViewById(R.id.input_otp)).setText(code);
        sheet.findViewById(R.id.btnOtpVerify).performClick();
    }

    @Test
    public void verifiedRequestReachesTheServerWithEveryField() throws Exception {
        String code = requestCode();
        verify(code);
        // The disability part appears only after verification succeeds; the other test checks that
        // it stays GONE after a wrong code.
        waitFor(() -> sheet.findViewById(R.id.llPwd).getVisibility() == View.VISIBLE);
        select((Spinner) sheet.findViewById(R.id.spnDisabilityType), "दृष्टिबाधित");
        ((RadioButton) sheet.findViewById(R.id.rbHindi)).setChecked(true);
        sheet.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> toastIs("सफलतापूर्वक अपलोड किया गया !!"));
        // A successful upload closes the sheet.
        assertFalse(sheet.isShowing());
        // Exactly one request kept, so the submit reached the server once, with a verified number
        // and code.
        assertEquals(1, server.requests.size());
        Map<String, String> kept = server.requests.get(0);
        assertEquals("28", kept.get("DistNo"));
        assertEquals("387", kept.get("BlockNo"));
        // The area ids sent are the ids behind the Hindi names chosen in setup. SerialNo 12 is the
        // serial that search shows for this elector.
        assertEquals("2801", kept.get("PanchayatNo"));
        assertEquals("3", kept.get("WardNo"));
        assertEquals("12", kept.get("SerialNo"));
        assertEquals("BRP1000012", kept.get("EpicNo"));
        assertEquals(MOBILE, kept.get("MobileNo"));
        assertEquals("दृष्टिबाधित", kept.get("DisabilityType"));
        // The flow began from the wheelchair tile, and the request carries that choice as "1".
        assertEquals("1", kept.get("IsRequestForWheelChair"));
        assertEquals(code, kept.get("OTP"));
    }

    @Test
    public void emptyMobileAndWrongCodeKeepDisabilityPartHidden() throws Exception {
        // Tapped before any mobile number is entered, so only the field error appears.
        sheet.findViewById(R.id.btnOtp).performClick();
        assertEquals("मोबाइल नंबर दर्ज करें !!", ((TextInputLayout) sheet.findViewById(R.id.input_layout_mobileNo)).getError().toString());
        String code = requestCode();
        // Picks a six-digit code that surely differs from the real one: 111111 if the real code is
        // 000000, otherwise 000000.
        verify(code.equals("000000") ? "111111" : "000000");
        waitFor(() -> toastIs("आपका ओटीपी मेल नहीं खा रहा है !!"));
        assertEquals(View.GONE, sheet.findViewById(R.id.llPwd).getVisibility());
    }
}
