/*
 * Lets a user find an elector and file a disability request for them. District and block lists
 * come from bundled JSON assets, and panchayat and ward lists come from web service replies. The
 * user searches by EPIC number or by name, relative's name and gender, then opens a bottom sheet
 * for a chosen elector to get an OTP for a mobile number, verify it, and submit a disability type
 * and wheelchair choice. Each spinner selection stores a code in a fragment field and loads the
 * next list, so DistNo, BlockNo, PanchayatNo and WardNo fill in that order. Network work runs in
 * AsyncTask inner classes that read these shared fields in the background and update views or show
 * toasts on the UI thread, with the app-wide progress indicator around each call. The static
 * Constants.flag holds the search mode, and the submit step uses it to decide which location
 * fields to take from the chosen elector.
 */
package ser.dhanu.sec.eroll.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import ser.dhanu.sec.eroll.MainActivity;
import ser.dhanu.sec.eroll.R;
import ser.dhanu.sec.eroll.SECApp;
import ser.dhanu.sec.eroll.adapter.AdapterListSectioned;
import ser.dhanu.sec.eroll.model.Elector;
import ser.dhanu.sec.eroll.model.Panchayat;
import ser.dhanu.sec.eroll.utils.Constants;
import ser.dhanu.sec.eroll.utils.TextValueString;
import ser.dhanu.sec.eroll.webservice.callWebService;

/**
 * Hosts the whole search-and-request screen. Every inner task reads and writes the fields below
 * rather than taking parameters, so the values in those fields at the moment a task runs decide
 * what it sends.
 */
public class FragmentPWD extends Fragment {

    /**
     * DistNo and BlockNo start at "-1" and PanchayatNo and WardNo start empty; both search buttons
     * treat these starting values as "not chosen" and refuse to run. WARD_NO and SERIAL_IN_WARD
     * are filled only at submit, from the chosen elector. Gender starts at "M" until the gender
     * group reports a change.
     */
    private String DistNo = "-1", BlockNo = "-1", PanchayatNo = "", WardNo = "", WARD_NO, SERIAL_IN_WARD, EpicNo, Name, RelName, Gender = "M", IsRequestForWheelChair = "0", MobileNo, DisabilityType, otp;
    private Spinner spnDist, spnBlock, spnPanchayat, spnWard, spnDisabilityType;
    /**
     * The mobile and OTP inputs, their layouts, spnDisabilityType and the OTP and submit buttons
     * belong to the bottom sheet. They are reassigned each time a sheet is built, so the tasks
     * always touch the views of the most recently opened sheet.
     */
    private EditText input_epicNo, input_eName, input_eRName, input_otp, input_mobileNo;
    private TextInputLayout input_layout_epicNo, input_layout_eName, input_layout_eRName, input_layout_otp, input_layout_mobileNo;
    private Button btnSearchByEpic, btnSearchByName, btnOtp, btnSubmit, btnOtpVerify;
    private AppCompatActivity appCompatActivity;
    View view;
    /**
     * mBehavior controls the bottom_sheet view inside the fragment layout. mBottomSheetDialog is
     * the separate dialog opened per elector, and it is set back to null when that dialog is
     * dismissed.
     */
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    private View bottom_sheet;
    private RadioGroup _rgSearchType, _rbGender;
    /**
     * Holds the adapter of the latest search result; each successful search replaces it with a new
     * one.
     */
    AdapterListSectioned adp;
    RecyclerView mRecyclerView;
    private LinearLayout cardView, cardviewByEpic, cardviewByName, llPwd, llOtp;
    /**
     * Its checked state decides whether IsRequestForWheelChair is sent as "1" or "0".
     */
    RadioButton rbPwdY;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after a
     * configuration change or process restart.
     */
    public FragmentPWD() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates the screen layout once per view creation; all the findViewById lookups below
        // run against this view.
        view = inflater.inflate(R.layout.fragment_pwd, null, false);
        ((MainActivity) getActivity()).setupToolbar(R.id.toolbar, Constants.Title, R.color.colorPink, R.color.colorWhiteTrans, R.drawable.ic_burger);

        // Cached as the context for toasts, adapters, asset loading, connectivity checks and the
        // progress indicator used throughout the tasks.
        appCompatActivity = (AppCompatActivity) getActivity();

        spnDist = view.findViewById(R.id.spnDist);
        spnBlock = view.findViewById(R.id.spnBlock);
        spnPanchayat = view.findViewById(R.id.spnPanchayat);
        spnWard = view.findViewById(R.id.spnWard);
        btnSearchByEpic = view.findViewById(R.id.btnSearch);
        btnSearchByName = view.findViewById(R.id.btnSearchv1);
        input_layout_epicNo = view.findViewById(R.id.input_layout_epicNo);
        input_layout_eName = view.findViewById(R.id.input_layout_eName);
        input_layout_eRName = view.findViewById(R.id.input_layout_eRName);
        input_epicNo = view.findViewById(R.id.input_epicNo);
        input_eName = view.findViewById(R.id.input_eName);
        input_eRName = view.findViewById(R.id.input_eRName);
        mRecyclerView = view.findViewById(R.id.cardList);
        _rgSearchType = view.findViewById(R.id.rgSearchTypes);
        _rbGender = view.findViewById(R.id.rgGender);
        cardviewByEpic = view.findViewById(R.id.cardviewByEpic);
        cardviewByName = view.findViewById(R.id.cardviewByName);
        bottom_sheet = view.findViewById(R.id.bottom_sheet);


