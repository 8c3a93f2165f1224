// Stand-in for the support library's share intent builder: builds an ACTION_SEND android.content.Intent.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public class dc {

	private final Intent intent = new Intent(Intent.ACTION_SEND);

	private dc() {
	}

	public static dc a(Activity activity) {
		return new dc();
	}

	/** MIME type. */
	public dc a(String type) {
		intent.setType(type);
		return this;
	}

	/** Text to share. */
	public dc a(CharSequence text) {
		intent.putExtra(Intent.EXTRA_TEXT, text);
		return this;
	}

	/** The share intent. */
	public Intent a() {
		return intent;
	}
}
