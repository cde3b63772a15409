/*
 * Wraps each web-service method in a call that gathers its arguments as name and value pairs and
 * hands them to post(), which does all of the HTTP work. Most methods take their method name from
 * the session, so those names can come from the loaded config. The poll-date and elector lookups
 * use fixed names instead. Every method returns the raw reply text, or null, for the caller to
 * parse.
 */
package ser.dhanu.sec.eroll.webservice;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import ser.dhanu.sec.eroll.SECApp;
import ser.dhanu.sec.eroll.activity.SplashActivity;

/**
 * Calls the commission's web service: each method posts its arguments as form fields to the
 * session's URL followed by the method's name, and returns the reply body, or null on any error.
 */
public class callWebService {

    public String getPanchayatXML(String DistNo, String BlockNo) {
        // Arguments alternate between a name and its value, and post reads them two at a time.
        return post(SECApp.getSession().getPanchayat(), "DistNo", DistNo, "BlockNo", BlockNo);
    }

    public String GetPanchayatWard(String DistNo, String PanchayatNo) {
        return post(SECApp.getSession().getWard(), "DistNo", DistNo, "PanchayatNo", PanchayatNo);
    }

    public String SearchByEPIC(String DistNo, String PanchayatNo, String WardNo, String EpicNo) {
        return post(SECApp.getSession().getSearchByEPIC(), "DistNo", DistNo, "PanchayatNo", PanchayatNo,
                "WardNo", WardNo, "EpicNo", EpicNo);
    }

    public String SearchByDetails(String DistNo, String PanchayatNo, String WardNo, String Name, String RelName, String Gender) {
        return post(SECApp.getSession().getSearchByDetails(), "DistNo", DistNo, "PanchayatNo", PanchayatNo,
                "WardNo", WardNo, "Name", Name, "RelName", RelName, "Gender", Gender);
    }

    public String GetPollingBooth(String PanchayatNo, String WardNo) {
        return post(SECApp.getSession().getPollingBooth(), "PanchayatNo", PanchayatNo, "WardNo", WardNo);
    }

    public String getOTP(String MobileNo) {
        return post(SECApp.getSession().getOTP(), "MobileNo", MobileNo);
    }

    public String VerifyOTP(String OTP, String MobileNo) {
        // Takes the same MobileNo that getOTP sent, together with the OTP.
        return post(SECApp.getSession().getVerifyOTP(), "OTP", OTP, "MobileNo", MobileNo);
    }

    public String InsertPWD(String DistNo, String BlockNo, String PanchayatNo, String WardNo, String SerialNo,
                            String EpicNo, String MobileNo, String DisabilityType, String IsRequestForWheelChair,
                            String OTP, String Remarks) {
        // Eleven pairs are sent in one form; an empty string is still sent, as a name followed by
        // "=" and no value.
        return post(SECApp.getSession().getInsertPWD(), "DistNo", DistNo, "BlockNo", BlockNo, "PanchayatNo", PanchayatNo,
                "WardNo", WardNo, "SerialNo", SerialNo, "EpicNo", EpicNo, "MobileNo", MobileNo,
                "DisabilityType", DisabilityType, "IsRequestForWheelChair", IsRequestForWheelChair, "OTP", OTP,
                "Remarks", Remarks);
    }

    public String getPollDatePhaseWiseXML(String Phase) {
        // The method name is fixed here rather than read from the session, but the address is
        // still the session's base URL followed by this name.
        return post("GetPollDatePhaseWise", "Phase", Phase);
    }

    public String getPollDateByDetailsXML(String DistNo, String BlockNo, String PanchayatNo) {
        return post("GetPollDateByDetails", "DistNo", DistNo, "BlockNo", BlockNo, "PanchayatNo", PanchayatNo);
    }

    public String getElectorByEpicXML(String EpicNo) {
        return post("GetElectorByEpic", "EpicNo", EpicNo);
    }

    public String getElectorByNameXML(String DistNo, String BlockNo, String PanchayatNo, String Name, String RelName) {
        return post("GetElectorByName", "DistNo", DistNo, "BlockNo", BlockNo, "PanchayatNo", PanchayatNo,
                "Name", Name, "RelName", RelName);
    }

    /**
     * Posts name/value pairs, form-encoded, to the method; lines of the reply are joined without
     * separators, as the splash screen reads its config.
     */
    private String post(String method, String... fields) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            // i advances by two, reading fields[i] as the name and fields[i + 1] as its value; an
            // odd count makes fields[i + 1] throw, and the catch below turns that into null.
            for (int i = 0; i < fields.length; i += 2) {
                // Only values are encoded, and names are written as given: "EpicNo" with "AB 12"
                // becomes "EpicNo=AB+12", and each later pair is joined with "&".
                form.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                        .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            // The method name is appended directly to the session URL, so that URL has to end with
            // the separator the path needs, as the "/" set in PolldayTest does.
            connection = (HttpURLConnection) new URL(SECApp.getSession().getURL() + method).openConnection();
            // Both timeouts are the constants declared on SplashActivity, so every call here uses
            // the same limits.
            connection.setConnectTimeout(SplashActivity.CONNECTION_TIMEOUT);
            connection.setReadTimeout(SplashActivity.READ_TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setDoOutput(true);
            // Closing the stream ends the request body before the reply is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // For an error status getInputStream throws, and the catch then returns null.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            StringBuilder reply = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                reply.append(line);
            }
            return reply.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success and on failure alike; connection is still null only when the form or
            // the URL failed before the connection was opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
