/*
 * Builds paged POI queries. Each public buildParam makes the query part. The private one records
 * that query and the page on answer and then adds page and size, so a later request can reuse the
 * stored query for another page.
 */
package vallavia.cenmapsdk.android.control;

import android.net.Uri;

import vallavia.cenmapsdk.android.search.CNMKPoiResult;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiCircleReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiIdReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiKeyReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiRectReqParam;

/**
 * A POI search by key, rectangle, circle or id, one page at a time.
 */
class PoiSearchMsg extends SearchMsg<CNMKPoiResult> {
	PoiSearchMsg() {
		super(CNMKManager.MSG_POI_SEARCH, new CNMKPoiResult());
	}

	void buildParam(CNMKPoiKeyReqParam param) {
		// A new search always starts at page 0.
		buildParam("key=" + Uri.encode(param.getKey()), 0);
	}

	void buildParam(CNMKPoiRectReqParam param) {
		buildParam(rect(param), 0);
	}

	void buildParam(CNMKPoiCircleReqParam param) {
		buildParam(circle(param), 0);
	}

	void buildParam(CNMKPoiIdReqParam param) {
		// The id is a string and is percent-encoded like a key.
		buildParam("id=" + Uri.encode(param.getId()), 0);
	}

	/**
	 * Asks for another page of the search that gave lastPoiResult.
	 */
	void buildParam(CNMKPoiResult lastPoiResult, int pageNum) {
		// Reuses the stored query as it stands; it is already encoded, so it is not encoded a
		// second time.
		buildParam(lastPoiResult.getQuery(), pageNum);
	}

	private void buildParam(String query, int pageNum) {
		// Stored before the URL is built, so the result handed to the listener carries its own
		// query and page.
		answer.setQuery(query);
		answer.setPageIndex(pageNum);
		// With capacity 2 and page 1 this gives key=Coffee%20Shop&page=1&size=2.
		url = CNMKSearchMgr.buildUrlWithQuery(query + "&" + page(pageNum), "poi", "search");
	}
}
