// Stand-in for the maps library's CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public class b_2 {

	/** An update moving the camera to this position. */
	public static a_2 a(CameraPosition position) {
		return new a_2(position);
	}
}
