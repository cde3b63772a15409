/*
 * Hosts every screen of the app: onCreate wires the drawer and shows Home, and each drawer choice
 * or back press swaps the fragment in R.id.frameLayout. Before each swap it writes Constants.TAB
 * and Constants.Title. The new fragment reads Title when it builds its toolbar through
 * setupToolbar, and onBackPressed reads TAB to decide whether back goes Home or leaves the app.
 */
package ser.dhanu.sec.eroll;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import ser.dhanu.sec.eroll.fragment.FragmentHome;
import ser.dhanu.sec.eroll.fragment.FragmentPollday;
import ser.dhanu.sec.eroll.utils.Constants;

/**
 * Hosts the screens in R.id.frameLayout under one toolbar, with a drawer to Home, the poll-day
 * schedule and the result page. Starts on Home.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Kept as a field so the drawer listener, the toolbar's navigation icon and onBackPressed all
     * open and close the same drawer.
     */
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawerLayout);
        NavigationView navigationView = findViewById(R.id.navigationView);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Closed first, whatever was chosen, so the drawer does not stay over the new
                // screen, or over the app when the result link returns to it.
                drawerLayout.closeDrawer(GravityCompat.START);
                if (item.getItemId() == R.id.nav_home) {
                    showHome();
                } else if (item.getItemId() == R.id.nav_pollday) {
                    // TAB and Title must be set before show(), because the fragment reads Title
                    // while it creates its view; any TAB other than "H" makes back return Home.
                    Constants.TAB = "PD";
                    Constants.Title = "मतदान कार्यक्रम";
                    show(new FragmentPollday());
                } else if (item.getItemId() == R.id.nav_result) {
                    // The result page opens in another app through ACTION_VIEW rather than in a
                    // fragment, so TAB and the current screen stay as they were.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SECApp.getSession().getResult())));
                }
                return true;
            }
        });
        showHome();
    }

    private void showHome() {
        Constants.TAB = "H";
        Constants.Title = Constants.HOME_TITLE;
        show(new FragmentHome());
    }

    private void show(Fragment fragment) {
        // replace drops whatever fragment was in the frame and adds no back-stack entry, so back
        // navigation is decided by onBackPressed and not by the fragment manager.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commit();
    }

    /**
     * Makes the toolbar the action bar with the title, colours and navigation icon given; the icon
     * opens the drawer.
     */
    public void setupToolbar(int toolbarId, String title, int backgroundColor, int titleColor, int navigationIcon) {
        Toolbar toolbar = findViewById(toolbarId);
        setSupportActionBar(toolbar);
        // getSupportActionBar is not null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setTitle(title);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, backgroundColor));
        toolbar.setTitleTextColor(ContextCompat.getColor(this, titleColor));
        toolbar.setNavigationIcon(navigationIcon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
    }

    /**
     * Closes an open drawer, else goes back to Home from any other screen, else leaves.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (!Constants.TAB.equals("H")) {
            showHome();
        } else {
            super.onBackPressed();
        }
    }
}
