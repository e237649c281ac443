/*
 * Drawer toggle that asks its activity to rebuild the options menu whenever the drawer finishes
 * opening or closing. It keeps the activity separately from the host passed to the superclass,
 * although BaseDrawerActivity passes itself as both.
 */
package com.torririo.app.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

class DrawerToggle extends android.support.v7.app.ActionBarDrawerToggle {

    final BaseDrawerActivity activity;

    DrawerToggle(BaseDrawerActivity activity, Activity hostActivity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(hostActivity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(View view) {
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View view) {
        activity.invalidateOptionsMenu();
    }
}
