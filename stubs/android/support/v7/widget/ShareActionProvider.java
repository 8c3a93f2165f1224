// Stand-in for the support library's ShareActionProvider: an action provider that shares its intent
// through the system chooser (the framework's own one needs a package monitor Robolectric lacks).
package android.support.v7.widget;

import android.content.Context;
import android.content.Intent;
import android.view.ActionProvider;
import android.view.View;

public class ShareActionProvider extends ActionProvider {

	private final Context context;
	private Intent shareIntent;

	public ShareActionProvider(Context context) {
		super(context);
		this.context = context;
	}

	public void setShareIntent(Intent shareIntent) {
		this.shareIntent = shareIntent;
	}

	@Override
	public View onCreateActionView() {
		// No view, where the library's provider shows a button for choosing the share target.
		return null;
	}

	@Override
	public boolean onPerformDefaultAction() {
		context.startActivity(Intent.createChooser(shareIntent, null));
		return true;
	}
}
