/*
 * Builds the URL that lists cities, or the districts of one city when a name is given.
 */
package vallavia.cenmapsdk.android.control;

import android.net.Uri;

import vallavia.cenmapsdk.android.search.CNMKNewPoiResult;

/**
 * The cities, or with a city's name its districts.
 */
class CitySearchMsg extends SearchMsg<CNMKNewPoiResult> {
	CitySearchMsg() {
		super(CNMKManager.MSG_CITY_SEARCH, new CNMKNewPoiResult());
	}

	void buildParam(String city, int pageNum) {
		// The city is percent-encoded so that a space or an ampersand in it cannot split the
		// query.
		url = CNMKSearchMgr.buildUrlWithQuery("city=" + Uri.encode(city) + "&" + page(pageNum), "city", "list");
	}
}
