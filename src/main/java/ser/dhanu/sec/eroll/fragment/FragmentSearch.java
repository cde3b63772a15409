/*
 * Lets the user look up electors by EPIC number or by name plus relative's name, inside a
 * district, block, panchayat and ward picked from cascading spinners. Districts and blocks come
 * from bundled JSON assets. Panchayats and wards are fetched from the web service in AsyncTasks,
 * and each selection reloads the level below it. The chosen codes live in the fields DistNo,
 * BlockNo, PanchayatNo, WardNo and Gender, which the search tasks read when they run. Replies are
 * mapped into Elector objects and shown through AdapterListSectioned in the RecyclerView.
 */
package ser.dhanu.sec.eroll.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class FragmentSearch extends Fragment {

    private EditText input_epicNo, input_eName, input_eRName;
    /**
     * Filled from the input boxes at click time, just before a search task starts; the task reads
     * them again in doInBackground, so they hold the values that were validated.
     */
    private String EpicNo, Name, RelName;
    private TextInputLayout input_layout_epicNo, input_layout_eName, input_layout_eRName;
    private LinearLayout coordinatorLayout, cardView, cardviewByEpic, cardviewByName;
    private TextView _txtSerialNo, _txtAge, _txtEpicNo, _txtName, _txtAcNo, _txtPartNo, _txtSex, _txtFName;
    private Spinner spnDist, spnBlock;
    View view;
    private Button btnSearchByEpic, btnSearchByName, btnPrint;
    private RadioGroup _rgSearchType, _rbGender;
    /**
     * "-1" for district and block, and "" for panchayat and ward, mean nothing chosen yet; the
     * search click handlers check these exact values before any request. Gender starts as "M", so
     * a search made before the gender group changes sends "M".
     */
    private String DistNo = "-1", BlockNo = "-1", PanchayatNo = "", WardNo = "", Gender = "M";
    private Spinner spnPanchayat, spnWard;
    /**
     * Replaced by a new adapter on each search that returns rows; the old one is dropped with it.
     */
    AdapterListSectioned adp;
    RecyclerView mRecyclerView;
    private TextView _way2Booth;
    /**
     * The host activity cast once in onCreateView and used as the Context for toasts, adapters,
     * asset loading and the progress indicator by every method and task below.
     */
    private AppCompatActivity appCompatActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent and attachToRoot false, so the layout gets no layout params
        // from the container; the view is returned at the end for the fragment to attach.
        view = inflater.inflate(R.layout.fragment_epicsearch, null, false);
        ((MainActivity) getActivity()).setupToolbar(R.id.toolbar, Constants.Title, R.color.colorPink, R.color.colorWhiteTrans, R.drawable.ic_burger);
        // The casts here and on the toolbar call require the host to be a MainActivity, or they
        // throw ClassCastException.
        appCompatActivity = (AppCompatActivity) getActivity();

        spnDist = view.findViewById(R.id.spnDist);
        spnBlock = view.findViewById(R.id.spnBlock);
        spnPanchayat = view.findViewById(R.id.spnPanchayat);
        spnWard = view.findViewById(R.id.spnWard);

        btnSearchByEpic = view.findViewById(R.id.btnSearch);
        btnSearchByName = view.findViewById(R.id.btnSearchv1);
        mRecyclerView = view.findViewById(R.id.cardList);
        btnPrint = view.findViewById(R.id.btnPrint);
        input_layout_epicNo = view.findViewById(R.id.input_layout_epicNo);
        input_layout_eName = view.findViewById(R.id.input_layout_eName);
        input_layout_eRName = view.findViewById(R.id.input_layout_eRName);
        input_epicNo = view.findViewById(R.id.input_epicNo);
        input_eName = view.findViewById(R.id.input_eName);
        input_eRName = view.findViewById(R.id.input_eRName);
        _txtName = view.findViewById(R.id.txtName);
        _txtFName = view.findViewById(R.id.txtFName);
        _txtSex = view.findViewById(R.id.txtSex);
        _txtEpicNo = view.findViewById(R.id.txtEpicNo);
        _txtAcNo = view.findViewById(R.id.txtAcNo);
        _txtPartNo = view.findViewById(R.id.txtPartNo);
        _txtSerialNo = view.findViewById(R.id.txtSerialNo);
        _txtAge = view.findViewById(R.id.txtAge);
        coordinatorLayout = view.findViewById(R.id.rootLayout);

        _rgSearchType = view.findViewById(R.id.rgSearchTypes);
        _rbGender = view.findViewById(R.id.rgGender);
        cardView = view.findViewById(R.id.cardview);
        cardviewByEpic = view.findViewById(R.id.cardviewByEpic);
        cardviewByName = view.findViewById(R.id.cardviewByName);

        _rgSearchType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's position inside the group picks the mode, so the button
                // order in the layout decides which card shows. Any index other than 0 or 1 leaves
                // the views as they are.
                int indx = group.indexOfChild(view.findViewById(checkedId));
                switch (indx) {
                    case 0:
                        cardviewByEpic.setVisibility(View.VISIBLE);
                        cardviewByName.setVisibility(View.GONE);
                        // Clearing the adapter removes results from the other search mode so they
                        // are not shown under the new form.
                        mRecyclerView.setAdapter(null);
                        break;

                    case 1:
                        cardviewByEpic.setVisibility(View.GONE);
                        cardviewByName.setVisibility(View.VISIBLE);

                        // The single-result card is hidden only when switching to name search;
                        // switching back to EPIC search leaves it as it was.
                        cardView.setVisibility(View.GONE);
                        mRecyclerView.setAdapter(null);
                        break;
                }

            }
        });

        _rbGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Position 0 gives "M" and position 1 gives "F"; the value is sent only by the
                // name search.
                int indx = group.indexOfChild(view.findViewById(checkedId));
                switch (indx) {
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
            public void onClick(View v) {

                // The checks below run in a fixed order: district, block, panchayat, ward, then
                // EPIC number. The first one that fails shows its message and stops, so at most
                // one error appears per click.
                EpicNo = input_epicNo.getText().toString();

                if (DistNo.equalsIgnoreCase("-1")) {
                    Toast.makeText(appCompatActivity, "जिला चुनें !!", Toast.LENGTH_LONG).show();
                } else if (BlockNo.equalsIgnoreCase("-1")) {
                    Toast.makeText(appCompatActivity, "प्रखंड चुनें !!", Toast.LENGTH_LONG).show();
                } else if (PanchayatNo.equalsIgnoreCase("") || PanchayatNo.isEmpty()) {
                    Toast.makeText(appCompatActivity, "पंचायत चुनें !!", Toast.LENGTH_LONG).show();
                } else if (WardNo.equalsIgnoreCase("") || WardNo.isEmpty()) {
                    Toast.makeText(appCompatActivity, "वार्ड चुनें !!", Toast.LENGTH_LONG).show();
                } else if (EpicNo.isEmpty()) {
                    // An empty EPIC box is flagged on the text field itself rather than with a
                    // toast, and focus moves there.
                    input_layout_epicNo.setError("एपिक/वोटर कार्ड नंबर दर्ज करें !!");
                    input_layout_epicNo.requestFocus();
                } else {

                    // Connectivity is checked before the task starts; offline, no request is made
                    // and a toast is shown instead.
                    if (Constants.isInternetAvailable(appCompatActivity)) {
                        // The three Integer arguments are not read by doInBackground; the search
                        // inputs come from the fields.
                        new SearchByEPICAsync().execute(1, 1, 1);
                    } else {
                        Toast.makeText(appCompatActivity, "आप इंटरनेट कनेक्ट करने में असमर्थ हैं !!", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });

        btnSearchByName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both names are captured together, and each must be at least 3 characters. For
                // example "Ram" passes and "Ra" fails, so the request is never sent with a shorter
                // name.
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
                } else if (Name.isEmpty() || Name.length() < 3) {
                    input_layout_eName.setError("मतदाता का नाम दर्ज करें (न्यूनतम 3 वर्ण)!!");
                    input_layout_eName.requestFocus();
                } else if (RelName.isEmpty() || RelName.length() < 3) {
                    input_layout_eRName.setError("मतदाता के रिश्तेदार का नाम दर्ज करें (न्यूनतम 3 वर्ण)!!");
                    input_layout_eRName.requestFocus();
                } else {

                    if (Constants.isInternetAvailable(appCompatActivity)) {
                        // Runs the JSON name search, which also sends Gender along with the
                        // location codes and both names.
                        new SearchByDetailsAsync().execute(1, 1, 1);
                    } else {
                        Toast.makeText(appCompatActivity, "आप इंटरनेट कनेक्ट करने में असमर्थ हैं !!", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });

        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        spnDist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                String select_item = arg0.getItemAtPosition(position)
                        .toString();

                // The displayed district name is turned back into a code through Constants, and
                // the block list is rebuilt for that code right away.
                DistNo = Constants.getDistrictCode(select_item, appCompatActivity);
                fillBlock();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        spnBlock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                String select_item = arg0.getItemAtPosition(position)
                        .toString();

                // A new block code starts a panchayat fetch for the current DistNo and BlockNo;
                // the reply replaces spnPanchayat's items.
                BlockNo = Constants.getBlockCode(select_item, appCompatActivity);

                new getPanchayatAsync().execute(1, 1, 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        spnPanchayat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                // Items in this spinner are the TextValueString objects built by the panchayat
                // tasks, so the cast holds only while those tasks supply its adapter.
                TextValueString wd_val = (TextValueString) spnPanchayat.getItemAtPosition(position);

                PanchayatNo = wd_val.getValue();
                // Choosing a panchayat fetches its wards. The ward reply then replaces spnWard's
                // adapter and, through its first selection, WardNo.
                new getPanchayatWardAsync().execute(1, 1, 1);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        spnWard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                TextValueString wd_val = (TextValueString) spnWard.getItemAtPosition(position);
                // WardNo is only set here or cleared by a failed ward load; the search handlers
                // require it to be non-empty.
                WardNo = wd_val.getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Filling the district spinner starts the cascade: its selection fills blocks, the block
        // selection fetches panchayats, and the panchayat selection fetches wards.
        fillDist();

        return view;


    }

    /**
     * Builds the district spinner from the DISTRICT_NAME_V1 of each entry in the Districts.json
     * asset. If reading or parsing fails partway, the spinner gets the names gathered before the
     * failure, and an empty list if the asset could not be read.
     */
    private void fillDist() {

        ArrayList<String> arrayList = new ArrayList<>();


        try {
            JSONArray stateJsonArray = new JSONArray(Constants.loadJSONFromAsset(appCompatActivity, "Districts.json"));
            for (int i = 0; i < stateJsonArray.length(); i++) {
                arrayList.add(stateJsonArray.getJSONObject(i).getString("DISTRICT_NAME_V1"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        spnDist.setAdapter(new ArrayAdapter<>(appCompatActivity, android.R.layout.simple_spinner_dropdown_item, arrayList));
    }

    /**
     * Lists only the blocks in Block.json whose DISTRICT_ID string equals the current DistNo. For
     * example, with DistNo "5", only entries whose DISTRICT_ID reads "5" are kept. A code with no
     * match gives an empty block spinner.
     */
    private void fillBlock() {

        ArrayList<String> arrayList = new ArrayList<>();


        try {
            JSONArray stateJsonArray = new JSONArray(Constants.loadJSONFromAsset(appCompatActivity, "Block.json"));
            for (int i = 0; i < stateJsonArray.length(); i++) {
                if (stateJsonArray.getJSONObject(i).getString("DISTRICT_ID").equals(DistNo)) {
                    arrayList.add(stateJsonArray.getJSONObject(i).getString("BLOCK_NAME_V1"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Setting a new adapter replaces the previous district's blocks.
        spnBlock.setAdapter(new ArrayAdapter<>(appCompatActivity, android.R.layout.simple_spinner_dropdown_item, arrayList));
    }

    /**
     * Looks up an elector by EPIC number through the XML web call and shows the rows in the
     * RecyclerView. Rows come from the attributes of each "t" element, read by position.
     */
    private class getElectorByEpicAsync extends AsyncTask<Integer, Integer, Integer> {

        callWebService cws = new callWebService();
        List<Elector> datamodel;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Create a progress dialog
            SECApp.getInstance().progressON(appCompatActivity, "Searching...");
        }


        @Override
        protected Integer doInBackground(Integer... params) {
            datamodel = new ArrayList<>();
            // A null reply is parsed as an empty string, so the loop below ends with a count of 0
            // and the user sees "Not Found".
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
            // Counts only the "t" tags whose attributes were all read; this count, not the list
            // size, decides between showing rows and the toast.
            int cnt = 0;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Tag names are matched without regard to case, so "T" and "t" both make a row.
                if (eventType == XmlPullParser.START_TAG
                        && xpp.getName().equalsIgnoreCase("t")) {

                    Elector e = new Elector();
                    try {
                        // Attributes are read by position, not by name, so the reply must keep
                        // this order: 0 EPIC, 1 name, 2 relation type, 3 relative name, 4 age, 5
                        // district, 6 block, 7 panchayat, 8 part, 9 serial. These locals shadow
                        // the fragment fields, so the fragment's DistNo, BlockNo and PanchayatNo
                        // are not changed.
                        final String DistNo = xpp.getAttributeValue(5).toString();
                        final String BlockNo = xpp.getAttributeValue(6).toString();
                        final String PanchayatNo = xpp.getAttributeValue(7).toString();
                        final String EName = xpp.getAttributeValue(1).toString();
                        final String RELEN = xpp.getAttributeValue(3).toString();
                        final String RType = xpp.getAttributeValue(2).toString();
                        final String PartNo = xpp.getAttributeValue(8).toString();
                        final String SerialNo = xpp.getAttributeValue(9).toString();
                        final String EpicNo = xpp.getAttributeValue(0).toString();
                        final String Age = xpp.getAttributeValue(4).toString();

                        e.DistNo = DistNo;
                        e.BlockNo = BlockNo;
                        e.PanchayatNo = PanchayatNo;
                        e.ElectorName = EName;
                        e.RelativeName = RELEN;
                        e.RelType = RType;
                        e.BoothNo = PartNo;
                        e.SerialNo = SerialNo;
                        e.EpicNo = EpicNo;
                        e.Age = Age;

                        datamodel.add(e);
                        cnt = cnt + 1;
                    } catch (Exception v) {
                        Log.d("ex", "" + v);
                    }
                }
                // A parse or read error stops the loop, keeping the rows already collected.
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
            // Sending the count through publishProgress runs onProgressUpdate on the UI thread,
            // where the rows are shown before onPostExecute runs.
            publishProgress(cnt);
            return cnt;
        }


        @Override
        protected void onPostExecute(Integer result) {
            SECApp.getInstance().progressOFF();
            cws = null;

            switch (result) {
                default:
                    break;
            }
        }


        /**
         * Hides the progress indicator, then shows the rows, or a "Not Found" toast when no "t"
         * tag could be read.
         */
        protected void onProgressUpdate(Integer... progress) {
            SECApp.getInstance().progressOFF();

            // A count of 0 covers an empty reply, a reply with no "t" tags and one whose tags all
            // failed to read.
            if (progress[0] > 0) {
                adp = new AdapterListSectioned(appCompatActivity, datamodel);
                mRecyclerView.setAdapter(adp);
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(appCompatActivity));

            } else {
                Toast.makeText(appCompatActivity, "Not Found !!", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Same XML flow as the EPIC lookup but keyed by location and both names. Its tags carry fewer
     * attributes: part is at index 5 and serial at index 6, and the location fields of each
     * Elector are left unset.
     */
    private class getElectorByNameAsync extends AsyncTask<Integer, Integer, Integer> {

        callWebService cws = new callWebService();
        List<Elector> datamodel;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Create a progress dialog
            SECApp.getInstance().progressON(appCompatActivity, "Searching...");
        }


        @Override
        protected Integer doInBackground(Integer... params) {
            datamodel = new ArrayList<>();
            // Reads the location codes and names from the fragment fields as they are when the
            // background step runs.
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
            int cnt = 0;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG
                        && xpp.getName().equalsIgnoreCase("t")) {

                    Elector e = new Elector();
                    try {
                        final String EName = xpp.getAttributeValue(1).toString();
                        final String RELEN = xpp.getAttributeValue(3).toString();
                        final String RType = xpp.getAttributeValue(2).toString();
                        final String PartNo = xpp.getAttributeValue(5).toString();
                        final String SerialNo = xpp.getAttributeValue(6).toString();
                        final String EpicNo = xpp.getAttributeValue(0).toString();
                        final String Age = xpp.getAttributeValue(4).toString();

                        e.ElectorName = EName;
                        e.RelativeName = RELEN;
                        e.RelType = RType;
                        e.BoothNo = PartNo;
                        e.SerialNo = SerialNo;
                        e.EpicNo = EpicNo;
                        e.Age = Age;

                        datamodel.add(e);
                        cnt = cnt + 1;
                    } catch (Exception v) {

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

        protected void onPostExecute(Integer result) {
            SECApp.getInstance().progressOFF();
            cws = null;
            switch (result) {

            }
        }


        /**
         * Runs on the UI thread from the publishProgress call above; a positive count replaces the
         * list's adapter, and otherwise a toast is shown.
         */
        protected void onProgressUpdate(Integer... progress) {
            SECApp.getInstance().progressOFF();

            if (progress[0] > 0) {
                adp = new AdapterListSectioned(appCompatActivity, datamodel);
                mRecyclerView.setAdapter(adp);
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(appCompatActivity));

            } else {
                Toast.makeText(appCompatActivity, "Not Found !!", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * The EPIC search wired to the button. It sends district, panchayat, ward and EPIC number, and
     * maps the JSON array reply into Elector rows.
     */
    private class SearchByEPICAsync extends AsyncTask<Integer, Integer, String> {

        List<Elector> datamodel;
        callWebService cws = new callWebService();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Create a progress dialog
            SECApp.getInstance().progressON(appCompatActivity, "Searching..");
        }


        @Override
        protected String doInBackground(Integer... para) {
            datamodel = new ArrayList<>();
            // BlockNo is validated by the click handler but not sent; the lookup uses district,
            // panchayat and ward only.
            String rslt = cws.SearchByEPIC(DistNo, PanchayatNo, WardNo, EpicNo);
            return rslt;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            SECApp.getInstance().progressOFF();
            // A null reply gives a toast. A reply that fails to parse gives the same toast and
            // clears the previous results.
            if (response != null) {
                try {
                    // The reply must be a JSON array of objects. Any other shape, or a missing key
                    // in any object, throws into the catch below, which shows the toast and drops
                    // all rows, even ones already parsed.
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Elector e = new Elector();

                        // District and block come from the user's selection, not from the reply,
                        // so every row shows the same location codes.
                        e.DistNo = DistNo;
                        e.BlockNo = BlockNo;
                        e.ElectorName = object.getString("Name");
                        e.RelativeName = object.getString("Father/Husband Name");
                        e.RelType = object.getString("RelationType");
                        // JSON keys are case-sensitive; this reply is read with "SlNOInWard". A
                        // missing key throws and ends the loop.
                        e.SerialNo = object.getString("SlNOInWard");
                        e.EpicNo = object.getString("EPIC No.");
                        e.Age = object.getString("AGE");
                        // BoothNo holds the reply's WardNo, which is the value the adapter gets in
                        // that field.
                        e.BoothNo = object.getString("WardNo");

                        datamodel.add(e);

                    }
                    // An empty array "[]" reaches here with no rows, giving an empty list and no
                    // toast.
                    adp = new AdapterListSectioned(appCompatActivity, datamodel);
                    mRecyclerView.setAdapter(adp);
                    mRecyclerView.setHasFixedSize(true);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(appCompatActivity));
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
     * The name search wired to the button. It sends location, both names and Gender, and builds
     * rows the same way as the EPIC search.
     */
    private class SearchByDetailsAsync extends AsyncTask<Integer, Integer, String> {

        List<Elector> datamodel;
        callWebService cws = new callWebService();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Create a progress dialog
            SECApp.getInstance().progressON(appCompatActivity, "Searching..");
        }


        @Override
        protected String doInBackground(Integer... para) {
            datamodel = new ArrayList<>();
            // The raw reply is logged, and a null reply logs as the text "null".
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

                        e.DistNo = DistNo;
                        e.BlockNo = BlockNo;
                        e.ElectorName = object.getString("Name");
                        e.RelativeName = object.getString("Father/Husband Name");
                        e.RelType = object.getString("RelationType");
                        // This reply is read with the key "SlNoInWard"; a reply without that exact
                        // key lands in the catch below.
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
                } catch (Exception v) {
                    Log.d("error", String.valueOf(v.getMessage()));
                    Toast.makeText(appCompatActivity, "Data Not Loaded", Toast.LENGTH_SHORT).show();
                    mRecyclerView.setAdapter(null);
                }
            } else {
                Toast.makeText(appCompatActivity, "Data Not Loaded", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //----------Panchayat Ward----------------
    private class getPanchayatWardAsync extends AsyncTask<Integer, Integer, String> {

        /**
         * Loads the wards of the selected panchayat into spnWard; its selection sets WardNo.
         */
        callWebService cws = new callWebService();
        List<Panchayat> datamodel;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Create a progress dialog
            SECApp.getInstance().progressON(appCompatActivity, "Loading Ward");
        }

        @Override
        protected String doInBackground(Integer... para) {
            datamodel = new ArrayList<>();
            // Only DistNo and PanchayatNo are sent; the block is not part of the ward request.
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
                    // Walking backwards while inserting at index 0 keeps the reply's order. For
                    // the reply [A,B,C]: i=2 gives [C], i=1 gives [B,C], and i=0 gives [A,B,C].
                    for (int i = jsonArray.length() - 1; i >= 0; i--) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Panchayat p = new Panchayat();

                        // The ward number serves as both the shown text and the value, so WardNo
                        // gets the same string the user sees.
                        p.GRAM_PANCHAYAT_ID = object.getString("WardNo");
                        p.GRAM_PANCHAYAT_EN = object.getString("WardNo");

                        TextValueString tv = new TextValueString(p.GRAM_PANCHAYAT_EN, p.GRAM_PANCHAYAT_ID);

                        wdItems.add(0, tv);
                    }

                    ArrayAdapter<TextValueString> aa = new ArrayAdapter<TextValueString>(
                            appCompatActivity, android.R.layout.simple_spinner_item,
                            wdItems);
                    aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    // A non-empty list selects its first ward and so sets WardNo. A reply that
                    // fails to parse clears the list and WardNo, as a null reply does.
                    spnWard.setAdapter(aa);
                } catch (Exception e) {
                    // Routing a parse failure through the null branch gives it the same toast and
                    // reset; progressOFF runs twice, once in each call.
                    onPostExecute(null);
                }
            } else {
                Toast.makeText(appCompatActivity, "Data Not Loaded", Toast.LENGTH_SHORT).show();
                spnWard.setAdapter(null);
                // Clearing WardNo makes the search handlers refuse to run until a ward list loads
                // again.
                WardNo = "";
            }
        }
    }

    //----------Panchayat----------------
    private class getPanchayatAsync extends AsyncTask<Integer, Integer, String> {

        /**
         * Loads the panchayats of the selected block into spnPanchayat. Its selection sets
         * PanchayatNo and starts the ward fetch.
         */
        callWebService cws = new callWebService();
        List<Panchayat> datamodel;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Create a progress dialog
            SECApp.getInstance().progressON(appCompatActivity, "Loading Panchayat");
        }

        @Override
        protected String doInBackground(Integer... para) {
            datamodel = new ArrayList<>();
            // Despite the call's name, the reply is parsed below as a JSON array of objects with
            // UID and PanchayatNameHn keys.
            String rslt = cws.getPanchayatXML(DistNo, BlockNo);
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
                    // Walking forwards while inserting at index 0 reverses the reply's order. For
                    // the reply [A,B,C] the spinner shows C, B, A, so the first entry shown is the
                    // reply's last.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Panchayat p = new Panchayat();

                        p.GRAM_PANCHAYAT_ID = object.getString("UID");
                        p.GRAM_PANCHAYAT_EN = object.getString("PanchayatNameHn");

                        TextValueString tv = new TextValueString(p.GRAM_PANCHAYAT_EN, p.GRAM_PANCHAYAT_ID);

                        wdItems.add(0, tv);
                    }

                    ArrayAdapter<TextValueString> aa = new ArrayAdapter<TextValueString>(
                            appCompatActivity, android.R.layout.simple_spinner_item,
                            wdItems);
                    aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    // A non-empty list selects its first entry, which sets PanchayatNo and starts
                    // a ward fetch; an empty list starts no ward fetch, so the previous ward list
                    // stays.
                    spnPanchayat.setAdapter(aa);
                } catch (Exception e) {
                    // Any JSON error takes the null path, so a malformed reply also clears the
                    // spinner and PanchayatNo.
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
     * An XML form of the panchayat load. It reads attribute 0 as the id and 1 as the name from
     * each "t" tag, then fills spnPanchayat from onProgressUpdate.
     */
    private class getPanchayatAsync_ extends AsyncTask<Integer, Integer, Integer> {

        callWebService cws = new callWebService();
        List<Panchayat> datamodel;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Create a progress dialog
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
                if (eventType == XmlPullParser.START_TAG
                        && xpp.getName().equalsIgnoreCase("t")) {

                    Panchayat p = new Panchayat();
                    try {
                        // getAttributeValue already returns a String, so no toString is needed. A
                        // tag with fewer than two attributes throws, and it is skipped without
                        // being counted.
                        final String GRAM_PANCHAYAT_ID = xpp.getAttributeValue(0);
                        final String GRAM_PANCHAYAT_EN = xpp.getAttributeValue(1);

                        p.GRAM_PANCHAYAT_ID = GRAM_PANCHAYAT_ID;
                        p.GRAM_PANCHAYAT_EN = GRAM_PANCHAYAT_EN;

                        datamodel.add(p);
                        cnt = cnt + 1;
                    } catch (Exception v) {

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
        protected void onPostExecute(Integer result) {
            SECApp.getInstance().progressOFF();
            cws = null;

            switch (result) {

            }
        }


        /**
         * Runs on the UI thread after publishProgress; it builds the spinner items from datamodel,
         * which doInBackground has finished filling by then.
         */
        protected void onProgressUpdate(Integer... progress) {
            SECApp.getInstance().progressOFF();

            if (progress[0] > 0) {

                ArrayList<TextValueString> wdItems = new ArrayList<TextValueString>();

                for (int i = 0; i < datamodel.size(); i++) {
                    Panchayat p = datamodel.get(i);

                    String PanchayatID = p.GRAM_PANCHAYAT_ID;
                    String PanchayatName = p.GRAM_PANCHAYAT_EN;

                    TextValueString tv = new TextValueString(PanchayatName, PanchayatID);

                    // Inserting at index 0 reverses the parsed order, as in the JSON panchayat
                    // load.
                    wdItems.add(0, tv);
                }

                ArrayAdapter<TextValueString> aa = new ArrayAdapter<TextValueString>(
                        appCompatActivity, android.R.layout.simple_spinner_item,
                        wdItems);
                aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spnPanchayat.setAdapter(aa);


            } else {
                // No readable tags clear the spinner and PanchayatNo, so the search handlers ask
                // for a panchayat again.
                Toast.makeText(appCompatActivity, "Not Found !!", Toast.LENGTH_LONG).show();

                spnPanchayat.setAdapter(null);
                PanchayatNo = "";

            }
        }

    }

}
