/*
 * Hosts the navigation drawer and the friend actions. onCreate builds the views and ads, then
 * hands the rest of setup to MainInitializer on another thread, which fills the shared fields
 * (database, adapters, fragments, accountName). Each public friend action shows a status dialog,
 * packs the friend id into a request map and starts a task that talks to the server. The tasks
 * report back through showStatusDialog, the database and broadcasts that statusReceiver receives.
 * The static stopped flag, set in onStop and cleared in onResume, keeps dialogs from being shown
 * while the activity is stopped.
 */
package es.syterel.activities;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ShareCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import es.syterel.R;
import es.syterel.core.BackgroundRunner;
import es.syterel.core.DrawerAdapter;
import es.syterel.core.FriendListAdapter;
import es.syterel.core.FriendsDatabase;
import es.syterel.core.SearchResultsAdapter;
import es.syterel.ui.ContactsListFragment;
import es.syterel.ui.MessageDialogFragment;
import es.syterel.ui.UsersFragment;
import es.syterel.ui.VisibilityFragment;
import es.syterel.ui.WelcomeFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 
 * Main Activity, handles the drawer to navigate among different sections
 * and the requests to locate, add, accept and remove friends.
 * 
 * Show ads.
 *
 */
public class MainActivity extends ActionBarActivity
{
	final Logger log = Logger.getLogger("MainActivity");
	
	/**
	 * Static, so one flag is shared by every instance. It is true from onStop until the next
	 * onResume.
	 */
	public static boolean stopped = false;
	/**
	 * Set by locateFriend and cleared by LocateFriendTask on failure; nothing in this class clears
	 * it on success.
	 */
	public static boolean locating = false;
	
	/**
	 * Null until MainInitializer.run sets it. locateFriend and the friend tasks dereference it.
	 */
	FriendsDatabase friendsDatabase = null;
	List friends = null;
	/**
	 * Name of the first account of type es.syterel, set by MainInitializer. It stays null when no
	 * such account exists, and every server request is sent with it.
	 */
	String accountName = null;
	String selectedUser = null;
		
	SearchResultsAdapter friendsAdapter;
	FriendListAdapter usersAdapter;
	
	MessageDialogFragment dialog;
	/**
	 * Remembered by locateFriend so that refreshFriendLocation updates the same friend. It starts
	 * null, so refreshFriendLocation needs a prior locateFriend call.
	 */
	Long locatedFriendId;
	
	/**
	 * Registered on every onStart through ReceiverRegistrar for FRIENDS.RECEIVED and
	 * SET.FRIEND.LOCATION, and unregistered in onStop.
	 */
	BroadcastReceiver statusReceiver = new FriendsUpdateReceiver(this);
	
	private MoPubView adView;
	MoPubInterstitial interstitialAd;
	
	DrawerLayout drawerLayout;
	ListView drawerList;
	ActionBarDrawerToggle drawerToggle;
	
	CharSequence drawerTitle;
	CharSequence currentTitle;
	String[] navItems;
	TypedArray navIcons;
	
	ArrayList drawerItems;
	DrawerAdapter drawerAdapter;
	WelcomeFragment welcomeFragment;
	ContactsListFragment contactsListFragment;
	UsersFragment usersFragment;
	VisibilityFragment visibilityFragment;
	
	public final String getAccountName()
	{
		return accountName;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Must come before setContentView, because window features can only be requested before
		// content is set. It enables the title-bar spinner that is turned on below and turned off
		// by ProgressHider.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main_window_activity);
		
		// ads
		this.adView = new MoPubView(this);
		// The banner view is created in code, added to the layout's ad container and then asked to
		// load.
		LinearLayout adLayout = (LinearLayout) this.findViewById(R.id.publiLayout);
		this.adView.setAdUnitId("YOUR_MOPUB_BANNER_AD_UNIT_ID");
		adLayout.addView(this.adView);
		this.adView.loadAd();
		
		// INTERSTITIAL
		this.interstitialAd=new MoPubInterstitial(this,"YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");
		// Loaded up front so that ExitClickListener can show it when the user confirms leaving.
		interstitialAd.setInterstitialAdListener(new InterstitialListener(this));
		this.interstitialAd.load();
		
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setHomeButtonEnabled(true);
				
		// The spinner stays on until MainInitializer posts ProgressHider as its last step.
		this.setProgressBarIndeterminateVisibility(true);
		
		// drawer and list
		this.drawerList = (ListView) this.findViewById(R.id.list_slidermenu);
		this.drawerList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		
		this.drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
		this.drawerToggle = new DrawerToggle(this, this, this.drawerLayout);		
		// drawerAdapter is still null at this point; MainInitializer creates it, and
		// AdapterRefresher attaches it on the UI thread.
		this.drawerList.setAdapter(drawerAdapter);		
		// The remaining setup runs off the UI thread, so the fields it fills are null until it
		// finishes.
		BackgroundRunner.startThread(new MainInitializer(this));
		
		com.b.a.a_2.a(this);
		com.b.a.a_2.b(this);
	}

