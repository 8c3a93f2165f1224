/*
 * Splash screen that checks connectivity and starts device registration. onCreate sets up crash
 * reporting, the ads library and the app setup. onStart registers statusReceiver for SERVER.ERROR
 * and DEVICE.REGISTERED, then either shows an error dialog (background data off, or offline) or
 * starts MainStarter and the splash wait thread. The static paused flag, cleared on start and
 * resume and set on stop, keeps error dialogs from showing while the activity is stopped.
 * WelcomeStatusReceiver decides where to go once a broadcast arrives.
 */
package es.syterel.activities;

import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.mopub.common.MoPub;

import io.fabric.sdk.android.Fabric;

import es.syterel.R;
import es.syterel.core.AppSetup;
import es.syterel.core.BackgroundRunner;
import es.syterel.core.ServerClient;
import es.syterel.ui.MessageDialogFragment;

import org.apache.log4j.Logger;

public class WelcomeActivity extends ActionBarActivity
{
	Logger log = null;
	
	AccountManager accountManager;
	MessageDialogFragment errorDialog;
	/**
	 * Set only when the connectivity checks pass; WelcomeStatusReceiver waits for this thread to
	 * end before opening the main screen.
	 */
	Thread splashThread;
	
	/**
	 * Static, so every instance shares one flag; the this.paused writes below reach the same
	 * static field.
	 */
	public static boolean paused = false;
	
	private BroadcastReceiver statusReceiver = new WelcomeStatusReceiver(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics(), new MoPub());
		new AppSetup().initialize();
		this.accountManager = AccountManager.get(this.getApplicationContext());
		this.log=Logger.getLogger("WelcomeActivity");
		this.log.debug("InitActivity onCreate");
		this.setContentView(R.layout.splash);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		this.log.debug("onStart()");
		this.paused = false;
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Turns on the device-wide automatic sync setting before registration starts.
		ContentResolver.setMasterSyncAutomatically(true);
		
	    // Registered before any work starts, so a broadcast from the threads started below is not
	    // missed; onStop unregisters it.
	    this.registerReceiver(this.statusReceiver, 
				new IntentFilter("SERVER.ERROR"));
	    this.registerReceiver(this.statusReceiver, 
				new IntentFilter("DEVICE.REGISTERED"));
		
		ConnectivityManager cnn = ((ConnectivityManager)this.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE));
		
		// The order matters: disabled background data is reported with -12 before the online
		// check, which reports -2.
		if(!cnn.getBackgroundDataSetting()) {
			this.showErrorDialog(-12);
		} else if(!ServerClient.isOnline(this.getApplicationContext())) {
			this.showErrorDialog(-2);
		} else {
			BackgroundRunner.startThread(new MainStarter(this));
			// The returned thread is kept so WelcomeStatusReceiver can poll it until it ends.
			this.splashThread = BackgroundRunner.startThread(new WelcomeWaitTask(this));
			this.splashThread.setName("splashThread");
		}
	}
	
	
	@Override
	public void onResume()
	{
		super.onResume();
		this.paused = false;
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		this.unregisterReceiver(this.statusReceiver);
		this.log.debug("onStop:");
		this.dismissErrorDialog();
		this.paused = true;
	}
	
	private void showErrorDialog(int status)
	{
		this.dismissErrorDialog();
		this.errorDialog = MessageDialogFragment.newInstance(status);
				
		// The dialog is created and tracked even while paused, so a later dismissErrorDialog can
		// still reach it.
		if(!this.paused)
			this.errorDialog.show(this.getSupportFragmentManager(), "dialog");
	}
	
	final void dismissErrorDialog()
	{
		if(this.errorDialog!=null) {
			try {
				// Any exception from dismiss is ignored, so MainStarter and onStop can call this
				// whatever state the dialog is in.
				this.errorDialog.dismiss();
			} catch (Exception ex) {}
		}
	}
}
