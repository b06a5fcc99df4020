/*
 * Builds the URL of an address lookup; each matching place comes back with its point.
 */
package vallavia.cenmapsdk.android.control;

import android.net.Uri;

import vallavia.cenmapsdk.android.search.CNMKNewPoiResult;
import vallavia.cenmapsdk.android.search.poi.CNMKGeocodingReqParam;

/**
 * The places at an address, with their points.
 */
class GeocodingMsg extends SearchMsg<CNMKNewPoiResult> {
	GeocodingMsg() {
		super(CNMKManager.MSG_GEOCODING, new CNMKNewPoiResult());
	}

	void buildParam(CNMKGeocodingReqParam param) {
		// The address is percent-encoded, so "201 Renmin Avenue" is sent as
		// address=201%20Renmin%20Avenue.
		url = CNMKSearchMgr.buildUrlWithQuery("address=" + Uri.encode(param.getAddress()), "geocoding", "address");
	}
}
