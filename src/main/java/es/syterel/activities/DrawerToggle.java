/*
 * Drawer toggle that swaps the action bar title with the drawer's state: closing the drawer
 * restores the activity's currentTitle, and opening it shows drawerTitle. Both callbacks
 * invalidate the options menu, so onPrepareOptionsMenu runs again and can hide or show items
 * depending on whether the drawer is open.
 */
package es.syterel.activities;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

final class DrawerToggle extends ActionBarDrawerToggle {
	final MainActivity activity;
	
    /**
     * The activity and hostActivity arrive as separate parameters; MainActivity passes itself for
     * both.
     */
    DrawerToggle(MainActivity activity, 
    		Activity hostActivity,DrawerLayout drawerLayout) {
        super(hostActivity, drawerLayout);
        this.activity = activity;
    }

    @Override
    public final void onDrawerClosed(View view) 
    {
        super.onDrawerClosed(view);
        this.activity.getSupportActionBar().setTitle(this.activity.currentTitle);
    
        // calling onPrepareOptionsMenu() to show action bar icons
        this.activity.supportInvalidateOptionsMenu();
    }	

    @Override
    public final void onDrawerOpened(View view) 
    {
        super.onDrawerOpened(view);
        this.activity.getSupportActionBar().setTitle(this.activity.drawerTitle);
     
        // calling onPrepareOptionsMenu() to hide action bar icons
        this.activity.supportInvalidateOptionsMenu();
    }
}
