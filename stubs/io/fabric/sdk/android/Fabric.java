// Stand-in for Fabric, the start-up hook that starts the kits it is given: it starts nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

	public static void with(Context context, Object... kits) {
	}
}
