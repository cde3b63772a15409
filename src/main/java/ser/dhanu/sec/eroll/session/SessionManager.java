/*
 * Stores app settings as strings in one private SharedPreferences file: display headers, service
 * addresses, OTP values, version and location ids. Each setter puts one key and commits it at once
 * through a single editor made in the constructor, then logs; each getter reads the same key and
 * returns an empty string when none was saved. Because the framework hands back one shared
 * preferences object per file name within a process, any SessionManager built from this app's
 * context sees the values another one wrote.
 */
package ser.dhanu.sec.eroll.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SessionManager {

    /**
     * MODE_PRIVATE limits the file to this app's user id.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    /**
     * The on-disk file name; changing it starts from an empty store and leaves earlier values
     * unreachable.
     */
    private static final String PREF_NAME = "DhanuLogin";
    private static final String KEY_IS_LOGGEDIN = "isLoggedIn";
    /**
     * These strings are the stored key names; renaming one hides any value already saved under the
     * old name, and its getter then falls back to an empty string.
     */
    private static final String KEY_EType = "EType";
    private static final String KEY_URL = "URL";
    private static final String KEY_Header = "Header";
    private static final String KEY_SubHeader = "SubHeader";
    /**
     * setOTP and getOTP use this key, so the stored name is GetOTP although the accessors say OTP.
     */
    private static final String KEY_GetOTP = "GetOTP";
    private static final String KEY_VerifyOTP = "VerifyOTP";
    private static final String KEY_Version = "Version";
    private static final String KEY_District = "District";
    private static final String KEY_Block = "Block";
    private static final String KEY_Panchayat = "Panchayat";
    private static final String KEY_Ward = "Ward";
    private static final String KEY_Namespace = "Namespace";
    private static final String KEY_UserManual = "UserManual";
    private static final String KEY_SearchByDetails = "SearchByDetails";
    private static final String KEY_SearchByEPIC = "SearchByEPIC";
    private static final String KEY_PollingBooth = "PollingBooth";
    private static final String KEY_InsertPWD = "InsertPWD";
    private static final String KEY_Candidates = "Candidates";
    private static final String KEY_ContestingCandidates = "ContestingCandidates";
    private static final String KEY_Result = "Result";
    private static final String KEY_FLAG = "Flag";

    SharedPreferences pref;

    /**
     * Created once and reused by every setter; since each setter commits before returning, no edit
     * is left pending for the next one.
     */
    SharedPreferences.Editor editor;

    Context _context;

    private static String TAG = SessionManager.class.getSimpleName();

    /**
     * Keeps the given context and opens the preferences file at once, so every getter and setter
     * works straight after construction.
     */
    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * commit() writes synchronously on the calling thread and returns whether it succeeded; that
     * result is not read here, and the log line follows either way.
     */
    public void setEType(String EType) {
        editor.putString(KEY_EType, EType);
        editor.commit();
        // The log texts are fixed messages reused across setters and do not name the key that
        // changed, so the setter, not the message, tells what was written.
        Log.d(TAG, "User flag session modified!");
    }

    public void setURL(String URL) {
        editor.putString(KEY_URL, URL);
        editor.commit();
        Log.d(TAG, "User flag session modified!");
    }

    public void setHeader(String Header) {
        editor.putString(KEY_Header, Header);
        editor.commit();
        Log.d(TAG, "User flag session modified!");
    }

    public void setSubHeader(String SubHeader) {
        editor.putString(KEY_SubHeader, SubHeader);
        editor.commit();
        Log.d(TAG, "User login session modified!");
    }

    public void setOTP(String OTP) {
        editor.putString(KEY_GetOTP, OTP);
        editor.commit();
        Log.d(TAG, "UserId modified!");
    }

    public void setVerifyOTP(String VerifyOTP) {
        editor.putString(KEY_VerifyOTP, VerifyOTP);
        editor.commit();
        Log.d(TAG, "Password modified!");
    }

    public void setVersion(String Version) {
        editor.putString(KEY_Version, Version);
        editor.commit();
        Log.d(TAG, "Password modified!");
    }

    public void setDistrict(String District) {
        editor.putString(KEY_District, District);
        editor.commit();
        Log.d(TAG, "Password modified!");
    }

    public void setBlock(String Block) {
        editor.putString(KEY_Block, Block);
        editor.commit();
        Log.d(TAG, "Password modified!");
    }

    public void setPanchayat(String Panchayat) {
        editor.putString(KEY_Panchayat, Panchayat);
        editor.commit();
        Log.d(TAG, "Password modified!");
    }

    public void setWard(String Ward) {
        editor.putString(KEY_Ward, Ward);
        editor.commit();
        Log.d(TAG, "Password modified!");
    }

    /**
     * FragmentHome's poll-day tile reads this back and passes it to Uri.parse, so it has to be an
     * address some installed app can view.
     */
    public void setUserManual(String UserManual) {
        editor.putString(KEY_UserManual, UserManual);
        editor.commit();
        Log.d(TAG, "Password modified!");
    }

    public void setSearchByDetails(String SearchByDetails) {
        editor.putString(KEY_SearchByDetails, SearchByDetails);
        editor.commit();
        Log.d(TAG, "User flag session modified!");
    }

    public void setSearchByEPIC(String SearchByEPIC) {
        editor.putString(KEY_SearchByEPIC, SearchByEPIC);
        editor.commit();
        Log.d(TAG, "User flag session modified!");
    }

    public void setPollingBooth(String PollingBooth) {
        editor.putString(KEY_PollingBooth, PollingBooth);
        editor.commit();
        Log.d(TAG, "User flag session modified!");
    }

    public void setInsertPWD(String InsertPWD) {
        editor.putString(KEY_InsertPWD, InsertPWD);
        editor.commit();
        Log.d(TAG, "User flag session modified!");
    }

    /**
     * FragmentHome's rlNCandidate tile copies this into Constants.url; setContestingCandidates
     * feeds the other candidate tile the same way.
     */
    public void setCandidates(String Candidates) {
        editor.putString(KEY_Candidates, Candidates);
        editor.commit();
        Log.d(TAG, "User flag session modified!");
    }

    public void setContestingCandidates(String ContestingCandidates) {
        editor.putString(KEY_ContestingCandidates, ContestingCandidates);
        editor.commit();
        Log.d(TAG, "User login session modified!");
    }

    public void setResult(String Result) {
        editor.putString(KEY_Result, Result);
        editor.commit();
        Log.d(TAG, "User login session modified!");
    }

    /**
     * Returns an empty string until setEType runs; passing null to any setter removes its key, so
     * the getter returns the empty default again.
     */
    public String getEType() {
        return pref.getString(KEY_EType, "");
    }

    public String getURL() {
        return pref.getString(KEY_URL, "");
    }

    /**
     * FragmentHome reads this on creation and on each resume, so a new value shows once that
     * screen is next created or resumed.
     */
    public String getHeader() {
        return pref.getString(KEY_Header, "");
    }

    public String getOTP() {
        return pref.getString(KEY_GetOTP, "");
    }

    public String getVerifyOTP() {
        return pref.getString(KEY_VerifyOTP, "");
    }

    public String getSubHeader() {
        return pref.getString(KEY_SubHeader, "");
    }

    public String getVersion() {
        return pref.getString(KEY_Version, "");
    }

    public String getDistrict() {
        return pref.getString(KEY_District, "");
    }

    public String getBlock() {
        return pref.getString(KEY_Block, "");
    }

    public String getPanchayat() {
        return pref.getString(KEY_Panchayat, "");
    }

    public String getWard() {
        return pref.getString(KEY_Ward, "");
    }

    public String getUserManual() {
        return pref.getString(KEY_UserManual, "");
    }

    public String getSearchByDetails() {
        return pref.getString(KEY_SearchByDetails, "");
    }

    public String getSearchByEPIC() {
        return pref.getString(KEY_SearchByEPIC, "");
    }

    public String getPollingBooth() {
        return pref.getString(KEY_PollingBooth, "");
    }

    public String getInsertPWD() {
        return pref.getString(KEY_InsertPWD, "");
    }

    public String getCandidates() {
        return pref.getString(KEY_Candidates, "");
    }

    public String getContestingCandidates() {
        return pref.getString(KEY_ContestingCandidates, "");
    }

    public String getResult() {
        return pref.getString(KEY_Result, "");
    }

}
