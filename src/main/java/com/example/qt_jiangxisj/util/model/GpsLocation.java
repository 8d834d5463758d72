/*
 * Plain holder for a latitude and longitude pair as public doubles.
 */
package com.example.qt_jiangxisj.util.model;

public class GpsLocation {
	public double lat;
	public double lng;
}
