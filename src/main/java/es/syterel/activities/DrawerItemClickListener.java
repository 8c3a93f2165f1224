/*
 * Turns a tap on a navigation drawer row into a SelectFragmentTask for that row's position and
 * posts it to the UI thread; the row id is ignored.
 */
package es.syterel.activities;

import android.view.View;
import android.widget.AdapterView;

final class DrawerItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;
	
	DrawerItemClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView parent,
			View view, int position, long id)
	{
		activity.runOnUiThread(new SelectFragmentTask(activity, position));
	}
}
