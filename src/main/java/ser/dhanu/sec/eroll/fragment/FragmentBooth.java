/*
 * Lets the user narrow a choice through cascading spinners (district, block, panchayat, ward, plus
 * a phase) and then fetch and list polling booths for the chosen panchayat and ward. Districts and
 * blocks come from bundled JSON assets. Panchayats, wards and booths come from callWebService
 * calls run in AsyncTask subclasses, whose results fill the next spinner or the RecyclerView on
 * the main thread. The selection codes DistNo, BlockNo, PanchayatNo and WardNo are shared fields:
 * spinner listeners write them, and each task's doInBackground reads them when it runs. Order
 * matters: a district pick refills the block spinner, a block pick loads panchayats, and a
 * panchayat pick loads wards, so each step depends on the codes set by the step before it.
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
import ser.dhanu.sec.eroll.adapter.AdapterListBooth;
import ser.dhanu.sec.eroll.adapter.AdapterListPollday;
import ser.dhanu.sec.eroll.model.Booth;
import ser.dhanu.sec.eroll.model.Elector;
import ser.dhanu.sec.eroll.model.Panchayat;
import ser.dhanu.sec.eroll.model.Pollday;
import ser.dhanu.sec.eroll.utils.Constants;
import ser.dhanu.sec.eroll.utils.TextValueString;
import ser.dhanu.sec.eroll.webservice.callWebService;

public class FragmentBooth extends Fragment {

    /**
     * Adapter for the most recent booth search; getPollingBoothAsync replaces it with a new
     * instance on each successful response.
     */
    AdapterListBooth adp;
    private AppCompatActivity appCompatActivity;
    View view;
    private Spinner spnDist, spnBlock, spnPanchayat, spnWard, spnPhase;
    private Button btnSearchByEpic, btnSearchByName, btnOtp, btnOtpVerify, btnSubmit;
    RecyclerView mRecyclerView;
    /**
     * The starting values act as "nothing chosen" markers: the name-search button refuses to run
     * while BlockNo is still "-1" or PanchayatNo is empty. Phase holds "1" until the phase spinner
     * reports a selection.
     */
    private String DistNo = "-1", BlockNo = "-1", PanchayatNo = "", WardNo = "", Phase = "1";
    /**
     * Holds the sheet while it is showing; the dismiss listener sets it back to null, so each
     * showPWDBottomSheetDialog call builds a fresh dialog.
     */
    private BottomSheetDialog mBottomSheetDialog;
    private String otp, MobileNo, Name, RelName, EpicNo;
    private RadioGroup _rgSearchType;
    private LinearLayout cardView, cardviewByEpic, cardviewByName;
    private View bottom_sheet;
    private BottomSheetBehavior mBehavior;
    private EditText input_mobileNo, input_otp, input_epicNo, input_eName, input_eRName;
    private TextInputLayout input_layout_mobileNo, input_layout_otp, input_layout_epicNo, input_layout_eName, input_layout_eRName;
    RadioButton rbPwdY;
    LinearLayout llPwd, llOtp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null parent and attachToRoot false returns the bare layout, which the
        // framework then attaches as the fragment's view.
        view = inflater.inflate(R.layout.fragment_booth, null, false);

        ((MainActivity) getActivity()).setupToolbar(R.id.toolbar, Constants.Title, R.color.colorPink, R.color.colorWhiteTrans, R.drawable.ic_burger);

        // The host activity is cached once and used as the Context for toasts, adapters, asset
        // loading and the progress indicator, including inside the async tasks.
        appCompatActivity = (AppCompatActivity) getActivity();

        spnDist = view.findViewById(R.id.spnDist);
        spnBlock = view.findViewById(R.id.spnBlock);
        spnPanchayat = view.findViewById(R.id.spnPanchayat);
        spnWard = view.findViewById(R.id.spnWard);
        spnPhase = view.findViewById(R.id.spnPhase);

        btnSearchByEpic = view.findViewById(R.id.btnSearch);

        btnSearchByName = view.findViewById(R.id.btnSearchv1);

        mRecyclerView = view.findViewById(R.id.cardList);
        _rgSearchType = view.findViewById(R.id.rgSearchTypes);

        cardviewByEpic = view.findViewById(R.id.cardviewByEpic);
        cardviewByName = view.findViewById(R.id.cardviewByName);

        bottom_sheet = view.findViewById(R.id.bottom_sheet);
        // Behavior of the sheet embedded in this layout; showPWDBottomSheetDialog collapses it
        // before opening the modal sheet.
        mBehavior = BottomSheetBehavior.from(bottom_sheet);

        spnPhase.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String select_item = parent.getItemAtPosition(position).toString();

                // Each phase entry must contain a hyphen with the code after it. For example, an
                // item "Phase-2" splits into ["Phase", "2"], so Phase becomes "2". An entry
                // without a hyphen has no index 1.
                String[] splitValue = select_item.split("\\-");

                Phase = splitValue[1];


            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        _rgSearchType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // The listener receives a view id, so indexOfChild turns it into a position: case
                // 0 is the first radio button (search by EPIC) and case 1 is the second (search by
                // name). Clearing the adapter drops results that belong to the other search mode.
                switch (radioGroup.indexOfChild(view.findViewById(i))) {
                    case 0:
                        cardviewByEpic.setVisibility(View.VISIBLE);
                        cardviewByName.setVisibility(View.GONE);
                        mRecyclerView.setAdapter(null);
                        break;
                    case 1:
                        cardviewByEpic.setVisibility(View.GONE);
                        cardviewByName.setVisibility(View.VISIBLE);
                        mRecyclerView.setAdapter(null);
                        break;
                }
            }
        });

        btnSearchByEpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Constants.isInternetAvailable(appCompatActivity)) {
                    Toast.makeText(appCompatActivity, "आप इंटरनेट कनेक्ट करने में असमर्थ हैं !!", Toast.LENGTH_LONG).show();
                }
            }
        });

        btnSearchByName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two guards come before the network check, so a missing selection is reported
                // even when offline. PanchayatNo is empty before any panchayat is picked and after
                // a failed panchayat load.
                if (BlockNo.equalsIgnoreCase("-1")) {
                    Toast.makeText(appCompatActivity, "नगर निकाय चुनें !!", Toast.LENGTH_LONG).show();
                    return;
                } else if (PanchayatNo.equalsIgnoreCase("") || PanchayatNo.isEmpty()) {
                    Toast.makeText(appCompatActivity, "वार्ड संख्या चुनें !!", Toast.LENGTH_LONG).show();
                    return;
                }

                if (Constants.isInternetAvailable(appCompatActivity)) {
                    // The task reads PanchayatNo and WardNo from the fields when its background
                    // step runs, so it uses the codes current at that moment.
                    new getPollingBoothAsync().execute(1, 1, 1);
                } else {
                    Toast.makeText(appCompatActivity, "आप इंटरनेट कनेक्ट करने में असमर्थ हैं !!", Toast.LENGTH_LONG).show();
                }
            }
        });

        spnDist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String select_item = parent.getItemAtPosition(position).toString();

                // The display name is mapped back to its code before fillBlock runs, because
                // fillBlock filters blocks by DistNo.
                DistNo = Constants.getDistrictCode(select_item, appCompatActivity);

                fillBlock();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnBlock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String select_item = parent.getItemAtPosition(position).toString();

                BlockNo = Constants.getBlockCode(select_item, appCompatActivity);

                // The panchayat lookup uses both DistNo and BlockNo. A new block selection starts
                // a new request each time, and the result replaces the panchayat spinner's
                // adapter.
                new getPanchayatAsync().execute(1, 1, 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnPanchayat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Panchayat spinner items are TextValueString pairs. The displayed text is the
                // panchayat name, and getValue gives the id that the ward and booth calls expect.
                TextValueString wd_val = (TextValueString) spnPanchayat.getItemAtPosition(position);

                PanchayatNo = wd_val.getValue();
                // Wards are looked up by DistNo and the panchayat id just stored. The ward spinner
                // is replaced when the response arrives.
                new getPanchayatWardAsync().execute(1, 1, 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnWard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                TextValueString wd_val = (TextValueString) spnWard.getItemAtPosition(position);

                // WardNo is the last input to the booth search and is read together with
                // PanchayatNo.
                WardNo = wd_val.getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Filling districts last means every listener is already registered when the spinner
        // reports its first selection, so the block, panchayat and ward chain can start from it.
        fillDist();
        return view;
    }

    /**
     * Builds the district list from the DISTRICT_NAME_V1 field of each entry in Districts.json,
     * keeping the asset's order. If the asset fails to load or parse, the exception is printed and
     * the spinner gets whatever names were collected, possibly none.
     */
    private void fillDist() {
        ArrayList<String> list = new ArrayList<String>();
        try {
            JSONArray m_jArry = new JSONArray(Constants.loadJSONFromAsset(appCompatActivity, "Districts.json"));
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                list.add(jo_inside.getString("DISTRICT_NAME_V1"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // setup Adapter
        spnDist.setAdapter(new ArrayAdapter<String>(appCompatActivity, android.R.layout.simple_spinner_dropdown_item, list));

    }

    /**
     * Keeps only blocks whose DISTRICT_ID string equals DistNo exactly. For example, with DistNo
     * "5", an entry with DISTRICT_ID "5" matches but "05" does not. A parse error leaves a partial
     * or empty list, and the spinner still receives that list.
     */
    private void fillBlock() {
        ArrayList<String> list = new ArrayList<String>();
        try {
            JSONArray m_jArry = new JSONArray(Constants.loadJSONFromAsset(appCompatActivity, "Block.json"));
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                if (jo_inside.getString("DISTRICT_ID").equals(DistNo)) {
                    list.add(jo_inside.getString("BLOCK_NAME_V1"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setup Adapter
        spnBlock.setAdapter(new ArrayAdapter<String>(appCompatActivity, android.R.layout.simple_spinner_dropdown_item, list));

    }

    private void fillPollDay() {
        Elector e = new Elector();
        List<Elector> datamodel = new ArrayList<>();

        e.DistNo = "";
        e.BlockNo = "";
        e.PanchayatNo = "";
        e.ElectorName = "";
        e.RelativeName = "";
        e.RelType = "";
        e.BoothNo = "";
        e.SerialNo = "";
        e.EpicNo = "";
        e.Age = "";
        datamodel.add(e);


    }

    /**
     * Makes a tap on any row of the given poll-day adapter open the sheet for that row's Pollday
     * item.
     */
    private void openSheetOnRowClick(AdapterListPollday adp) {
        adp.setOnItemClickListener(new AdapterListPollday.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Pollday obj, int pos) {
                showPWDBottomSheetDialog(obj);
            }
        });
    }

    /**
     * Each call inflates a new sheet layout and rebinds the sheet's view fields to it, so those
     * fields always refer to the sheet most recently built.
     */
    private void showPWDBottomSheetDialog(final Pollday obj) {
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        // Passing a null parent is required here, because the view becomes the dialog's content
        // rather than a child of the fragment layout.
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_pwd, null);
        input_layout_mobileNo = view.findViewById(R.id.input_layout_mobileNo);
        input_layout_otp = view.findViewById(R.id.input_layout_otp);

        input_mobileNo = view.findViewById(R.id.input_mobileNo);
        input_otp = view.findViewById(R.id.input_otp);

        llPwd = view.findViewById(R.id.llPwd);
        llOtp = view.findViewById(R.id.llOtp);

        rbPwdY = view.findViewById(R.id.rbHindi);

        btnSubmit = view.findViewById(R.id.btnSubmit);
        btnOtp = view.findViewById(R.id.btnOtp);
        btnOtpVerify = view.findViewById(R.id.btnOtpVerify);

        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mBottomSheetDialog is non-null while the sheet is visible, because it is only
                // cleared by the dismiss listener.
                mBottomSheetDialog.dismiss();
            }
        });

        btnOtpVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otp = input_otp.getText().toString();
                if (otp.isEmpty()) {
                    input_layout_otp.setError("मान्य ओटीपी दर्ज करें !!");
                    input_layout_otp.requestFocus();
                    return;
                } else {
                    if (otp.equals("1234")) {
                        llPwd.setVisibility(View.VISIBLE);
                    } else {
                        llPwd.setVisibility(View.GONE);
                    }
                }

            }
        });

        btnOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobileNo = input_mobileNo.getText().toString();
                if (MobileNo.isEmpty()) {
                    input_layout_mobileNo.setError("मान्य मोबाइल नंबर दर्ज करें !!");
                    input_layout_mobileNo.requestFocus();
                    return;
                }

            }
        });

        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        view.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        mBottomSheetDialog = new BottomSheetDialog(appCompatActivity);
        mBottomSheetDialog.setContentView(view);
        // FLAG_TRANSLUCENT_STATUS lets the dialog window draw under the status bar.
        mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mBottomSheetDialog.show();
        // The listener is set after show, which is fine because dismissal can only happen
        // afterwards. Setting the field to null releases the dialog and its inflated views.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }

    private class getPanchayatAsync_ extends AsyncTask<Integer, Integer, Integer> {

        callWebService cws;
        List<Panchayat> datamodel;

        getPanchayatAsync_() {
            cws = new callWebService();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SECApp.getInstance().progressON(appCompatActivity, "Loading Panchayat");
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            datamodel = new ArrayList<>();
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
            int cnt = 0;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (xpp.getName().equalsIgnoreCase("t")) {
                        Panchayat p = new Panchayat();
                        try {
                            String GRAM_PANCHAYAT_ID = xpp.getAttributeValue(0).toString();
                            String GRAM_PANCHAYAT_EN = xpp.getAttributeValue(1).toString();

                            p.GRAM_PANCHAYAT_ID = GRAM_PANCHAYAT_ID;
                            p.GRAM_PANCHAYAT_EN = GRAM_PANCHAYAT_EN;
                            datamodel.add(p);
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
            publishProgress(cnt);
            return cnt;
        }

        @Override
        protected void onPostExecute(Integer cnt) {
            SECApp.getInstance().progressOFF();
            cws = null;
        }

        @Override
        protected void onProgressUpdate(Integer... cnts) {
            SECApp.getInstance().progressOFF();
            if (cnts[0] > 0) {
                ArrayList<TextValueString> wdItems = new ArrayList<TextValueString>();
                for (int i = 0; i < datamodel.size(); i++) {
                    Panchayat p = datamodel.get(i);

                    String PanchayatID, PanchayatName;
                    PanchayatID = p.GRAM_PANCHAYAT_ID;
                    PanchayatName = p.GRAM_PANCHAYAT_EN;
                    TextValueString tv = new TextValueString(PanchayatName, PanchayatID);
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
     * Searches booths by panchayat and ward. The web call runs on a worker thread, and parsing
     * plus display run on the main thread. The progress indicator turned on in onPreExecute is
     * turned off in onPostExecute whatever the outcome.
     */
    class getPollingBoothAsync extends AsyncTask<Integer, Integer, String> {

        callWebService cws;
        List<Booth> datamodel;

        getPollingBoothAsync() {
            cws = new callWebService();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SECApp.getInstance().progressON(appCompatActivity, "Searching..");
        }

        @Override
        protected String doInBackground(Integer... params) {
            datamodel = new ArrayList<>();
            // The returned text is expected to be a JSON array. It is logged, then handed
            // unchanged to onPostExecute.
            String rslt = cws.GetPollingBooth(PanchayatNo, WardNo);
            Log.d("rslt", String.valueOf(rslt));
            return rslt;
        }

        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            SECApp.getInstance().progressOFF();
            if (response != null) {
                try {
                    // Every object must carry all fifteen keys read below. getString throws on a
                    // missing key, which jumps to the catch, shows a toast and empties the list.
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Booth e = new Booth();
                        e.District_ID = object.getString("District");
                        e.AC = object.getString("ACName");
                        e.Subdivision_ID = object.getString("SubDivision");
                        e.Block = object.getString("Block");
                        e.NP_ID = object.getString("NP");
                        e.WardNo = object.getString("WardNo");
                        e.MainVillage = object.getString("MainVillage");
                        e.VillageTola = object.getString("VillageTola");
                        e.PSPNKS = object.getString("PSPNKS");
                        e.JPPNKS = object.getString("JPPNKS");
                        e.MatdanKendraNo = object.getString("MatdanKendraNo");
                        e.MatdanKendraName = object.getString("MatdanKendraName");
                        e.PoliceStation = object.getString("PoliceStation");
                        e.PostOffice = object.getString("PostOffice");
                        e.PineCode = object.getString("PineCode");
                        datamodel.add(e);
                    }

                    // The adapter is built only after the whole array parses, so a partly read
                    // response never reaches the screen.
                    adp = new AdapterListBooth(appCompatActivity, datamodel);
                    mRecyclerView.setAdapter(adp);
                    // The layout manager is set on every successful search; the adapter set just
                    // above is what supplies the rows.
                    mRecyclerView.setHasFixedSize(true);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(appCompatActivity));

                } catch (Exception ex) {
                    Toast.makeText(appCompatActivity, "Data Not Loaded", Toast.LENGTH_SHORT).show();
                    mRecyclerView.setAdapter(null);
                }
            } else {
                // A null response shows a toast but leaves any earlier results on screen.
                Toast.makeText(appCompatActivity, "Data Not Loaded", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Loads wards for DistNo and PanchayatNo. The JSON reply fills the ward spinner, and WardNo is
     * reset when nothing usable comes back.
     */
    class getPanchayatWardAsync extends AsyncTask<Integer, Integer, String> {

        callWebService cws;
        List<Panchayat> datamodel;

        getPanchayatWardAsync() {
            cws = new callWebService();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SECApp.getInstance().progressON(appCompatActivity, "Loading Ward");
        }

        @Override
        protected String doInBackground(Integer... params) {
            datamodel = new ArrayList<>();
            // Both ids are read from the fields here, on the worker thread, after the panchayat
            // listener has already stored PanchayatNo.
            String rslt = cws.GetPanchayatWard(DistNo, PanchayatNo);
            return rslt;
        }

        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            SECApp.getInstance().progressOFF();
            if (response != null) {
                try {
                    ArrayList<TextValueString> wdItems = new ArrayList<TextValueString>();
                    JSONArray jsonArray = new JSONArray(response);
                    // Walking backwards while inserting at index 0 keeps the response order. For
                    // [A, B, C]: i=2 gives [C], i=1 gives [B, C], and i=0 gives [A, B, C].
                    for (int i = jsonArray.length() - 1; i >= 0; i--) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Panchayat p = new Panchayat();
                        p.GRAM_PANCHAYAT_ID = object.getString("WardNo");
                        p.GRAM_PANCHAYAT_EN = object.getString("WardNo");

                        // The ward number is used as both the display text and the value, so
                        // WardNo holds exactly what the user sees.
                        TextValueString tv = new TextValueString(p.GRAM_PANCHAYAT_EN, p.GRAM_PANCHAYAT_ID);
                        wdItems.add(0, tv);
                    }
                    ArrayAdapter<TextValueString> aa = new ArrayAdapter<TextValueString>(appCompatActivity, android.R.layout.simple_spinner_item, wdItems);
                    aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnWard.setAdapter(aa);
                } catch (Exception ex) {
                    // A parse failure reuses the null branch, so a bad payload is handled the same
                    // way as no payload: toast, cleared spinner and empty WardNo.
                    onPostExecute(null);
                }
            } else {
                Toast.makeText(appCompatActivity, "Data Not Loaded", Toast.LENGTH_SHORT).show();
                spnWard.setAdapter(null);
                WardNo = "";
            }

        }
    }

    /**
     * Loads panchayats for DistNo and BlockNo. The reply is parsed as a JSON array of objects with
     * UID and PanchayatNameHn, which become the spinner's value and text.
     */
    private class getPanchayatAsync extends AsyncTask<Integer, Integer, String> {

        callWebService cws;
        List<Panchayat> datamodel;

        getPanchayatAsync() {
            cws = new callWebService();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SECApp.getInstance().progressON(appCompatActivity, "Loading Panchayat");
        }

        @Override
        protected String doInBackground(Integer... params) {
            datamodel = new ArrayList<>();
            // The request goes out on the worker thread. The response is logged and passed to
            // onPostExecute without changes.
            String rslt = cws.getPanchayatXML(DistNo, BlockNo);
            Log.d("res", String.valueOf(rslt));
            return rslt;
        }

        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            SECApp.getInstance().progressOFF();
            if (response != null) {
                try {
                    ArrayList<TextValueString> wdItems = new ArrayList<TextValueString>();
                    JSONArray jsonArray = new JSONArray(response);
                    // Walking forwards while inserting at index 0 reverses the order. For [A, B,
                    // C] the spinner shows C, B, A, so its first item, which gets selected by
                    // default, is the last object in the response.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Panchayat p = new Panchayat();
                        p.GRAM_PANCHAYAT_ID = object.getString("UID");
                        p.GRAM_PANCHAYAT_EN = object.getString("PanchayatNameHn");

                        TextValueString tv = new TextValueString(p.GRAM_PANCHAYAT_EN, p.GRAM_PANCHAYAT_ID);
                        wdItems.add(0, tv);
                    }
                    ArrayAdapter<TextValueString> aa = new ArrayAdapter<TextValueString>(appCompatActivity, android.R.layout.simple_spinner_item, wdItems);
                    aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnPanchayat.setAdapter(aa);
                } catch (Exception ex) {
                    // Malformed JSON or a missing key falls through to the null branch below, so
                    // the user sees the same toast and cleared state as for an empty response.
                    onPostExecute(null);
                }
            } else {
                Toast.makeText(appCompatActivity, "Data Not Loaded", Toast.LENGTH_SHORT).show();
                spnPanchayat.setAdapter(null);
                // Clearing PanchayatNo makes the name-search button refuse to run until a
                // panchayat loads and is picked again.
                PanchayatNo = "";
            }

        }
    }
}
