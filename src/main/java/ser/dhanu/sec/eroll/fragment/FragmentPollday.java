/*
 * Looks up nomination, withdrawal, polling and counting dates either by election phase or by
 * district and block, shown in a RecyclerView. District and block spinners are filled from bundled
 * JSON assets, and the block list is rebuilt each time a district is picked. Spinner listeners
 * write the chosen codes into fragment fields, and each background task reads those fields when it
 * runs. Each task fetches XML from the web service, turns every "t" element into a model object on
 * a worker thread, and hands the count to the UI thread, which either binds the rows or shows a
 * toast. A row-click helper opens a bottom sheet that asks for a mobile number and a code before
 * showing a further section.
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
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import ser.dhanu.sec.eroll.MainActivity;
import ser.dhanu.sec.eroll.R;
import ser.dhanu.sec.eroll.SECApp;
import ser.dhanu.sec.eroll.adapter.AdapterListPollday;
import ser.dhanu.sec.eroll.model.Elector;
import ser.dhanu.sec.eroll.model.Panchayat;
import ser.dhanu.sec.eroll.model.Pollday;
import ser.dhanu.sec.eroll.utils.Constants;
import ser.dhanu.sec.eroll.utils.TextValueString;
import ser.dhanu.sec.eroll.webservice.callWebService;

public class FragmentPollday extends Fragment {
    View view;
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    private View bottom_sheet;
    /**
     * DistNo and BlockNo start as "-1", which the area search treats as "nothing chosen yet".
     * PanchayatNo stays empty until a panchayat is picked. Phase starts at "1", so a phase search
     * works even before the phase spinner reports a selection.
     */
    private String DistNo = "-1",BlockNo= "-1",PanchayatNo = "", EpicNo, Phase = "1", MobileNo, otp, Name, RelName;
    private TextInputLayout input_layout_eName, input_layout_eRName, input_layout_epicNo, input_layout_mobileNo, input_layout_otp;
    private EditText input_eName, input_eRName, input_epicNo, input_mobileNo, input_otp;
    private LinearLayout cardviewByPhase, cardviewByArea,llOtp,llPwd;
    RadioButton rbPwdY;
    private Button btnSearchByPhase, btnSearchByArea,btnSubmit,btnOtp,btnOtpVerify;
    private RadioGroup _rgSearchType;
    RecyclerView mRecyclerView;
    private LinearLayout cardView;
    AdapterListPollday adp;
    private Spinner spnDist,spnBlock,spnPanchayat,spnPhase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pollday, null, false);
        ((MainActivity) getActivity()).setupToolbar(R.id.toolbar, Constants.Title, R.color.colorPink, R.color.colorWhiteTrans, R.drawable.ic_burger);
        spnDist = view.findViewById(R.id.spnDist);
        spnBlock = view.findViewById(R.id.spnBlock);
        spnPanchayat = view.findViewById(R.id.spnPanchayat);
        spnPhase = view.findViewById(R.id.spnPhase);
        btnSearchByPhase = view.findViewById(R.id.btnSearch);
        btnSearchByArea = view.findViewById(R.id.btnSearchv1);
        mRecyclerView = view.findViewById(R.id.cardList);
        _rgSearchType = view.findViewById(R.id.rgSearchTypes);
        cardviewByPhase = view.findViewById(R.id.cardviewByEpic);
        cardviewByArea = view.findViewById(R.id.cardviewByName);
        bottom_sheet = view.findViewById(R.id.bottom_sheet);
        // BottomSheetBehavior.from throws IllegalArgumentException unless bottom_sheet is a direct
        // child of a CoordinatorLayout that carries the bottom-sheet behavior.
        mBehavior = BottomSheetBehavior.from(bottom_sheet);

        spnPhase.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                String select_item = arg0.getItemAtPosition(position).toString();
                // Keeps only the text after the first hyphen, so an item "Phase-3" sets Phase to
                // "3". An item with no hyphen makes index 1 throw ArrayIndexOutOfBoundsException.
                Phase = select_item.split("\\-")[1];
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        _rgSearchType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's position within the group picks the panel: index 0 shows
                // cardviewByPhase and index 1 shows cardviewByArea. Both cases drop the
                // RecyclerView adapter, so results from the other search mode do not stay on
                // screen.
                switch (group.indexOfChild(view.findViewById(checkedId))) {
                    case 0:
                        cardviewByPhase.setVisibility(View.VISIBLE);
                        cardviewByArea.setVisibility(View.GONE);
                        mRecyclerView.setAdapter(null);
                        break;
                    case 1:
                        cardviewByPhase.setVisibility(View.GONE);
                        cardviewByArea.setVisibility(View.VISIBLE);
                        mRecyclerView.setAdapter(null);
                        break;
                }
            }
        });

        btnSearchByPhase.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 if (Constants.isInternetAvailable(requireContext()))
                 {
                     // The task gets its search value from the Phase field when it runs, not from
                     // these arguments.
                     new getPhaseWiseAsync().execute(1, 1, 1);
                 }
                 else {
                     Toast.makeText(requireContext(), "आप इंटरनेट कनेक्ट करने में असमर्थ हैं !!",
                             Toast.LENGTH_LONG).show();
                 }

             }
         });

        btnSearchByArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks district first, then block, so at most one prompt toast appears per tap.
                // The network check happens only after both codes are set.
                if (DistNo.equalsIgnoreCase("-1")) {
                    Toast.makeText(requireContext(), "जिला चुनें !!",
                            Toast.LENGTH_LONG).show();
                }
                else if (BlockNo.equalsIgnoreCase("-1")) {
                    Toast.makeText(requireContext(), "प्रखंड चुनें !!",
                            Toast.LENGTH_LONG).show();
                }
                else {
                    if (Constants.isInternetAvailable(requireContext()))
                    {
                        // PanchayatNo may still be empty here, because the area search does not
                        // require a panchayat.
                        new getDetailsWiseAsync().execute(1, 1, 1);
                    }
                    else {
                        Toast.makeText(requireContext(), "आप इंटरनेट कनेक्ट करने में असमर्थ हैं !!",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });


        spnDist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                String select_item = arg0.getItemAtPosition(position).toString();
                // DistNo must be stored before fillBlock runs, because fillBlock filters
                // Block.json by this field.
                DistNo = Constants.getDistrictCode(select_item,requireContext());
                fillBlock();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        spnBlock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                String select_item = arg0.getItemAtPosition(position).toString();
                // The block code is looked up from the display name, not from the spinner
                // position.
                BlockNo = Constants.getBlockCode(select_item,requireContext());
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        spnPanchayat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // This cast only holds while the spinner's adapter holds TextValueString items, as
                // the adapter built by getPanchayatAsync does.
                TextValueString wd_val = (TextValueString) spnPanchayat.getItemAtPosition(position);
                PanchayatNo = wd_val.getValue();
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // This call comes after every listener is registered, so the district spinner's first
        // selection already reaches its listener and fills the blocks.
        fillDist();

        return view;
    }

    private void fillDist() {
        ArrayList<String> arrayList=new ArrayList<>();
        try {
            // Each district object contributes only its DISTRICT_NAME_V1 text. If the asset is
            // missing or malformed, the exception is printed and the spinner gets whatever names
            // were read before the failure, possibly none.
            JSONArray stateJsonArray = new JSONArray(Constants.loadJSONFromAsset(requireContext(),"Districts.json"));
            for (int i = 0; i < stateJsonArray.length(); i++) {
                arrayList.add(stateJsonArray.getJSONObject(i).getString("DISTRICT_NAME_V1"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayAdapter adapter = new ArrayAdapter(requireContext(),
                android.R.layout.simple_spinner_dropdown_item, arrayList);
        spnDist.setAdapter(adapter);
    }

    /**
     * Rebuilds the block spinner for the current DistNo. A new adapter replaces the old one, so
     * blocks from the previously chosen district disappear.
     */
    private void fillBlock() {
        ArrayList<String> arrayList=new ArrayList<>();
        try {
            JSONArray stateJsonArray = new JSONArray(Constants.loadJSONFromAsset(requireContext(),"Block.json"));

            for (int i = 0; i < stateJsonArray.length(); i++) {

                // The match is exact string equality, so DistNo must have the same text form as
                // DISTRICT_ID in Block.json. For example, "5" does not match "05". When nothing
                // matches, the spinner is left empty.
                if (stateJsonArray.getJSONObject(i).getString("DISTRICT_ID").equals(DistNo)) {
                    arrayList.add(stateJsonArray.getJSONObject(i).getString("BLOCK_NAME_V1"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayAdapter adapter = new ArrayAdapter(requireContext(),
                android.R.layout.simple_spinner_dropdown_item, arrayList);
        spnBlock.setAdapter(adapter);
    }

    /**
     * Builds a list holding one Elector whose fields are all empty strings; the list lives only
     * inside this method.
     */
    private void fillPollDay() {

        Elector e;
        List<Elector> datamodel = new ArrayList<>();

                       e = new Elector();
                    e.DistNo="";
                    e.BlockNo="";
                    e.PanchayatNo="";
                    e.ElectorName = "";
                    e.RelativeName ="";
                    e.RelType = "";
                    e.BoothNo = "";
                    e.SerialNo ="";
                    e.EpicNo = "";
                    e.Age = "";
                    datamodel.add(e);
    }



    /**
     * Registers a row-click listener on the given adapter, so tapping a Pollday row opens the
     * bottom sheet.
     */
    private void openSheetOnRowClick(AdapterListPollday adp) {
        adp.setOnItemClickListener(new AdapterListPollday.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Pollday obj, int pos) {
                showPWDBottomSheetDialog(obj);
            }
        });
    }

    private void showPWDBottomSheetDialog(Pollday obj) {
        // Collapses the persistent sheet if it is expanded, so it does not sit open under the
        // modal dialog about to appear.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        // Inflates a new sheet layout each time. The input and button fields below are fragment
        // members, so they are overwritten and always refer to the newest sheet.
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_pwd, null);

        input_layout_mobileNo = view.findViewById(R.id.input_layout_mobileNo);
        input_layout_otp = view.findViewById(R.id.input_layout_otp);
        input_mobileNo = view.findViewById(R.id.input_mobileNo);
        input_otp = view.findViewById(R.id.input_otp);
        llPwd=view.findViewById(R.id.llPwd);
        llOtp=view.findViewById(R.id.llOtp);
        rbPwdY=view.findViewById(R.id.rbHindi);
        btnSubmit=view.findViewById(R.id.btnSubmit);
        btnOtp=view.findViewById(R.id.btnOtp);
        btnOtpVerify=view.findViewById(R.id.btnOtpVerify);

        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });


        btnOtpVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is read only when the verify button is tapped. An empty value sets an
                // error on its input layout and stops.
                otp = input_otp.getText().toString();

                if (otp.isEmpty()) {
                    input_layout_otp.setError("मान्य ओटीपी दर्ज करें !!");
                    input_layout_otp.requestFocus();
                    return;
                }


                    // The llPwd section is shown only when the entered text exactly equals this
                    // literal. Any other text hides it again, so a wrong second try undoes a
                    // correct first one.
                    if (otp.equals("1234")) {
                        llPwd.setVisibility(View.VISIBLE);
                    }
                    else {
                        llPwd.setVisibility(View.GONE);
                    }

            }
        });

        btnOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks only that the mobile field is not empty. When it has text, this handler
                // does nothing further.
                MobileNo = input_mobileNo.getText().toString();

                if (MobileNo.isEmpty()) {
                    input_layout_mobileNo.setError("मान्य मोबाइल नंबर दर्ज करें !!");
                    input_layout_mobileNo.requestFocus();
                    return;
                }


            }
        });

        // A View keeps a single click listener, so this registration replaces the identical one
        // set earlier on the same close button.
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        // Submit only closes the sheet; nothing entered in it is read here.
        view.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        // The dialog is created after the listeners are attached. That works because the listeners
        // read mBottomSheetDialog at click time, when the field already holds this dialog.
        mBottomSheetDialog = new BottomSheetDialog(requireContext());
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mBottomSheetDialog.show();
        // Clearing the field on dismiss keeps it from holding on to a closed dialog. The next call
        // to this method creates a new one.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }








    /**
     * Fetches dates for the chosen district, block and panchayat, and marks each row with Flag
     * "D". The XML is parsed in doInBackground, and the UI is updated from onProgressUpdate on the
     * main thread.
     */
    private class getDetailsWiseAsync extends AsyncTask<Integer, Integer, Integer> {
        callWebService cws = new callWebService();

        List<Pollday> datamodel;

        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a "Searching..." progress indicator before the network call. Both
            // onProgressUpdate and onPostExecute turn it off again.
            SECApp.getInstance().progressON(getActivity(), "Searching...");
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            datamodel = new ArrayList<>();
            // Reads the fragment fields on the worker thread at run time. A selection changed
            // while the task runs may or may not be seen.
            String rslt = cws.getPollDateByDetailsXML(DistNo,BlockNo,PanchayatNo);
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
                // A null response is fed to the parser as empty text, so this search ends with
                // zero rows and the "Not Found" toast.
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
                Pollday e;
                // These locals hide the fragment fields of the same names inside the loop. Writing
                // them does not change the user's selected district, block or phase.
                String DistNo,BlockNo,NominationSDate,NominationEDate,WithdrawalDate,PollingDate,CountingDate,Phase;

                if (eventType == XmlPullParser.START_TAG) {
                    // Only start tags named "t", in any letter case, produce rows; every other
                    // element is stepped over.
                    if (xpp.getName().equalsIgnoreCase("t")) {

                        e = new Pollday();
                        try {
                            // Attributes are read by position, not by name. The server must send
                            // them in the order district, block, nomination start, nomination end,
                            // withdrawal, polling, counting, phase.
                            DistNo = xpp.getAttributeValue(0);
                            BlockNo = xpp.getAttributeValue(1);
                            NominationSDate = xpp.getAttributeValue(2);
                            NominationEDate = xpp.getAttributeValue(3);
                            WithdrawalDate = xpp.getAttributeValue(4);
                            PollingDate = xpp.getAttributeValue(5);
                            CountingDate = xpp.getAttributeValue(6);
                            Phase = xpp.getAttributeValue(7);

                            e.DistNo = DistNo;
                            e.BlockNo = BlockNo;
                            e.NominationSDate = NominationSDate;
                            e.NominationEDate =NominationEDate;
                            e.WithdrawalDate = WithdrawalDate;
                            e.PollingDate = PollingDate;
                            e.CountingDate = CountingDate;
                            e.Flag = "D";
                            e.Phase = Phase;
                            // The row is added only after all eight reads succeed. If any read
                            // throws, the empty catch skips the whole element, and cnt counts only
                            // the rows actually added.
                            datamodel.add(e);
                            cnt++;
                        } catch (Exception ex) {
                        }
                    }
                }

                try {
                    // A parse or read error stops the loop but keeps the rows already collected.
                    // For example, a response cut off after three "t" elements still shows those
                    // three rows.
                    eventType = xpp.next();
                } catch (XmlPullParserException e1) {
                    e1.printStackTrace();
                    break;
                } catch (IOException e1) {
                    e1.printStackTrace();
                    break;
                }
            } // xml parser

            // The count is published before returning. onProgressUpdate therefore runs on the UI
            // thread ahead of onPostExecute and decides between showing the list and the toast.
            publishProgress(cnt);
            return cnt;

        }

        @Override
        protected void onPostExecute(Integer result) {
            SECApp.getInstance().progressOFF();
            // Releases the web-service helper once the task finishes; the task instance is not
            // reused.
            cws = null;
        }

        protected void onProgressUpdate(Integer... progress) {
            SECApp.getInstance().progressOFF();
            // The screen may have been left while the task ran; then there is nothing to show.
            if (!isAdded()) {
                return;
            }

            // A count above zero builds a new adapter over this task's list and replaces any
            // earlier results. A count of zero leaves the current list in place and shows the
            // toast.
            if (progress[0] > 0) {
                adp = new AdapterListPollday(requireContext(), datamodel );
                mRecyclerView.setAdapter(adp);
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            } else
                Toast.makeText(requireContext(), "Not Found !!", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Same flow as the district search, but it queries by Phase alone. It reads seven positional
     * attributes without a phase value, and marks each row with Flag "P".
     */
    private class getPhaseWiseAsync extends AsyncTask<Integer, Integer, Integer> {
        callWebService cws = new callWebService();

        List<Pollday> datamodel;

        protected void onPreExecute() {
            super.onPreExecute();
            SECApp.getInstance().progressON(getActivity(), "Searching...");
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            datamodel = new ArrayList<>();
            // Phase comes from the spinner split, or the default "1" if the phase spinner has not
            // reported a selection.
            String rslt = cws.getPollDatePhaseWiseXML(Phase);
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
                Pollday e;
                String DistNo,BlockNo,NominationSDate,NominationEDate,WithdrawalDate,PollingDate,CountingDate;

                if (eventType == XmlPullParser.START_TAG) {
                    if (xpp.getName().equalsIgnoreCase("t")) {

                        e = new Pollday();
                        try {
                            DistNo = xpp.getAttributeValue(0);
                            BlockNo = xpp.getAttributeValue(1);
                            NominationSDate = xpp.getAttributeValue(2);
                            NominationEDate = xpp.getAttributeValue(3);
                            WithdrawalDate = xpp.getAttributeValue(4);
                            PollingDate = xpp.getAttributeValue(5);
                            CountingDate = xpp.getAttributeValue(6);

                            e.DistNo = DistNo;
                            e.BlockNo = BlockNo;
                            e.NominationSDate = NominationSDate;
                            e.NominationEDate =NominationEDate;
                            e.WithdrawalDate = WithdrawalDate;
                            e.PollingDate = PollingDate;
                            e.CountingDate = CountingDate;
                            e.Flag = "P";
                            datamodel.add(e);
                            cnt++;
                        } catch (Exception ex) {
                            // This task logs the exception that made it skip a "t" element; the
                            // district task skips such elements without logging.
                            Log.d("ex",""+ex);
                        }
                    }
                }

                try {
                    eventType = xpp.next();
                } catch (XmlPullParserException e1) {
                    e1.printStackTrace();
                    break;
                } catch (IOException e1) {
                    e1.printStackTrace();
                    break;
                }
            } // xml parser

            publishProgress(cnt);
            return cnt;

        }

        @Override
        protected void onPostExecute(Integer result) {
            SECApp.getInstance().progressOFF();
            cws = null;
        }

        protected void onProgressUpdate(Integer... progress) {
            SECApp.getInstance().progressOFF();
            // The screen may have been left while the task ran; then there is nothing to show.
            if (!isAdded()) {
                return;
            }

            if (progress[0] > 0) {
                adp = new AdapterListPollday(requireContext(), datamodel );
                mRecyclerView.setAdapter(adp);
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            } else
                Toast.makeText(requireContext(), "Not Found !!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the panchayats for the current DistNo and BlockNo. Each "t" element becomes a
     * Panchayat with its ID at attribute 0 and its name at attribute 1, and the results fill
     * spnPanchayat.
     */
    private class getPanchayatAsync extends AsyncTask<Integer, Integer, Integer> {
        callWebService cws = new callWebService();

        List<Panchayat> datamodel;

        protected void onPreExecute() {
            super.onPreExecute();
            // Uses its own progress message, but the same on/off pairing as the search tasks.
            SECApp.getInstance().progressON(getActivity(), "Loading Panchayat");
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            datamodel = new ArrayList<>();
            String rslt = cws.getPanchayatXML(DistNo,BlockNo);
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
                Panchayat p;
                String GRAM_PANCHAYAT_ID,GRAM_PANCHAYAT_EN;

                if (eventType == XmlPullParser.START_TAG) {
                    if (xpp.getName().equalsIgnoreCase("t")) {

                        p = new Panchayat();
                        try {
                            GRAM_PANCHAYAT_ID = xpp.getAttributeValue(0);
                            GRAM_PANCHAYAT_EN = xpp.getAttributeValue(1);

                            // The ID is assigned before the name, and the row is added only if
                            // both positional reads succeed.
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
                } catch (XmlPullParserException e1) {
                    e1.printStackTrace();
                    break;
                } catch (IOException e1) {
                    e1.printStackTrace();
                    break;
                }
            } // xml parser

            publishProgress(cnt);
            return cnt;

        }

        @Override
        protected void onPostExecute(Integer result) {
            SECApp.getInstance().progressOFF();
            cws = null;
        }

        protected void onProgressUpdate(Integer... progress) {
            SECApp.getInstance().progressOFF();
            // The screen may have been left while the task ran; then there is nothing to show.
            if (!isAdded()) {
                return;
            }

            if (progress[0] > 0) {
                ArrayList<TextValueString> wdItems = new ArrayList<TextValueString>();
                // Each item is a TextValueString with the name as its text and the ID as its
                // value, which is what the panchayat spinner listener casts to and reads.
                for(int i=0; i < datamodel.size(); i++ ){
                    Panchayat p = datamodel.get(i);
                    String PanchayatID = p.GRAM_PANCHAYAT_ID;
                    String PanchayatName = p.GRAM_PANCHAYAT_EN;

                    TextValueString tv = new TextValueString(PanchayatName, PanchayatID);
                    // Inserting at index 0 reverses the server order. A response listing A, B, C
                    // appears in the spinner as C, B, A.
                    wdItems.add(0, tv);
                }
                // Uses the simple spinner item layout for the closed spinner and the dropdown
                // layout for the open list.
                ArrayAdapter<TextValueString> aa = new ArrayAdapter<TextValueString>(requireContext(), android.R.layout.simple_spinner_item, wdItems);
                aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Set the ArrayAdapter data on the
                // Spinner which binds data to spinner
                spnPanchayat.setAdapter(aa);
            } else {
                Toast.makeText(requireContext(), "Not Found !!", Toast.LENGTH_LONG).show();
                // With no panchayats, the spinner is cleared and PanchayatNo is reset to empty. An
                // area search then runs without a stale panchayat from an earlier block.
                spnPanchayat.setAdapter(null);
                PanchayatNo = "";
            }
        }
    }
}
