// Stand-in for the outside start-up hook that starts the kits it is given: it starts nothing.
package b.a.a.a;

import android.content.Context;

public class f {

	public static void a(Context context, Object... kits) {
	}
}
