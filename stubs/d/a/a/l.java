// Stand-in for the logging library's logger: hands on to android.util.Log.
package d.a.a;

import android.util.Log;

public class l {

	private final String tag;

	private l(String tag) {
		this.tag = tag;
	}

	/** The logger with this name. */
	public static l a(String name) {
		return new l(name);
	}

	/** Debug. */
	public void a(Object message) {
		Log.d(tag, String.valueOf(message));
	}

	/** Debug, with a throwable. */
	public void a(Object message, Throwable t) {
		Log.d(tag, String.valueOf(message), t);
	}

	/** Error, with a throwable. */
	public void b(Object message, Throwable t) {
		Log.e(tag, String.valueOf(message), t);
	}
}
