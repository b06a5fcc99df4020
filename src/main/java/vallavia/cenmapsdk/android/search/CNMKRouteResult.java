/*
 * The places hold the route's points; run() also sets distance from the answer's distance tag.
 */
package vallavia.cenmapsdk.android.search;

/**
 * The points of a route and its length in metres.
 */
public class CNMKRouteResult extends CNMKNewPoiResult {
	private int distance;

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}
}
