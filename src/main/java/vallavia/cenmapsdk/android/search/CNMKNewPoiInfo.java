/*
 * Mutable holder for one parsed place; SearchMsg.run() fills it from a poi element, with an empty
 * string for a missing name or address tag.
 */
package vallavia.cenmapsdk.android.search;

import vallavia.cenmapsdk.android.GeoPoint;

/**
 * One place of a result: its name, its address and its point.
 */
public class CNMKNewPoiInfo {
	private String name;

	private String address;

	/**
	 * Null when the poi element had no lat.
	 */
	private GeoPoint gp;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public GeoPoint getGp() {
		return gp;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setGp(GeoPoint gp) {
		this.gp = gp;
	}
}
