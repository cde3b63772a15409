package ser.dhanu.sec.eroll.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Values shared between screens, and the lookups of the bundled district and block lists.
 */
public class Constants {

    public static final String HOME_TITLE = "राज्य निर्वाचन आयोग, बिहार";
    /**
     * The address of the remote config the splash screen loads; a run or test may point it elsewhere.
     */
    public static String CONFIG_URL = "https://sec.bihar.gov.in/Documents/JSON/PN.json";
    public static String TAB = "H", Title = HOME_TITLE, url = "";
    public static int flag = 0;

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Returns the asset's text, or null when it cannot be read.
     */
    public static String loadJSONFromAsset(Context context, String name) {
        try (InputStream is = context.getAssets().open(name)) {
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getDistrictCode(String name, Context context) {
        return find(context, "Districts.json", "DISTRICT_NAME_V1", name, null, null, "DISTRICT_ID", "-1");
    }

    public static String getBlockCode(String name, Context context) {
        return find(context, "Block.json", "BLOCK_NAME_V1", name, null, null, "BLOCK_ID", "-1");
    }

    public static String getDistrict(String distNo, Context context) {
        return find(context, "Districts.json", "DISTRICT_ID", distNo, null, null, "DISTRICT_NAME_V1", "");
    }

    public static String getBlock(String distNo, String blockNo, Context context) {
        return find(context, "Block.json", "DISTRICT_ID", distNo, "BLOCK_ID", blockNo, "BLOCK_NAME_V1", "");
    }

    /**
     * Reads key "wanted" of the first row whose key1 (and key2, when given) hold the values given.
     */
    private static String find(Context context, String asset, String key1, String value1,
                               String key2, String value2, String wanted, String notFound) {
        try {
            JSONArray rows = new JSONArray(loadJSONFromAsset(context, asset));
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (row.getString(key1).equals(value1) && (key2 == null || row.getString(key2).equals(value2))) {
                    return row.getString(wanted);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notFound;
    }
}