        // Binds a BottomSheetBehavior to the in-layout sheet so showPWDBottomSheetDialog can
        // collapse it before opening a dialog.
        mBehavior = BottomSheetBehavior.from(bottom_sheet);
        _rgSearchType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to its position in the group. Position 0 shows the EPIC
                // card and position 1 shows the name card, and any other position does nothing. In
                // both handled cases the previous results are cleared and Constants.flag is set,
                // which the submit handler later reads.
                switch (group.indexOfChild(view.findViewById(checkedId))) {
                    case 0:
                        cardviewByEpic.setVisibility(View.VISIBLE);
                        cardviewByName.setVisibility(View.GONE);
                        mRecyclerView.setAdapter(null);
                        Constants.flag = 0;
                        break;
                    case 1:
                        cardviewByEpic.setVisibility(View.GONE);
                        cardviewByName.setVisibility(View.VISIBLE);
                        mRecyclerView.setAdapter(null);
                        Constants.flag = 1;
                        break;
                }
            }
        });

        _rbGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Uses the child position, not the view id. For example, checking the second
                // button gives c = 1 and Gender = "F", which SearchByDetailsAsync sends.
                int c = group.indexOfChild(view.findViewById(checkedId));
                switch (c) {
                    case 0:
                        Gender = "M";
                        break;
                    case 1:
                        Gender = "F";
                        break;
                }
            }
        });

        btnSearchByEpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The EPIC text is copied into the shared field before validation because
                // SearchByEPICAsync reads EpicNo from the field, not from the input.
                EpicNo = input_epicNo.getText().toString();

                // Checks district, block, panchayat and ward in that order. Only the first missing
                // one is reported as a toast, and nothing is sent until all four are set.
                if (DistNo.equalsIgnoreCase("-1")) {
                    Toast.makeText(appCompatActivity, "जिला चुनें !!", Toast.LENGTH_LONG).show();
                } else if (BlockNo.equalsIgnoreCase("-1")) {
                    Toast.makeText(appCompatActivity, "प्रखंड चुनें !!", Toast.LENGTH_LONG).show();
                } else if (PanchayatNo.equalsIgnoreCase("") || PanchayatNo.isEmpty()) {
                    Toast.makeText(appCompatActivity, "पंचायत चुनें !!", Toast.LENGTH_LONG).show();
                } else if (WardNo.equalsIgnoreCase("") || WardNo.isEmpty()) {
                    Toast.makeText(appCompatActivity, "वार्ड चुनें !!", Toast.LENGTH_LONG).show();
                } else {
                    // An empty EPIC number marks the input layout with an error and focuses it
                    // instead of searching.
                    if (EpicNo.isEmpty()) {
                        input_layout_epicNo.setError("एपिक/वोटर कार्ड नंबर दर्ज करें !!");
                        input_layout_epicNo.requestFocus();
                    } else {
                        // The three integer arguments are not read by doInBackground; only the
                        // connectivity check decides whether the request starts or a no-internet
                        // toast is shown.
                        if (Constants.isInternetAvailable(appCompatActivity))
                            new SearchByEPICAsync().execute(1, 1, 1);
                        else
                            Toast.makeText(appCompatActivity, "आप इंटरनेट कनेक्ट करने में असमर्थ हैं !!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        btnSearchByName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both names are copied into fields because SearchByDetailsAsync reads Name and
                // RelName from them.
                Name = input_eName.getText().toString();
                RelName = input_eRName.getText().toString();

                if (DistNo.equalsIgnoreCase("-1")) {
                    Toast.makeText(appCompatActivity, "जिला चुनें !!", Toast.LENGTH_LONG).show();
                } else if (BlockNo.equalsIgnoreCase("-1")) {
                    Toast.makeText(appCompatActivity, "प्रखंड चुनें !!", Toast.LENGTH_LONG).show();
                } else if (PanchayatNo.equalsIgnoreCase("") || PanchayatNo.isEmpty()) {
                    Toast.makeText(appCompatActivity, "पंचायत चुनें !!", Toast.LENGTH_LONG).show();
                } else if (WardNo.equalsIgnoreCase("") || WardNo.isEmpty()) {
                    Toast.makeText(appCompatActivity, "वार्ड चुनें !!", Toast.LENGTH_LONG).show();
                } else {
                    // Each name needs at least three characters. For example, "Al" is rejected
                    // with an error on its layout, while "Ram" passes. The relative's name is
                    // checked only after the elector's name passes.
                    if (Name.isEmpty() || Name.length() < 3) {
                        input_layout_eName.setError("मतदाता का नाम दर्ज करें (न्यूनतम 3 वर्ण)!!");
                        input_layout_eName.requestFocus();
                    } else if (RelName.isEmpty() || RelName.length() < 3) {
                        input_layout_eRName.setError("मतदाता के रिश्तेदार का नाम दर्ज करें (न्यूनतम 3 वर्ण)!!");
                        input_layout_eRName.requestFocus();
                    } else {
                        if (Constants.isInternetAvailable(appCompatActivity))
                            new SearchByDetailsAsync().execute(1, 1, 1);
                        else
                            Toast.makeText(appCompatActivity, "आप इंटरनेट कनेक्ट करने में असमर्थ हैं !!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        spnDist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner holds plain district names, so the selected text is turned back into
                // a code through Constants.getDistrictCode before the block list is rebuilt.
                String select_item = adapterView.getItemAtPosition(i).toString();
                DistNo = Constants.getDistrictCode(select_item, appCompatActivity);
                // fillBlock swaps in a new block adapter. When that adapter is not empty, the
                // block spinner reports a selection, which continues the chain to the panchayat
                // request.
                fillBlock();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spnBlock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String select_item = adapterView.getItemAtPosition(i).toString();
                // The block name is converted to its code the same way as the district. A
                // panchayat request is started on every block selection, including the one a fresh
                // block adapter triggers.
                BlockNo = Constants.getBlockCode(select_item, appCompatActivity);
                new getPanchayatAsync().execute(1, 1, 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spnPanchayat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Panchayat items are TextValueString objects, so PanchayatNo takes the item's
                // value part rather than its displayed text. A new ward request then starts for
                // that panchayat.
                TextValueString wd_val = (TextValueString) spnPanchayat.getItemAtPosition(i);
                PanchayatNo = wd_val.getValue();
                new getPanchayatWardAsync().execute(1, 1, 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spnWard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TextValueString wd_val = (TextValueString) spnWard.getItemAtPosition(i);
                // WardNo is the last link in the chain and is the value the search buttons wait
                // for.
                WardNo = wd_val.getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Filling the district spinner starts the selection chain that fills block, panchayat and
        // ward in turn.
        fillDist();
        return view;
    }

    /**
     * Reads the Districts.json asset as an array and lists each entry's DISTRICT_NAME_V1. On any
     * failure the stack trace is printed, and the spinner still receives whatever names were
     * gathered before the error, possibly none.
     */
    private void fillDist() {
        ArrayList<String> data = new ArrayList<String>();

        try {
            String districtPath = "Districts.json";
            JSONArray stateJsonArray = new JSONArray(Constants.loadJSONFromAsset(appCompatActivity, districtPath));

            for (int i = 0; i < stateJsonArray.length(); i++) {
                JSONObject stateJsonObject = stateJsonArray.getJSONObject(i);
                data.add(stateJsonObject.getString("DISTRICT_NAME_V1"));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        spnDist.setAdapter(new ArrayAdapter(appCompatActivity, android.R.layout.simple_spinner_dropdown_item, data));
    }

    /**
     * Lists BLOCK_NAME_V1 for every entry in Block.json whose DISTRICT_ID string equals DistNo
     * exactly. For example, with DistNo "5", an entry with DISTRICT_ID "05" would not be listed.
     * If nothing matches, the spinner gets an empty list.
     */
    private void fillBlock() {

        ArrayList<String> data = new ArrayList<String>();

        try {
            String blockPath = "Block.json";
            JSONArray stateJsonArray = new JSONArray(Constants.loadJSONFromAsset(appCompatActivity, blockPath));

            for (int i = 0; i < stateJsonArray.length(); i++) {
                JSONObject stateJsonObject = stateJsonArray.getJSONObject(i);
                if (stateJsonObject.getString("DISTRICT_ID").equals(DistNo))
                    data.add(stateJsonObject.getString("BLOCK_NAME_V1"));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Replacing the adapter drops the old block list each time the district changes.
        spnBlock.setAdapter(new ArrayAdapter(appCompatActivity, android.R.layout.simple_spinner_dropdown_item, data));

    }

    /**
     * Searches by EPIC number. The web call runs in the background, and the JSON reply is turned
     * into Elector rows on the UI thread and shown in the RecyclerView.
     */
    private class SearchByEPICAsync extends AsyncTask<Integer, Integer, String> {

        /**
         * Created in doInBackground but filled only in onPostExecute, so it is touched on the
         * background thread only while it is still empty.
         */
        List<Elector> datamodel;
        callWebService cws = new callWebService();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the shared progress indicator, which onPostExecute hides whether or not the
            // search succeeds.
            SECApp.getInstance().progressON(appCompatActivity, "Searching..");
        }

        @Override
        protected String doInBackground(Integer... para) {
            datamodel = new ArrayList<>();
            // The call uses district, panchayat, ward and EPIC number; BlockNo is not passed and
            // is only stamped onto the results.
            String rslt = cws.SearchByEPIC(DistNo, PanchayatNo, WardNo, EpicNo);

            return rslt;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            SECApp.getInstance().progressOFF();

            // A null reply gets a toast, but the previous results stay in the list; only a parse
            // failure clears them.
            if (response != null) {
                try {
                    // A missing key makes getString throw. The catch then skips the rest and
                    // clears the previous search's results.
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        Elector e = new Elector();

                        // The reply carries no district, block or panchayat, so the current
                        // selection is stamped onto each elector.
                        e.DistNo = DistNo;
                        e.BlockNo = BlockNo;
                        e.PanchayatNo = PanchayatNo;
                        e.ElectorName = object.getString("Name");
                        e.RelativeName = object.getString("Father/Husband Name");
                        e.RelType = object.getString("RelationType");
                        // The key here is "SlNOInWard", while the name-search reply is read with
                        // "SlNoInWard". JSONObject lookups are case-sensitive, so each key must
                        // match its own reply exactly.
                        e.SerialNo = object.getString("SlNOInWard");
                        e.EpicNo = object.getString("EPIC No.");
                        e.Age = object.getString("AGE");
                        // The reply's WardNo is kept in BoothNo, and at submit it becomes WARD_NO.
                        e.BoothNo = object.getString("WardNo");


                        datamodel.add(e);
                    }

                    // A new adapter and layout manager are set for every search, and
                    // openSheetOnRowClick is called again so row clicks on the new adapter open
                    // the request sheet.
                    adp = new AdapterListSectioned(appCompatActivity, datamodel);
                    mRecyclerView.setAdapter(adp);
                    mRecyclerView.setHasFixedSize(true);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(appCompatActivity));
                    openSheetOnRowClick(adp);

                } catch (Exception e) {
                    Toast.makeText(appCompatActivity, "Data Not Loaded", Toast.LENGTH_SHORT).show();
                    mRecyclerView.setAdapter(null);
                }

            } else {
                Toast.makeText(appCompatActivity, "Data Not Loaded", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Searches by elector name, relative's name and gender within the selected district, panchayat
     * and ward, and fills the same RecyclerView as the EPIC search.
     */
    private class SearchByDetailsAsync extends AsyncTask<Integer, Integer, String> {

        List<Elector> datamodel;
        callWebService cws = new callWebService();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SECApp.getInstance().progressON(appCompatActivity, "Searching..");
        }

        @Override
        protected String doInBackground(Integer... para) {
            datamodel = new ArrayList<>();

            // Gender is "M" or "F" as set by the gender group; Name and RelName have already
            // passed the three-character check.
            String rslt = cws.SearchByDetails(DistNo, PanchayatNo, WardNo, Name, RelName, Gender);

            Log.d("res", String.valueOf(rslt));

            return rslt;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            SECApp.getInstance().progressOFF();

            if (response != null) {
                try {
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Elector e = new Elector();
                        // Only district and block are stamped, not PanchayatNo. At submit in name
                        // mode, the fragment's current PanchayatNo is therefore used unchanged.
                        e.DistNo = DistNo;
                        e.BlockNo = BlockNo;
                        e.ElectorName = object.getString("Name");
                        e.RelativeName = object.getString("Father/Husband Name");
                        e.RelType = object.getString("RelationType");
                        e.SerialNo = object.getString("SlNoInWard");
                        e.EpicNo = object.getString("EPIC No.");
                        e.Age = object.getString("AGE");
                        e.BoothNo = object.getString("WardNo");

                        datamodel.add(e);
                    }

                    adp = new AdapterListSectioned(appCompatActivity, datamodel);
                    mRecyclerView.setAdapter(adp);
                    mRecyclerView.setHasFixedSize(true);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(appCompatActivity));
                    openSheetOnRowClick(adp);

                } catch (Exception ex) {
                    // Logs the parse error message before the user sees the generic failure toast
                    // and the list is emptied.
                    Log.d("error", String.valueOf(ex.getMessage()));
                    Toast.makeText(appCompatActivity, "Data Not Loaded", Toast.LENGTH_SHORT).show();
                    mRecyclerView.setAdapter(null);
                }

            } else {
                Toast.makeText(appCompatActivity, "Data Not Loaded", Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Registers the row click on the given adapter so that tapping an elector opens the request
     * sheet for that elector object.
     */
    private void openSheetOnRowClick(AdapterListSectioned adp) {
        adp.setOnItemClickListener(new AdapterListSectioned.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Elector obj, int pos) {
                showPWDBottomSheetDialog(obj);

            }
        });

    }

    /**
     * Builds a fresh bottom sheet dialog for one elector. The sheet holds the OTP request, the OTP
     * check and the submit form, and the submit handler captures obj for its location and serial
     * values.
     */
    private void showPWDBottomSheetDialog(Elector obj) {

        // Collapses the in-layout sheet if it is expanded, so it is not left open behind the
        // dialog.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        // A new view is inflated per call, so inputs start empty for each elector and the sheet
        // field references are rebound below.
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_pwd, null);

        input_layout_mobileNo = view.findViewById(R.id.input_layout_mobileNo);
        input_layout_otp = view.findViewById(R.id.input_layout_otp);
        input_mobileNo = view.findViewById(R.id.input_mobileNo);
        input_otp = view.findViewById(R.id.input_otp);
        llPwd = view.findViewById(R.id.llPwd);
        llOtp = view.findViewById(R.id.llOtp);
        // rbPwdY takes the view with id rbHindi; its checked state is read only when submit is
        // pressed.
        rbPwdY = view.findViewById(R.id.rbHindi);
        spnDisabilityType = view.findViewById(R.id.spnDisabilityType);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        btnOtp = view.findViewById(R.id.btnOtp);
        btnOtpVerify = view.findViewById(R.id.btnOtpVerify);

        ((TextView) view.findViewById(R.id.title)).setText(obj.ElectorName);

        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });

        btnOtpVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The OTP is kept in a field because VerifyOTPAsync sends it and SendPWDAsync
                // sends it again with the request.
                otp = input_otp.getText().toString();

                if (otp.isEmpty()) {
                    input_layout_otp.setError("ओटीपी दर्ज करें !!");
                    input_layout_otp.requestFocus();
                } else {
                    if (Constants.isInternetAvailable(appCompatActivity)) {
                        new VerifyOTPAsync().execute(1, 1, 1);
                    } else
                        Toast.makeText(appCompatActivity, "आप इंटरनेट कनेक्ट करने में असमर्थ हैं !!", Toast.LENGTH_LONG).show();

                }

            }
        });

        // Requests an OTP for the typed mobile number. Only emptiness is checked before sending.
        btnOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // MobileNo is stored here and reused by the OTP check and the final submit.
                MobileNo = input_mobileNo.getText().toString();

                if (MobileNo.isEmpty()) {
                    input_layout_mobileNo.setError("मोबाइल नंबर दर्ज करें !!");
                    input_layout_mobileNo.requestFocus();
                } else {

                    if (Constants.isInternetAvailable(appCompatActivity))
                        new getOTPAsync().execute(1, 1, 1);
                    else
                        Toast.makeText(appCompatActivity, "आप इंटरनेट कनेक्ट करने में असमर्थ हैं !!", Toast.LENGTH_LONG).show();

                }

            }

        });

        spnDisabilityType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the selected item's display text, not a code, and that text is sent as
                // the disability type.
                DisabilityType = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }

        });

        view.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at submit time, so toggling the button any time before pressing submit
                // counts.
                IsRequestForWheelChair = rbPwdY.isChecked() ? "1" : "0";

                // In EPIC mode (flag 0), the elector carries the district, block and panchayat
                // that were selected when the search ran, so those values are restored even if the
                // spinners have changed since. In name mode (flag 1), the elector has no
                // panchayat, so the fragment's current location fields are kept, and only ward,
                // serial and EPIC come from the elector.
                if (Constants.flag == 0) {
                    DistNo = obj.DistNo;
                    BlockNo = obj.BlockNo;
                    PanchayatNo = obj.PanchayatNo;
                    WARD_NO = obj.BoothNo;
                    SERIAL_IN_WARD = obj.SerialNo;
                    EpicNo = obj.EpicNo;
                } else if (Constants.flag == 1) {
                    WARD_NO = obj.BoothNo;
                    SERIAL_IN_WARD = obj.SerialNo;
                    EpicNo = obj.EpicNo;
                }

                // Sends the request only when a connection is available; every value it needs is
                // already in the fragment fields.
                if (Constants.isInternetAvailable(appCompatActivity))
                    new SendPWDAsync().execute(1, 1, 1);
                else
                    Toast.makeText(appCompatActivity, "आप इंटरनेट कनेक्ट करने में असमर्थ हैं !!", Toast.LENGTH_LONG).show();

            }
        });

        // The dialog is created after all listeners are wired. Its window gets the translucent
        // status flag before it is shown.
        mBottomSheetDialog = new BottomSheetDialog(appCompatActivity);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mBottomSheetDialog.show();
        // Clearing the reference on dismiss lets SendPWDAsync know whether there is still a dialog
        // to close when the upload finishes.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;

            }
        });

    }

    /**
     * Uploads the request built from the fragment fields and reports success only when the reply
     * is exactly the single character "1".
     */
    private class SendPWDAsync extends AsyncTask<Integer, Integer, Integer> {

        callWebService cws = new callWebService();
        String rslt;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Disables the submit button during the upload; onPostExecute enables it again
            // whatever the outcome.
            btnSubmit.setEnabled(false);
            SECApp.getInstance().progressON(appCompatActivity, "अपलोडिंग");
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            int cnt = 0;
            try {
                // Reply handling, for example: "1" gives cnt = 1; "0" gives 0; "11" is longer than
                // one character and gives 0; a null reply throws inside the try and also gives 0.
                rslt = cws.InsertPWD(DistNo, BlockNo, PanchayatNo, WARD_NO, SERIAL_IN_WARD, EpicNo, MobileNo, DisabilityType, IsRequestForWheelChair, otp, "");
                if (rslt.length() == 1) {
                    if (Integer.parseInt(rslt) == 1)
                        cnt = 1;
                }
            } catch (Exception e) {
            }

            return cnt;
        }

        @Override
        protected void onPostExecute(Integer result) {
            SECApp.getInstance().progressOFF();
            btnSubmit.setEnabled(true);
            cws = null;
            // On success the toast is shown and the sheet is closed; on failure the sheet stays
            // open with its inputs so the user can try again.
            if (result == 1) {
                Toast.makeText(appCompatActivity, "सफलतापूर्वक अपलोड किया गया !!", Toast.LENGTH_LONG).show();

                // the sheet may already have been closed while uploading
                if (mBottomSheetDialog != null)
                    mBottomSheetDialog.dismiss();

            } else {
                Toast.makeText(appCompatActivity, "अपलोड नहीं किया गया। पुनः प्रयास करें !!", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Loads panchayats from an XML reply. Each <t> element's first attribute is taken as the ID
     * and its second as the name, and the rows are handed to the UI thread through
     * publishProgress.
     */
    private class getPanchayatAsync_ extends AsyncTask<Integer, Integer, Integer> {

        List<Panchayat> datamodel;
        callWebService cws = new callWebService();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SECApp.getInstance().progressON(appCompatActivity, "Loading Panchayat");
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            int cnt = 0;
            datamodel = new ArrayList<>();

            // The reply is read as XML here; a null reply is turned into empty input below, so the
            // loop sees no elements.
            String rslt = cws.getPanchayatXML(DistNo, BlockNo);

            XmlPullParserFactory factory = null;
            try {
                factory = XmlPullParserFactory.newInstance();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            factory.setNamespaceAware(true);
            XmlPullParser xpp = null;
            try {
                xpp = factory.newPullParser();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                // Wrapping null as "" lets parsing proceed with no rows instead of failing on a
                // null reader.
                xpp.setInput(new StringReader(rslt == null ? "" : rslt));

            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            int eventType = 0;
            try {
                eventType = xpp.getEventType();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            // Walks events until the end of the document. Only start tags named "t", in any letter
            // case, become rows.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (xpp.getName().equalsIgnoreCase("t")) {

                        Panchayat p = new Panchayat();

                        try {
                            // Attributes are read by position, not name. An element with fewer
                            // than two attributes makes getAttributeValue throw, and that element
                            // is skipped without counting.
                            String GRAM_PANCHAYAT_ID = xpp.getAttributeValue(0).toString();
                            String GRAM_PANCHAYAT_EN = xpp.getAttributeValue(1).toString();

                            p.GRAM_PANCHAYAT_ID = GRAM_PANCHAYAT_ID;
                            p.GRAM_PANCHAYAT_EN = GRAM_PANCHAYAT_EN;

                            datamodel.add(p);
                            cnt++;

                        } catch (Exception e) {

                        }
                    }
                }
                // A malformed or unreadable reply ends the loop early; rows parsed before the
                // error are kept and counted.
                try {
                    eventType = xpp.next();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }

            // Passes the row count to onProgressUpdate on the UI thread, which builds the spinner
            // list; onPostExecute only hides the progress indicator.
            publishProgress(cnt);
            return cnt;
        }

        @Override
        protected void onPostExecute(Integer result) {
            SECApp.getInstance().progressOFF();
            cws = null;
            if (result > 0) {

            } else {

            }

        }

        /**
         * Builds the panchayat spinner from datamodel, or on zero rows shows a not-found toast,
         * empties the spinner and clears PanchayatNo so searches are blocked again.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            SECApp.getInstance().progressOFF();
            if (progress[0] > 0) {
                ArrayList<TextValueString> wdItems = new ArrayList<TextValueString>();

                for (int i = 0; i < datamodel.size(); i++) {
                    Panchayat p = datamodel.get(i);
                    String PanchayatID = p.GRAM_PANCHAYAT_ID;
                    String PanchayatName = p.GRAM_PANCHAYAT_EN;
                    TextValueString tv = new TextValueString(PanchayatName, PanchayatID);
                    // Inserting each item at the front reverses the parsed order: rows A, B, C
                    // appear as C, B, A.
                    wdItems.add(0, tv);
                }
                ArrayAdapter<TextValueString> aa = new ArrayAdapter<TextValueString>(appCompatActivity, android.R.layout.simple_spinner_item, wdItems);
                aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spnPanchayat.setAdapter(aa);
            } else {
                Toast.makeText(appCompatActivity, "Not Found !!", Toast.LENGTH_LONG).show();
                spnPanchayat.setAdapter(null);
                PanchayatNo = "";
            }
        }
    }

    /**
     * The reply is read as a JSON array with UID as the ID and PanchayatNameHn as the label. A
     * parse error clears the spinner list and PanchayatNo, as a failed call does.
     */
    private class getPanchayatAsync extends AsyncTask<Integer, Integer, String> {

        /**
         * The list is created but not filled; the spinner items are built straight from the JSON
         * reply in onPostExecute.
         */
        List<Panchayat> datamodel;
        callWebService cws = new callWebService();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SECApp.getInstance().progressON(appCompatActivity, "Loading Panchayat");
        }

        @Override
        protected String doInBackground(Integer... para) {
            datamodel = new ArrayList<>();

            String rslt = cws.getPanchayatXML(DistNo, BlockNo);

            // Logs the raw reply, or "null" when there is none, since String.valueOf accepts null.
            Log.d("res", String.valueOf(rslt));

            return rslt;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            SECApp.getInstance().progressOFF();

            if (response != null) {
                try {
                    ArrayList<TextValueString> wdItems = new ArrayList<TextValueString>();

                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        Panchayat p = new Panchayat();

                        p.GRAM_PANCHAYAT_ID = object.getString("UID");
                        p.GRAM_PANCHAYAT_EN = object.getString("PanchayatNameHn");
                        TextValueString tv = new TextValueString(p.GRAM_PANCHAYAT_EN, p.GRAM_PANCHAYAT_ID);
                        // Front insertion reverses the reply order: entries A, B, C are listed as
                        // C, B, A, so the last entry becomes the first item the spinner reports.
                        wdItems.add(0, tv);

                    }
                    ArrayAdapter<TextValueString> aa = new ArrayAdapter<TextValueString>(appCompatActivity, android.R.layout.simple_spinner_item, wdItems);
                    aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    spnPanchayat.setAdapter(aa);
                } catch (Exception e) {
                    onPostExecute(null);
                }

            } else {
                Toast.makeText(appCompatActivity, "Data Not Loaded", Toast.LENGTH_SHORT).show();
                spnPanchayat.setAdapter(null);
                PanchayatNo = "";
            }

        }
    }

    /**
     * Loads the wards of the selected panchayat and fills the ward spinner, whose selection sets
     * WardNo.
     */
    private class getPanchayatWardAsync extends AsyncTask<Integer, Integer, String> {

        List<Panchayat> datamodel;
        callWebService cws = new callWebService();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SECApp.getInstance().progressON(appCompatActivity, "Loading Ward");
        }

        @Override
        protected String doInBackground(Integer... para) {
            datamodel = new ArrayList<>();

            // Only district and panchayat are sent; the block is not part of this request.
            String rslt = cws.GetPanchayatWard(DistNo, PanchayatNo);

            return rslt;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            SECApp.getInstance().progressOFF();

            if (response != null) {
                try {
                    ArrayList<TextValueString> wdItems = new ArrayList<TextValueString>();

                    JSONArray jsonArray = new JSONArray(response);

                    // Walking backwards while inserting at the front keeps the reply order. For
                    // entries A, B, C: i = 2 gives [C], i = 1 gives [B, C], and i = 0 gives [A, B,
                    // C].
                    for (int i = jsonArray.length() - 1; i >= 0; i--) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        Panchayat p = new Panchayat();

                        // The ward number serves as both label and value, so WardNo receives the
                        // same text the user sees.
                        p.GRAM_PANCHAYAT_ID = object.getString("WardNo");
                        p.GRAM_PANCHAYAT_EN = object.getString("WardNo");
                        TextValueString tv = new TextValueString(p.GRAM_PANCHAYAT_EN, p.GRAM_PANCHAYAT_ID);
                        wdItems.add(0, tv);

                    }
                    ArrayAdapter<TextValueString> aa = new ArrayAdapter<TextValueString>(appCompatActivity, android.R.layout.simple_spinner_item, wdItems);
                    aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    spnWard.setAdapter(aa);

                } catch (Exception e) {
                    onPostExecute(null);
                }

            } else {
                Toast.makeText(appCompatActivity, "Data Not Loaded", Toast.LENGTH_SHORT).show();
                // Clearing WardNo on failure makes both search buttons ask for a ward again.
                spnWard.setAdapter(null);
                WardNo = "";
            }

        }
    }

    /**
     * Checks the typed OTP against the mobile number. A reply of exactly "1" counts as verified,
     * just as the upload task reads its reply.
     */
    private class VerifyOTPAsync extends AsyncTask<Integer, Integer, Integer> {

        callWebService cws = new callWebService();
        String rslt;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Disables the get-OTP button while the check runs; onPostExecute re-enables it.
            btnOtp.setEnabled(false);
            SECApp.getInstance().progressON(appCompatActivity, "प्रतीक्षा करें...");
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            int cnt = 0;
            try {
                rslt = cws.VerifyOTP(otp, MobileNo);
                if (rslt.length() == 1) {
                    if (Integer.parseInt(rslt) == 1)
                        cnt = 1;
                }
            } catch (Exception e) {
            }

            return cnt;
        }

        @Override
        protected void onPostExecute(Integer result) {
            SECApp.getInstance().progressOFF();
            btnOtp.setEnabled(true);
            cws = null;
            // On success the request form is revealed and the mobile and OTP inputs are locked, so
            // the number and OTP that were checked are the ones later submitted.
            if (result == 1) {
                Toast.makeText(appCompatActivity, "आपका ओटीपी सत्यापित है !!", Toast.LENGTH_LONG).show();

                llPwd.setVisibility(View.VISIBLE);
                input_mobileNo.setEnabled(false);
                input_otp.setEnabled(false);

            } else {
                Toast.makeText(appCompatActivity, "आपका ओटीपी मेल नहीं खा रहा है !!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Asks the service to send an OTP to MobileNo, treating a reply of exactly "1" as sent.
     */
    private class getOTPAsync extends AsyncTask<Integer, Integer, Integer> {

        callWebService cws = new callWebService();
        String rslt;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            btnOtp.setEnabled(false);
            SECApp.getInstance().progressON(appCompatActivity, "प्रतीक्षा करें...");
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            int cnt = 0;
            try {
                // A null reply throws on length() inside the try and is treated as failure, as is
                // any reply other than "1".
                rslt = cws.getOTP(MobileNo);
                if (rslt.length() == 1) {
                    if (Integer.parseInt(rslt) == 1)
                        cnt = 1;
                }
            } catch (Exception e) {
            }

            return cnt;
        }

        @Override
        protected void onPostExecute(Integer result) {
            SECApp.getInstance().progressOFF();
            btnOtp.setEnabled(true);
            cws = null;
            // Success only confirms the OTP was sent; the request form appears only after
            // VerifyOTPAsync succeeds.
            if (result == 1) {
                Toast.makeText(appCompatActivity, "आपका सत्यापन कोड आपके दर्ज किए गए मोबाइल नंबर पर भेज दिया गया है. !!", Toast.LENGTH_LONG).show();


            } else {
                Toast.makeText(appCompatActivity, "Something is wrong. Try again !!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Searches electors by name and relative's name from an XML reply. Rows are read by attribute
     * position and shown through publishProgress, replacing the current list.
     */
    private class getElectorByNameAsync extends AsyncTask<Integer, Integer, Integer> {

        List<Elector> datamodel;
        callWebService cws = new callWebService();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SECApp.getInstance().progressON(appCompatActivity, "Searching...");
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            int cnt = 0;
            datamodel = new ArrayList<>();

            // Sends district, block, panchayat and both names, but not ward or gender.
            String rslt = cws.getElectorByNameXML(DistNo, BlockNo, PanchayatNo, Name, RelName);

            XmlPullParserFactory factory = null;
            try {
                factory = XmlPullParserFactory.newInstance();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            factory.setNamespaceAware(true);
            XmlPullParser xpp = null;
            try {
                xpp = factory.newPullParser();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                xpp.setInput(new StringReader(rslt == null ? "" : rslt));

            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            int eventType = 0;
            try {
                eventType = xpp.getEventType();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    // Rows come only from start tags named "t", in any letter case.
                    if (xpp.getName().equalsIgnoreCase("t")) {

                        Elector e = new Elector();

                        String ElectorName = "";
                        String RelativeName = "";
                        String RelType = "";
                        String Ward = "";
                        String SerialNo = "";
                        String EpicNo = "";
                        String Age = "";

                        // Positions used: 0 EPIC, 1 name, 2 relation type, 3 relative's name, 4
                        // age, 5 ward, 6 serial. An element with fewer than seven attributes
                        // throws here and is skipped. The rows carry no district, block or
                        // panchayat.
                        try {
                            ElectorName = xpp.getAttributeValue(1).toString();
                            RelativeName = xpp.getAttributeValue(3).toString();
                            RelType = xpp.getAttributeValue(2).toString();
                            Ward = xpp.getAttributeValue(5).toString();
                            SerialNo = xpp.getAttributeValue(6).toString();
                            EpicNo = xpp.getAttributeValue(0).toString();
                            Age = xpp.getAttributeValue(4).toString();

                            e.ElectorName = ElectorName;
                            e.RelativeName = RelativeName;
                            e.RelType = RelType;
                            e.BoothNo = Ward;
                            e.SerialNo = SerialNo;
                            e.EpicNo = EpicNo;
                            e.Age = Age;

                            datamodel.add(e);
                            cnt++;

                        } catch (Exception ex) {

                        }
                    }
                }
                try {
                    eventType = xpp.next();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }

            // The count decides in onProgressUpdate whether results are shown or a not-found toast
            // appears.
            publishProgress(cnt);
            return cnt;
        }

        @Override
        protected void onPostExecute(Integer result) {
            SECApp.getInstance().progressOFF();
            cws = null;
            if (result > 0) {

            } else {

            }

        }

        /**
         * With at least one row, a new adapter replaces the list and row clicks open the request
         * sheet. With none, only a toast is shown and the old list stays.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            SECApp.getInstance().progressOFF();
            if (progress[0] > 0) {
                adp = new AdapterListSectioned(appCompatActivity, datamodel);
                mRecyclerView.setAdapter(adp);
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(appCompatActivity));
                openSheetOnRowClick(adp);
            } else {
                Toast.makeText(appCompatActivity, "Not Found !!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Looks up an elector by EPIC number alone from an XML reply. Location comes from the reply
     * itself rather than from the spinners.
     */
    private class getElectorByEpicAsync extends AsyncTask<Integer, Integer, Integer> {

        List<Elector> datamodel;
        callWebService cws = new callWebService();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SECApp.getInstance().progressON(appCompatActivity, "Searching...");
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            int cnt = 0;
            datamodel = new ArrayList<>();
            // Only EpicNo is sent, so no spinner selection is needed by this request.
            String rslt = cws.getElectorByEpicXML(EpicNo);

            XmlPullParserFactory factory = null;
            try {
                factory = XmlPullParserFactory.newInstance();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            factory.setNamespaceAware(true);
            XmlPullParser xpp = null;
            try {
                xpp = factory.newPullParser();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                xpp.setInput(new StringReader(rslt == null ? "" : rslt));

            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            int eventType = 0;
            try {
                eventType = xpp.getEventType();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (xpp.getName().equalsIgnoreCase("t")) {
                        Elector e = new Elector();

                        // These locals hide the fragment fields of the same names, so parsing a
                        // row never changes the fragment's current selection.
                        String DistNo = "";
                        String BlockNo = "";
                        String PanchayatNo = "";
                        String ElectorName = "";
                        String RelativeName = "";
                        String RelType = "";
                        String Ward = "";
                        String SerialNo = "";
                        String EpicNo = "";
                        String Age = "";

                        try {
                            // Positions used: 0 EPIC, 1 name, 2 relation type, 3 relative's name,
                            // 4 age, 5 district, 6 block, 7 panchayat, 8 ward, 9 serial. Elements
                            // with fewer than ten attributes are logged and skipped.
                            DistNo = xpp.getAttributeValue(5).toString();
                            BlockNo = xpp.getAttributeValue(6).toString();
                            PanchayatNo = xpp.getAttributeValue(7).toString();
                            ElectorName = xpp.getAttributeValue(1).toString();
                            RelativeName = xpp.getAttributeValue(3).toString();
                            RelType = xpp.getAttributeValue(2).toString();
                            Ward = xpp.getAttributeValue(8).toString();
                            SerialNo = xpp.getAttributeValue(9).toString();
                            EpicNo = xpp.getAttributeValue(0).toString();
                            Age = xpp.getAttributeValue(4).toString();

                            e.DistNo = DistNo;
                            e.BlockNo = BlockNo;
                            e.PanchayatNo = PanchayatNo;
                            e.ElectorName = ElectorName;
                            e.RelativeName = RelativeName;
                            e.RelType = RelType;
                            e.BoothNo = Ward;
                            e.SerialNo = SerialNo;
                            e.EpicNo = EpicNo;
                            e.Age = Age;

                            datamodel.add(e);
                            cnt++;

                        } catch (Exception ex) {
                            Log.d("ex", "" + ex);
                        }
                    }
                }
                try {
                    eventType = xpp.next();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }

            // Hands the count to onProgressUpdate, which builds the list on the UI thread from
            // datamodel.
            publishProgress(cnt);
            return cnt;
        }

        @Override
        protected void onPostExecute(Integer result) {
            SECApp.getInstance().progressOFF();
            cws = null;
            if (result > 0) {


            } else {

            }

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Hides the progress indicator here, before onPostExecute hides it again, so the
            // results appear without waiting for the task to finish.
            SECApp.getInstance().progressOFF();
            if (progress[0] > 0) {
                adp = new AdapterListSectioned(appCompatActivity, datamodel);
                mRecyclerView.setAdapter(adp);
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(appCompatActivity));
                openSheetOnRowClick(adp);
            } else {
                Toast.makeText(appCompatActivity, "Not Found !!", Toast.LENGTH_LONG).show();
            }
        }
    }


}
