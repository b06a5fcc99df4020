/*
 * Builds the URL of a driving-route request; SearchMsg.run() then fills a CNMKRouteResult with the
 * points and the distance.
 */
package vallavia.cenmapsdk.android.control;

import vallavia.cenmapsdk.android.search.CNMKRouteResult;
import vallavia.cenmapsdk.android.search.driver.CNMKDriveRouteReqParam;

/**
 * A driving route from the start node to the end node.
 */
class DriveRouteMsg extends SearchMsg<CNMKRouteResult> {
	DriveRouteMsg() {
		super(CNMKManager.MSG_DRIVE_ROUTE, new CNMKRouteResult());
	}

	void buildParam(CNMKDriveRouteReqParam param) {
		// For example start=Tiananmen&slat=39.908&slng=116.397&end=...&elat=...&elng=....
		url = CNMKSearchMgr.buildUrlWithQuery(route(param), "route", "drive");
	}
}
