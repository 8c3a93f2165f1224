/*
 * Shows one friend's reported position on a map. onCreate gets the map from the layout's fragment
 * and adds an ad banner. onStart reads latitude, longitude, accuracy and name from the intent
 * extras, places a marker titled with the name and moves the camera there at a zoom derived from
 * the accuracy. The home button brings back MainActivity.
 */
package es.syterel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mopub.mobileads.MoPubView;

import es.syterel.R;
import es.syterel.core.Notifier;
import es.syterel.model.SearchUser;

/**
 * 
 * Google maps activity, that show the indicated friend location on the map.
 * 
 */
public class MapActivity extends ActionBarActivity
{
	private GoogleMap map;
	private MoPubView adView;
	
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.map_activity);		
		
		// map is null on every new instance, so this lookup runs on each onCreate.
		if(map == null) {
			SupportMapFragment mapFragment =
	                (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
			map = mapFragment.getMap();
		}
		
		// ads
		this.adView = new MoPubView(this);
		LinearLayout adLayout = (LinearLayout) this.findViewById(R.id.publiLayout);
		this.adView.setAdUnitId("YOUR_MOPUB_BANNER_AD_UNIT_ID");
		adLayout.addView(this.adView);
    	this.adView.loadAd();
		
		this.setContentView(this.findViewById(R.id.mapContainer));
		// Cancels the app's notifications once the map screen is open.
		Notifier.cancelNotifications(this);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		Bundle extras = this.getIntent().getExtras();
		
		// Without extras nothing is drawn and the map keeps its default camera.
		if(extras!=null) {
			double friendLatitude = extras.getDouble("latitudeFriend");
			double friendLongitude = extras.getDouble("longitudeFriend");
			float accuracy = extras.getFloat("accuracy");
			// String.valueOf turns a missing user extra into the text "null" rather than a null
			// title.
			String friendName = String.valueOf(extras.getString("user"));
			
			// The name passes through a SearchUser only to be read back as the marker title.
			SearchUser friendUser = new SearchUser();
			friendUser.setDisplayName(friendName);
			
			LatLng location = new LatLng(friendLatitude, friendLongitude);
			
			this.map.addMarker(new MarkerOptions()
	        	.position(location)
	        	.title(friendUser.getDisplayName()));
			
			CameraUpdate update = CameraUpdateFactory.newCameraPosition(
					new CameraPosition.Builder()
		    		   .target(location)
		    		   .zoom(getZoomLevel(accuracy))
		    		   .build());
       
			this.map.moveCamera(update);
		}
	}
	
	@Override
	public void onDestroy()
	{
		this.adView.destroy();
		super.onDestroy();
	}
	
    /**
     * Base-2 logarithm using the change-of-base rule; only getZoomLevel uses it.
     */
    private static double log2(final double n)
    {
    	return Math.log(n) / Math.log(2);
    }
    
    /**
     * Converts an accuracy in metres into a zoom level. The visible width is taken as twice the
     * accuracy, in kilometres, and the zoom is log2 of how many such widths fit around the
     * equator, plus one, clamped to 1..21. For 100 m: angle 0.2, ratio 200375, log2 about 17.61,
     * plus 1 gives 18.61, which rounds to 19. For 20 km the ratio is about 1002, giving zoom 11.
     */
    private byte getZoomLevel(final float accuracy){
    	// Equator length in kilometres, which matches dividing the accuracy by 1000 below.
    	final double EQUATOR_CIRCUMFERENCE = 40075d;
    	final double angle = (2f * accuracy) / 1000f;
    	double ratio = EQUATOR_CIRCUMFERENCE/ angle;
    	byte zoom = (byte) Math.round(log2(ratio) + 1);
    	if(zoom > 21)
    		zoom = 21;
    	
    	if(zoom <= 0)
    		zoom = 1;
    	
    	return zoom;
    }
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP brings back an existing MainActivity and closes the activities above it,
            // including this map, instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
        }
        
        // Returns true for every item, so no item reaches the default handling.
        return true;
	}
}