	@Override
	public void onStart()
	{
		super.onStart();		
		// Registration runs through a task on every start and pairs with the unregisterReceiver
		// call in onStop.
		BackgroundRunner.startThread(new ReceiverRegistrar(this));
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Clears the stopped flag so dialogs can show again, and cancels all of this app's posted
		// notifications.
		stopped = false;
	    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
	}
	
	/**
	 * Asks for confirmation before leaving the application.
	 */
	@Override
    public void onBackPressed() 
    {
	    // The positive button goes to ExitClickListener, and the negative one only closes the
	    // dialog. super.onBackPressed is not called, so Back alone does not close this activity.
	    AlertDialog dialog = new AlertDialog.Builder(this)
	        .setTitle("Exit?")
	        .setMessage(R.string.exit)
	        .setNegativeButton(android.R.string.no, null)
	        .setPositiveButton(android.R.string.yes, new ExitClickListener(this)).create();
	    
	    if(!stopped) {
	    	dialog.show();
	    }
    }
	
	@Override
	public void onStop()
	{
		super.onStop();
		// Set before dismissing, so that any showStatusDialog call from a task that is still
		// running skips showing from now on.
		stopped = true;
		
		this.dismissStatusDialog();
		// Undoes the registrations that ReceiverRegistrar makes on each start.
		this.unregisterReceiver(this.statusReceiver);
	}
	
	@Override
	public void onRestart()
	{
		super.onRestart();
		this.log.debug("onRestart MainWindow");
	}
	
	@Override
	public void onDestroy()
	{
		// Both ad objects are destroyed before super.onDestroy so they release their resources
		// with the activity.
		this.adView.destroy();
		this.interstitialAd.destroy();
		super.onDestroy();
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Any result from a started activity only closes the status dialog; the request and result
    	// codes are ignored.
    	this.dismissStatusDialog();
    }
    
    /**
     * Locates the indicated friend, sending a request to the server
     * to get the location of his device.
     * 
     * @param friendId id of the friend to locate.
     */
    public final void locateFriend(Long friendId)
    {
    	// The screen is kept on while the location request is pending; this class never clears the
    	// flag.
    	this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	// Status 0 is the only status that showStatusDialog makes non-cancelable, so the user
    	// cannot dismiss it while locating.
    	this.showStatusDialog(0);
    	
    	MainActivity.locating = true;
    	
    	Map postValues = new HashMap();
    	this.locatedFriendId = friendId;
    	
    	// Ids travel as decimal strings; for example, 42L becomes "42".
    	postValues.put("friendToLocate", String.valueOf(friendId));
    	
    	this.friendsDatabase.updateFriend(this.locatedFriendId.longValue(), true, false, false,false);
    	
    	// The request runs in LocateFriendTask, so this method returns before any reply.
    	BackgroundRunner.startThread(new LocateFriendTask(this, postValues));
    }
    
    public final void refreshFriendLocation()
    {
    	this.showStatusDialog(-4);
    	
    	// Same flags as in locateFriend except the last one, which is true here.
    	this.friendsDatabase.updateFriend(this.locatedFriendId.longValue(), true, false, false, true);
    }
    
