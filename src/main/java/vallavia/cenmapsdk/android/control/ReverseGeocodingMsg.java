/*
 * Builds the URL that asks for the place nearest a point; the answer's address is the first
 * place's address.
 */
package vallavia.cenmapsdk.android.control;

import vallavia.cenmapsdk.android.search.CNMKNewPoiResult;
import vallavia.cenmapsdk.android.search.poi.CNMKReverseGeocodingReqParam;

/**
 * The place nearest a point, with its address.
 */
class ReverseGeocodingMsg extends SearchMsg<CNMKNewPoiResult> {
	ReverseGeocodingMsg() {
		super(CNMKManager.MSG_REVERSE_GEOCODING, new CNMKNewPoiResult());
	}

	void buildParam(CNMKReverseGeocodingReqParam param) {
		// Degrees come from the stored micro-degrees, for example 31223500 gives lat=31.2235.
		url = CNMKSearchMgr.buildUrlWithQuery(point("", param.getGp()), "geocoding", "reverse");
	}
}
