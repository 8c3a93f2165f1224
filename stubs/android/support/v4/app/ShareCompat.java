// Stand-in for the support library's ShareCompat: its IntentBuilder builds an ACTION_SEND android.content.Intent.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public class ShareCompat {

	public static class IntentBuilder {

		private final Intent intent = new Intent(Intent.ACTION_SEND);

		private IntentBuilder() {
		}

		/**
		 * The activity is ignored; the library puts the calling package and activity into the
		 * intent.
		 */
		public static IntentBuilder from(Activity activity) {
			return new IntentBuilder();
		}

		public IntentBuilder setType(String type) {
			intent.setType(type);
			return this;
		}

		public IntentBuilder setText(CharSequence text) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
			return this;
		}

		public Intent getIntent() {
			return intent;
		}
	}
}