    /**
     * Sends a request to the server to add the indicated friend.
     * 
     * @param friendId the id of the friend to add.
     */
	public final void addFriend(Long friendId)
	{
		// The dialog is shown before the task starts, and showStatusDialog replaces it when the
		// task reports back. Only failures during this setup reach the catch below; request errors
		// are handled inside the task.
		try {
			this.showStatusDialog(-7);
		
			Map postValues = new HashMap();
			postValues.put("userToAdd", String.valueOf(friendId));
			
			BackgroundRunner.startThread(new AddFriendTask(this, postValues, friendId));			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Same pattern as addFriend, but sends the id under the userToAccept key and runs
	 * AcceptFriendTask.
	 */
	public final void acceptFriend(Long friendId)
	{
		try {
			this.showStatusDialog(-7);
			
			Map postValues = new HashMap();			
			postValues.put("userToAccept", String.valueOf(friendId));
			
			BackgroundRunner.startThread(new AcceptFriendTask(this, postValues, friendId));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Same pattern again, with the friendToRemove key and RemoveFriendTask.
	 */
	public final void removeFriend(Long friendId)
	{
		try {
			this.showStatusDialog(-7);
		
			Map parameters = new HashMap();
			parameters.put("friendToRemove", String.valueOf(friendId));
		
			BackgroundRunner.startThread(new RemoveFriendTask(this, parameters, friendId));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public final void toggleAvailability(ImageView toggleBtn)
	{
		Map parameters = new HashMap();
		this.showStatusDialog(-7);
		// Availability is read from the private SyteRel preferences and defaults to true when it
		// has never been stored. The request asks for the opposite state; for example, a stored
		// true sends toStatus=offline.
		SharedPreferences preferences = this.getSharedPreferences("SyteRel", Context.MODE_PRIVATE);
		boolean available = preferences.getBoolean("available", true);
		
		if(available)
			parameters.put("toStatus", "offline");
		else
			parameters.put("toStatus", "online");
		
		BackgroundRunner.startThread(new SetAvailableTask(
				this, parameters, available, preferences, toggleBtn));
	}
	
	public final void showStatusDialog(int status)
	{
		// Any open status dialog is closed first, so the dialog field tracks at most one.
		this.dismissStatusDialog();
		this.dialog = MessageDialogFragment.newInstance(status);
				
		if(status==0)
		{
			this.dialog.setCancelable(false);
		}
		// The dialog is only shown while the activity is not stopped.
		if(!MainActivity.stopped) 
			this.dialog.show(this.getSupportFragmentManager(), "dialog");
	}
	
	public final void dismissStatusDialog()
	{
		// Skips a dialog that is already being removed, and swallows any exception from dismiss,
		// so this can be called from onStop or from any task regardless of the dialog's state.
		if(this.dialog!=null) {
			try{
				if(!this.dialog.isRemoving())
				{
					this.dialog.dismiss();
				}
			}catch(Exception ex){}
		}
	}
	
	/**
	 * Options menu, for the moment only
	 * indicates the share option for the application.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		this.getMenuInflater().inflate(R.menu.main, menu);
		
			MenuItem shareItem = menu.findItem(R.id.action_share);
			ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);

			// The share text ends with a link to this app's store page, built from the package
			// name.
			String url = "https://play.google.com/store/apps/" +"details?id=" + this.getPackageName();
			StringBuilder message = new StringBuilder().append("Download 'Friends Finder' and locate your friends!").append(" ").append(url);
		
			Intent shareIntent = ShareCompat.IntentBuilder.from(this).setType("text/plain").setText(message.toString()).getIntent();
			shareActionProvider.setShareIntent(shareIntent);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{		
		// The drawer toggle gets the first chance at the item, so the home icon opens and closes
		// the drawer; all other items fall through to the default handling.
		return this.drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Share is hidden while the drawer is open. DrawerToggle invalidates the menu on every
		// open and close, so this runs again each time.
		boolean drawerOpen = this.drawerLayout.isDrawerOpen(this.drawerList);
		menu.findItem(R.id.action_share).setVisible(!drawerOpen);
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public void setTitle(CharSequence title)
	{
		// Stored so that DrawerToggle can restore it when the drawer closes.
		this.currentTitle = title;
		this.getSupportActionBar().setTitle(this.currentTitle);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// Runs after the view state is restored, so the toggle's indicator matches whether the
		// drawer came back open or closed.
		this.drawerToggle.syncState();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Forwarded so the toggle can update itself for the new configuration.
		this.drawerToggle.onConfigurationChanged(newConfig);
	}
}
