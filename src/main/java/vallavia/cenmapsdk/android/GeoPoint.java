/*
 * Turns a degree pair into rounded integer millionths of a degree.
 */
package vallavia.cenmapsdk.android;

/**
 * A point given in degrees and kept as degrees times 10^6.
 */
public class GeoPoint {
	private int latitudeE6;

	private int longitudeE6;

	public GeoPoint(double lat, double lng) {
		// Rounding keeps 31.228 at 31228000 even when the double product falls just below it.
		latitudeE6 = (int) Math.round(lat * 1E6);
		longitudeE6 = (int) Math.round(lng * 1E6);
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}
}
