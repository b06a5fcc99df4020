/*
 * Builds the URL of a driving-route request of the newer kind; parsing and posting are inherited
 * from SearchMsg.
 */
package vallavia.cenmapsdk.android.control;

import vallavia.cenmapsdk.android.search.CNMKRouteResult;
import vallavia.cenmapsdk.android.search.driver.CNMKNewDriveRouteReqParam;

/**
 * A driving route of the newer kind from the start node to the end node.
 */
class CNMKNewDRouteSearchMsg extends SearchMsg<CNMKRouteResult> {
	CNMKNewDRouteSearchMsg() {
		super(CNMKManager.MSG_NEW_DRIVE_ROUTE, new CNMKRouteResult());
	}

	void buildParam(CNMKNewDriveRouteReqParam param) {
		// Same start and end encoding as the other routes; only the last argument, newdrive,
		// differs.
		url = CNMKSearchMgr.buildUrlWithQuery(route(param), "route", "newdrive");
	}
}
