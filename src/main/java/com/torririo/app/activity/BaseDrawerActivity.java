/*
 * Base for activities that either host a navigation drawer or show an up caret, depending on the
 * mode passed to setupDrawer. A subclass must call setupDrawer from its onCreate, because
 * setupDrawer calls super.onCreate itself and fills the fields that the lifecycle overrides read.
 * getItemPosition maps each DrawerItem to a drawer row from the stars and history settings.
 * DrawerAdapter uses the same mapping to draw the rows, and selectItem uses it to decide whether
 * to finish, open another screen or show the info dialog.
 */
package com.torririo.app.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torririo.app.R;
import com.torririo.app.dlg.ActiveDialog;
import com.torririo.app.dlg.InfoDialog;
import com.torririo.app.settings.Settings;
import com.torririo.app.util.Navigator;

public abstract class BaseDrawerActivity extends android.support.v7.app.AppCompatActivity {

    protected android.support.v7.app.ActionBar actionBar;
    private DrawerLayout drawerLayout;
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    private ViewGroup drawerView;
    private ListView drawerList;
    private NavigationMode mode;
    private DrawerItem currentItem;
    private ActiveDialog dialog;

    /**
     * Acts only in drawer mode. Rows for other screens either finish this activity or launch the
     * starred or history screen. The ABOUT row opens the info dialog without changing screens.
     */
    void selectItem(int position) {
        if (mode == NavigationMode.NAVIGATION_DRAWER) {
            if (position != getItemPosition(this, DrawerItem.ABOUT)) {
                drawerList.setItemChecked(position, true);
            }
            drawerLayout.closeDrawer(drawerView);

            // Tapping the current screen's row only closes the drawer. This is also where the
            // recursive call from the ABOUT branch ends.
            if (position == getItemPosition(this, currentItem)) return;

            if (position == getItemPosition(this, DrawerItem.START_PAGE)) {
                finish();
            } else if (position == getItemPosition(this, DrawerItem.STARS)) {
                Navigator.showStarredHeadlines(this);
                // From the start page the new screen opens over it. From any other screen this
                // activity is finished as well.
                if (currentItem != DrawerItem.START_PAGE) {
                    finish();
                }
            } else if (position == getItemPosition(this, DrawerItem.HISTORY)) {
                Navigator.showHistory(this);
                if (currentItem != DrawerItem.START_PAGE) {
                    finish();
                }
            } else if (position == getItemPosition(this, DrawerItem.ABOUT)) {
                // Re-checks the current screen's row so ABOUT never stays highlighted, then opens
                // the info dialog. The dialog is kept in a field so onDestroy can dismiss it.
                selectItem(getItemPosition(this, currentItem));
                dialog = new InfoDialog(this);
                dialog.show();
            }
        }
    }

    /**
     * Returns an item's row index under the current settings, or -1 when the item is not listed.
     * START_PAGE is always 0, STARS comes next if enabled, then HISTORY, and ABOUT appears only
     * when both are off. Example: with stars off and history on, STARS is -1, HISTORY is 1 and
     * ABOUT is -1. With both off, ABOUT is 0 + 0 + 1 = 1.
     */
    static int getItemPosition(Context context, DrawerItem item) {
        Settings appSettings = new Settings(context);
        if (item == DrawerItem.START_PAGE) return 0;
        int position = appSettings.isStarsEnabled() ? 1 : 0;
        if (item == DrawerItem.STARS) return appSettings.isStarsEnabled() ? position : -1;
        position += appSettings.isHistoryEnabled() ? 1 : 0;
        if (item == DrawerItem.HISTORY) return appSettings.isHistoryEnabled() ? position : -1;
        position += !appSettings.isStarsEnabled() && !appSettings.isHistoryEnabled() ? 1 : 0;
        return item != DrawerItem.ABOUT ? -1 : appSettings.isStarsEnabled() || appSettings.isHistoryEnabled() ? -1 : position;
    }

    /**
     * A null navMode defaults to drawer mode and a null currentItem to the start page. In drawer
     * mode the layout must contain drawer_layout, the_drawer and drawer_list, because later calls
     * use them without null checks.
     */
    public void setupDrawer(Bundle savedInstanceState, int layoutId, int toolbarId, NavigationMode navMode, DrawerItem currentItem) {
        super.onCreate(savedInstanceState);

        setContentView(layoutId);
        mode = navMode != null ? navMode : NavigationMode.NAVIGATION_DRAWER;
        this.currentItem = currentItem != null ? currentItem : DrawerItem.START_PAGE;

        Toolbar toolbar = (Toolbar) findViewById(toolbarId);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        if (mode == NavigationMode.NAVIGATION_DRAWER) {
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawerView = (ViewGroup) findViewById(R.id.the_drawer);
            drawerList = (ListView) findViewById(R.id.drawer_list);

            drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, 8388611);
            drawerList.setAdapter(new DrawerAdapter(this));
            drawerList.setOnItemClickListener(new DrawerItemClickListener(this));

            // onPostCreate, onConfigurationChanged and onOptionsItemSelected all forward to this
            // toggle.
            drawerToggle = new DrawerToggle(this, this, drawerLayout, toolbar, R.string.open_drawer, R.string.close_drawer);
            drawerLayout.setDrawerListener(drawerToggle);
        }

        // The home button acts as an up caret only in UP_CARET mode, where onOptionsItemSelected
        // finishes the activity.
        actionBar.setDisplayHomeAsUpEnabled(mode == NavigationMode.UP_CARET);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mode == NavigationMode.NAVIGATION_DRAWER) drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the info dialog opened from the ABOUT row, if there is one.
        if (dialog != null) dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mode == NavigationMode.NAVIGATION_DRAWER) {
            // The toggle consumes home presses that open or close the drawer.
            if (drawerToggle.onOptionsItemSelected(item)) return true;
        } else if (mode == NavigationMode.UP_CARET && item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        if (mode == NavigationMode.NAVIGATION_DRAWER) drawerLayout.closeDrawers();
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the toggle's indicator in line with the drawer's restored open or closed state.
        if (mode == NavigationMode.NAVIGATION_DRAWER) drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mode == NavigationMode.NAVIGATION_DRAWER) {
            Settings appSettings = new Settings(this);
            // A starred or history screen finishes itself if its feature was turned off while it
            // was away. Otherwise its row is re-checked, because row positions shift when settings
            // change.
            if ((currentItem == DrawerItem.STARS && !appSettings.isStarsEnabled()) || (currentItem == DrawerItem.HISTORY && !appSettings.isHistoryEnabled())) {
                finish();
            } else {
                selectItem(getItemPosition(this, currentItem));
            }
        }
    }

    /**
     * Drawer mode only; in UP_CARET mode drawerLayout is null.
     */
    protected void lockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
}
