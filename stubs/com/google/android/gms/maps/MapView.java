/*
 * Stand-in for Google Maps' MapView (the real one needs Google Play services and a network to
 * draw). A plain View that draws no map; its GoogleMap keeps the camera and markers it is given.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final GoogleMap map = new GoogleMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	public GoogleMap getMap() {
		return map;
	}
}
