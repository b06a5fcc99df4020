/*
 * Builds the query for a point-encryption request; the encrypted point comes back as the first
 * place of the result.
 */
package vallavia.cenmapsdk.android.control;

import vallavia.cenmapsdk.android.search.CNMKNewPoiResult;
import vallavia.cenmapsdk.android.search.poi.CNMKEncryptionReqParam;

/**
 * A point as the server encrypts it.
 */
class CNMKEncryptionMsg extends SearchMsg<CNMKNewPoiResult> {
	CNMKEncryptionMsg() {
		super(CNMKManager.MSG_ENCRYPTION, new CNMKNewPoiResult());
	}

	void buildParam(CNMKEncryptionReqParam param) {
		// Sends the point as unprefixed degrees, for example lat=39.9&lng=116.4.
		url = CNMKSearchMgr.buildUrlWithQuery(point("", param.getGp()), "encryption", "point");
	}
}
