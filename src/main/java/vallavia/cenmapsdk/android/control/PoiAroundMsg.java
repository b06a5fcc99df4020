/*
 * Builds the URL of a keyword search within a radius of a centre; the result goes to the around
 * callback of the listener.
 */
package vallavia.cenmapsdk.android.control;

import vallavia.cenmapsdk.android.search.CNMKNewPoiResult;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiAroundReqParam;

/**
 * The places around a centre whose name holds a key.
 */
class PoiAroundMsg extends SearchMsg<CNMKNewPoiResult> {
	PoiAroundMsg() {
		super(CNMKManager.MSG_POI_AROUND, new CNMKNewPoiResult());
	}

	void buildParam(CNMKPoiAroundReqParam param) {
		// For example key=Coffee%20Shop&lat=31.23&lng=121.47&radius=3000.
		url = CNMKSearchMgr.buildUrlWithQuery(circle(param), "poi", "around");
	}
}
