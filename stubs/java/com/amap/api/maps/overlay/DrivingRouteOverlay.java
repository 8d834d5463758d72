// Stand-in for AMap's DrivingRouteOverlay (the route overlay class the AMap demos carry, in none of
// the AMap jars): draws a drive path on an AMap as one polyline with start and end markers.
package com.amap.api.maps.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay {
	private static final float ROUTE_WIDTH = 18f;
	private static final int ROUTE_COLOR = Color.parseColor("#537edc");
	private static final int BOUNDS_PADDING = 50;

	private final AMap aMap;
	private final LatLng start;
	private final LatLng end;
	/** The path's points in order, from every step's polyline. */
	private final List<LatLng> points = new ArrayList<LatLng>();

	private Polyline polyline;
	private Marker startMarker;
	private Marker endMarker;

	public DrivingRouteOverlay(Context context, AMap aMap, DrivePath path,
			LatLonPoint start, LatLonPoint end) {
		this.aMap = aMap;
		this.start = toLatLng(start);
		this.end = toLatLng(end);
		for (DriveStep step : path.getSteps()) {
			for (LatLonPoint point : step.getPolyline()) {
				points.add(toLatLng(point));
			}
		}
	}

	/** Draws the route line and the 起点 / 终点 markers. */
	public void addToMap() {
		if (!points.isEmpty()) {
			polyline = aMap.addPolyline(new PolylineOptions().addAll(points)
					.width(ROUTE_WIDTH).color(ROUTE_COLOR));
		}
		startMarker = aMap.addMarker(new MarkerOptions().position(start).title("起点"));
		endMarker = aMap.addMarker(new MarkerOptions().position(end).title("终点"));
	}

	/** Takes off what addToMap drew. */
	public void removeFromMap() {
		if (polyline != null) {
			polyline.remove();
			polyline = null;
		}
		if (startMarker != null) {
			startMarker.remove();
			startMarker = null;
		}
		if (endMarker != null) {
			endMarker.remove();
			endMarker = null;
		}
	}

	/** Moves the camera so the start, the end and the whole route show. */
	public void zoomToSpan() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder().include(start).include(end);
		for (LatLng point : points) {
			builder.include(point);
		}
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), BOUNDS_PADDING));
	}

	private static LatLng toLatLng(LatLonPoint point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}
}
