package ser.dhanu.sec.eroll;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;

import ser.dhanu.sec.eroll.session.SessionManager;

/**
 * The application: holds the one session and the one progress dialog that the screens share.
 */
public class SECApp extends Application {
    private static SECApp instance;
    private static SessionManager session;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        session = new SessionManager(this);
    }

    public static SECApp getInstance() {
        return instance;
    }

    public static SessionManager getSession() {
        return session;
    }

    /**
     * Shows a modal progress dialog with the message, or changes the message of the one shown.
     */
    public void progressON(Activity activity, String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        } else {
            progressDialog = ProgressDialog.show(activity, null, message, true, false);
        }
    }

    public void progressOFF() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
