/*
 * Builds the URL of a walking-route request; the result carries the route's points and its
 * distance.
 */
package vallavia.cenmapsdk.android.control;

import vallavia.cenmapsdk.android.search.CNMKRouteResult;
import vallavia.cenmapsdk.android.search.driver.CNMKStepWalkReqParam;

/**
 * A walking route from the start node to the end node.
 */
class CNMKStepWalkMsg extends SearchMsg<CNMKRouteResult> {
	CNMKStepWalkMsg() {
		super(CNMKManager.MSG_STEP_WALK, new CNMKRouteResult());
	}

	void buildParam(CNMKStepWalkReqParam param) {
		// Start and end names are percent-encoded, and their points are sent as s- and e-prefixed
		// degrees.
		url = CNMKSearchMgr.buildUrlWithQuery(route(param), "route", "walk");
	}
}
