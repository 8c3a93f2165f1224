// Stand-in for the outside launch-prompt hooks: they do nothing.
package com.b.a;

import android.app.Activity;

public class a_2 {

	public static void a(Activity activity) {
	}

	public static void b(Activity activity) {
	}
}
