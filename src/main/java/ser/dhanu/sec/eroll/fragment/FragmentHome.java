/*
 * Home screen of six tiles: onCreateView inflates the layout, sets up the host activity's toolbar
 * with the current static title, and wires each tile's click. Five tiles write a tab code and a
 * Hindi title into static fields of Constants and then replace whatever sits in frameLayout with a
 * new fragment; the two candidate tiles also copy a list address from the session into
 * Constants.url. The poll-day tile instead opens the saved user-manual address in another app.
 * Header text is read from SECApp.getSession() on creation and again on every resume.
 */
package ser.dhanu.sec.eroll.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import ser.dhanu.sec.eroll.MainActivity;
import ser.dhanu.sec.eroll.R;
import ser.dhanu.sec.eroll.SECApp;
import ser.dhanu.sec.eroll.utils.Constants;

public class FragmentHome extends Fragment {
    private AppCompatActivity appCompatActivity;
    private LinearLayout rlSearch, rlWheelchair, rlPollday,rlNCandidate,rlCcandidate,rlBooth;
    private TextView tvTitle,tvSubTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout attributes from the XML are not applied
        // against container; the toolbar call that follows needs the host to be a MainActivity, or
        // the cast throws ClassCastException.
        View v = inflater.inflate(R.layout.fragment_home1, null, false);

        ((MainActivity) getActivity()).setupToolbar(
                R.id.toolbar,
                Constants.Title,
                R.color.colorPink,
                R.color.colorWhiteTrans,
                R.drawable.ic_burger);

        appCompatActivity = (AppCompatActivity) getActivity();

        // Each id must exist in fragment_home1; a missing one yields null and the
        // setOnClickListener call below throws NullPointerException.
        rlSearch = v.findViewById(R.id.rlSearch);
        rlWheelchair = v.findViewById(R.id.rlWheelchair);
        rlPollday = v.findViewById(R.id.rlPollday);
        rlBooth = v.findViewById(R.id.rlBooth);
        rlNCandidate = v.findViewById(R.id.rlNCandidate);
        rlCcandidate = v.findViewById(R.id.rlCcandidate);
        tvTitle = v.findViewById(R.id.tvTitle);
        tvSubTitle= v.findViewById(R.id.tvSubTitle);

        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TAB and Title are static and outlive this click; onCreateView hands Title to
                // setupToolbar, so the text written here is what the toolbar shows if this
                // fragment is created again before another tile changes it.
                Constants.TAB = "S";
                Constants.Title = "मतदाता सूची में नाम खोंजे";
                FragmentSearch fragmentSearch = new FragmentSearch();
                FragmentTransaction ft = appCompatActivity.getSupportFragmentManager()
                        .beginTransaction();
                // replace without addToBackStack removes the home fragment, and the back key does
                // not return to it through the fragment stack.
                ft.replace(R.id.frameLayout, fragmentSearch).commit();
            }
        });

        rlWheelchair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.TAB = "P";
                Constants.Title = "व्हीलचेयर के लिए आवेदन करें";
                FragmentPWD fragmentPWD = new FragmentPWD();
                FragmentTransaction ft = appCompatActivity.getSupportFragmentManager()
                        .beginTransaction();
                ft.replace(R.id.frameLayout, fragmentPWD).commit();
            }
        });

        rlPollday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the saved user-manual address through ACTION_VIEW and leaves TAB, Title
                // and the current fragment unchanged.
                gotourl(SECApp.getSession().getUserManual());
            }
        });

        rlBooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.TAB = "B";
                Constants.Title = "मतदान केन्द्र जाने";
                FragmentBooth fragmentBooth = new FragmentBooth();
                FragmentTransaction ft = appCompatActivity.getSupportFragmentManager()
                        .beginTransaction();
                ft.replace(R.id.frameLayout, fragmentBooth).commit();
            }
        });

        rlNCandidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both candidate tiles open the same FragmentCandidate; they differ only in tab
                // code, title and which session address goes into Constants.url before the swap.
                Constants.TAB = "A";
                Constants.Title = "पंजीकृत उम्मीदवार";
                Constants.url = SECApp.getSession().getCandidates();
                FragmentCandidate fragmentCandidate = new FragmentCandidate();
                FragmentTransaction ft = appCompatActivity.getSupportFragmentManager()
                        .beginTransaction();
                ft.replace(R.id.frameLayout, fragmentCandidate).commit();
            }
        });

        rlCcandidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab "D" pairs with getContestingCandidates(), where the rlNCandidate tile pairs
                // "A" with getCandidates().
                Constants.TAB = "D";
                Constants.Title = "चुनावी उम्मीदवार";
                Constants.url = SECApp.getSession().getContestingCandidates();
                FragmentCandidate fragmentCandidate = new FragmentCandidate();
                FragmentTransaction ft = appCompatActivity.getSupportFragmentManager()
                        .beginTransaction();
                ft.replace(R.id.frameLayout, fragmentCandidate).commit();
            }
        });

        setHeader();

        return v;
    }

    private void setHeader(){
        // A key never saved reads back as an empty string, so the TextView is simply blank rather
        // than failing.
        tvTitle.setText(SECApp.getSession().getHeader());
        tvSubTitle.setText(SECApp.getSession().getSubHeader());
    }

    private void gotourl(String s) {
        // Uri.parse does no validation; startActivity needs some installed app that handles
        // ACTION_VIEW for this address, otherwise it throws ActivityNotFoundException.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(s));
        startActivity(browserIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the header so values saved while another screen was in front appear when this
        // fragment returns.
        setHeader();
    }
}
