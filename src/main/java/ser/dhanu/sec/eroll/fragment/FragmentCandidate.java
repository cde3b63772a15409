/*
 * Builds its toolbar from Constants.Title and loads Constants.url in a WebView, so the one
 * fragment serves whichever page the caller set before showing it.
 */
package ser.dhanu.sec.eroll.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import ser.dhanu.sec.eroll.MainActivity;
import ser.dhanu.sec.eroll.R;
import ser.dhanu.sec.eroll.utils.Constants;

/**
 * Shows the page at Constants.url, which the tile that opens this screen sets.
 */
public class FragmentCandidate extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, because the fragment manager attaches the returned view to
        // the container itself.
        View v = inflater.inflate(R.layout.fragment_candidate, null, false);
        ((MainActivity) getActivity()).setupToolbar(R.id.toolbar, Constants.Title, R.color.colorPink, R.color.colorWhiteTrans, R.drawable.ic_burger);
        WebView webView = v.findViewById(R.id.webView);
        webView.loadUrl(Constants.url);
        return v;
    }
}
