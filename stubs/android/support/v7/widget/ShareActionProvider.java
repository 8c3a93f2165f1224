// Stand-in for the support library's ShareActionProvider: hands on to android.widget.ShareActionProvider.
package android.support.v7.widget;

import android.content.Context;

public class ShareActionProvider extends android.widget.ShareActionProvider {

	public ShareActionProvider(Context context) {
		super(context);
	}
}
