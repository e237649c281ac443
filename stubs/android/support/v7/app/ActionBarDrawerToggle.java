// Stand-in for the support library's ActionBarDrawerToggle: the Toolbar's navigation button opens and closes the drawer.
package android.support.v7.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toolbar;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
	private final DrawerLayout drawer;
	private final Toolbar toolbar;
	private final int openDesc, closeDesc;

	public ActionBarDrawerToggle(Activity activity, DrawerLayout drawer, Toolbar toolbar, int openDesc, int closeDesc) {
		this.drawer = drawer;
		this.toolbar = toolbar;
		this.openDesc = openDesc;
		this.closeDesc = closeDesc;
		toolbar.setNavigationOnClickListener(v -> toggle());
	}

	public void syncState() {
		// A fixed system icon, not the real toggle's animated arrow.
		toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
		toolbar.setNavigationContentDescription(drawer.isDrawerOpen() ? closeDesc : openDesc);
	}

	public void onConfigurationChanged(Configuration config) {
		syncState();
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != android.R.id.home) return false;
		toggle();
		return true;
	}

	private void toggle() {
		if (drawer.isDrawerOpen()) drawer.closeDrawers();
		else drawer.openDrawer();
		syncState();
	}

	public void onDrawerOpened(View drawerView) {
	}

	/**
	 * Empty, unlike the real toggle, so a drawer closed by an outside touch leaves the content
	 * description unchanged.
	 */
	public void onDrawerClosed(View drawerView) {
	}
}
