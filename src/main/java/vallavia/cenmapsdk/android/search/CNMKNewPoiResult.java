/*
 * Base result shared by every search; on success, run() replaces the list with a fresh one.
 */
package vallavia.cenmapsdk.android.search;

import java.util.List;

/**
 * A list of places. Categories, cities and regions come as places that carry only a name.
 */
public class CNMKNewPoiResult {
	/**
	 * Null until a search succeeds; an answer with no poi elements gives an empty list, not null.
	 */
	private List<CNMKNewPoiInfo> mPois;

	public List<CNMKNewPoiInfo> getmPois() {
		return mPois;
	}

	public void setmPois(List<CNMKNewPoiInfo> pois) {
		mPois = pois;
	}
}
