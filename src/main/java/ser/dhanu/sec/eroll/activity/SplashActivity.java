/*
 * Shows a full-screen splash, downloads a JSON configuration from Constants.CONFIG_URL on a
 * background task and copies its string fields into the app session before opening MainActivity.
 * onCreate checks connectivity and starts FetchJson. doInBackground fetches the body as text, and
 * onPostExecute parses it, stores each value and refreshes the header from the session. On a
 * download or parse failure a toast is shown and the activity closes after two seconds. When
 * offline, only a toast is shown and the splash stays open.
 */
package ser.dhanu.sec.eroll.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import ser.dhanu.sec.eroll.MainActivity;
import ser.dhanu.sec.eroll.R;
import ser.dhanu.sec.eroll.SECApp;
import ser.dhanu.sec.eroll.async.AsyncTask;
import ser.dhanu.sec.eroll.utils.Constants;

public class SplashActivity extends BaseActivity {
  private TextView tvHeader;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    changeStatusBarColor();
    tvHeader = findViewById(R.id.imageView2);

    if (Constants.isInternetAvailable(SplashActivity.this)) {
      new FetchJson().execute(Constants.CONFIG_URL);
    } else {
      Toast.makeText(SplashActivity.this, "आप इंटरनेट कनेक्ट करने में असमर्थ हैं !!", Toast.LENGTH_LONG).show();
    }
    // Runs before the download finishes, so the header first shows whatever the session already
    // holds; it is set again once the new config has been stored.
    header();
  }

  private void header() {
    tvHeader.setText(SECApp.getSession().getHeader());

  }

  @Override
  protected void onResume() {
    super.onResume();
    header();
  }

  /**
   * Returns null from doInBackground for every caught failure, and onPostExecute treats null as
   * the error case.
   */
  private class FetchJson extends AsyncTask<String, Void, String> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // The progress dialog shown here is closed first thing in onPostExecute, on both outcomes.
      SECApp.getInstance().progressON(SplashActivity.this, "Loading...");
    }

    @Override
    protected void onPostExecute(String json) {
      SECApp.getInstance().progressOFF();
      super.onPostExecute(json);
      if (json == null) {
        Toast.makeText(SplashActivity.this, "Error Fetching Data !", Toast.LENGTH_LONG).show();
        // The two-second sleep runs on a separate thread so the screen and the toast are not
        // blocked; the splash then closes without opening MainActivity.
        new Thread(new Runnable() {
          public void run() {
            try {
              Thread.sleep(2000);
              finish();
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
        }).start();
      } else {
        try {
          // Every key is read with getString, which throws if the key is absent; then the
          // remaining setters and the navigation below never run, and the catch ends the splash
          // as a failed download does.
          JSONObject jsonObject = new JSONObject(json);
          SECApp.getSession().setEType(jsonObject.getString("EType"));
          SECApp.getSession().setURL(jsonObject.getString("URL"));
          SECApp.getSession().setHeader(jsonObject.getString("Header"));
          SECApp.getSession().setSubHeader(jsonObject.getString("SubHeader"));
          SECApp.getSession().setVersion(jsonObject.getString("Version"));

          SECApp.getSession().setOTP(jsonObject.getString("GetOTP"));
          SECApp.getSession().setVerifyOTP(jsonObject.getString("VerifyOTP"));
          SECApp.getSession().setDistrict(jsonObject.getString("District"));
          SECApp.getSession().setBlock(jsonObject.getString("Block"));
          SECApp.getSession().setPanchayat(jsonObject.getString("Panchayat"));
          SECApp.getSession().setWard(jsonObject.getString("Ward"));
          SECApp.getSession().setUserManual(jsonObject.getString("UserManual"));
          SECApp.getSession().setSearchByDetails(jsonObject.getString("SearchByDetails"));
          SECApp.getSession().setSearchByEPIC(jsonObject.getString("SearchByEPIC"));
          SECApp.getSession().setPollingBooth(jsonObject.getString("PollingBooth"));
          SECApp.getSession().setInsertPWD(jsonObject.getString("InsertPWD"));
          SECApp.getSession().setCandidates(jsonObject.getString("Candidates"));
          SECApp.getSession().setContestingCandidates(jsonObject.getString("ContestingCandidates"));
          SECApp.getSession().setResult(jsonObject.getString("Result"));
          header();
          // The two-second delay keeps the splash visible; finish removes it from the back stack,
          // so Back from MainActivity does not return here.
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              startActivity(new Intent(SplashActivity.this, MainActivity.class));
              finish();
            }
          }, 2000);
        } catch (JSONException jx) {
          jx.printStackTrace();
          // Reuses the failure branch, which calls progressOFF again, shows the error toast and
          // closes the activity after two seconds.
          onPostExecute(null);
        }
      }
    }


    /**
     * Joins the lines with no separator, so line breaks vanish; for example a body of three lines
     * "{", "\"a\":1" and "}" becomes {"a":1}, which parses the same. A read error partway through
     * returns only the text read so far, which then usually fails JSON parsing.
     */
    private String getPostList(InputStream inputStream) {
      BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
      String temp;
      StringBuilder stringBuffer = new StringBuilder();
      try {
        while ((temp = reader.readLine()) != null) {
          stringBuffer.append(temp);
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
      return stringBuffer.toString();
    }


    @Override
    protected void onBackgroundError(Exception e) {

    }


    @Override
    protected String doInBackground(String s) throws Exception {
      HttpURLConnection connection = null;
      try {
        URL url = new URL(s);
        connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(CONNECTION_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        // HttpURLConnection.getInputStream throws IOException for HTTP error statuses, so these
        // land in the catch below and yield null.
        InputStream inputStream = new BufferedInputStream(connection.getInputStream());

        // The whole body is read here, before the finally block disconnects.
        return getPostList(inputStream);
      } catch (MalformedURLException e) {
        e.printStackTrace();
        return null;
      } catch (IOException e) {
        e.printStackTrace();
        return null;
      } finally {
        if (connection != null) {
          connection.disconnect();
        }
      }
    }

  }

  /**
   * Timeouts are in milliseconds: 10 s to connect and 15 s for any single blocking read, not a
   * limit on the whole download.
   */
  public static final int CONNECTION_TIMEOUT = 10000;
  public static final int READ_TIMEOUT = 15000;
}
