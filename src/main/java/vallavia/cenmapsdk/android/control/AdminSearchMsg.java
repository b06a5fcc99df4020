/*
 * Builds the URL of an administrative-region query from a point, a rectangle or a circle. The
 * answer comes back through SearchMsg.run() as a list of places.
 */
package vallavia.cenmapsdk.android.control;

import vallavia.cenmapsdk.android.search.CNMKNewPoiResult;
import vallavia.cenmapsdk.android.search.poi.CNMKadminByCircleReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKadminByPointReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKadminByRectReqParam;

/**
 * The administrative regions at a point, in a rectangle or in a circle.
 */
class AdminSearchMsg extends SearchMsg<CNMKNewPoiResult> {
	AdminSearchMsg() {
		super(CNMKManager.MSG_ADMIN, new CNMKNewPoiResult());
	}

	void buildParam(CNMKadminByPointReqParam param) {
		// Unprefixed degrees, for example lat=39.93&lng=116.45.
		url = CNMKSearchMgr.buildUrlWithQuery(point("", param.getGp()), "admin", "point");
	}

	void buildParam(CNMKadminByRectReqParam param) {
		url = CNMKSearchMgr.buildUrlWithQuery(rect(param), "admin", "rect");
	}

	/**
	 * A key left unset is sent empty, so every place in the circle counts.
	 */
	void buildParam(CNMKadminByCircleReqParam param) {
		url = CNMKSearchMgr.buildUrlWithQuery(circle(param), "admin", "circle");
	}
}
