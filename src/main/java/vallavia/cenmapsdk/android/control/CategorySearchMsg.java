/*
 * Builds the URL for listing place categories, either whole or one page at a time.
 */
package vallavia.cenmapsdk.android.control;

import vallavia.cenmapsdk.android.search.CNMKNewPoiResult;

/**
 * The categories of places: all of them, or one page.
 */
class CategorySearchMsg extends SearchMsg<CNMKNewPoiResult> {
	CategorySearchMsg() {
		super(CNMKManager.MSG_CATEGORY_SEARCH, new CNMKNewPoiResult());
	}

	/**
	 * An empty query asks for the whole list, with no page or size.
	 */
	void buildParam() {
		url = CNMKSearchMgr.buildUrlWithQuery("", "category", "list");
	}

	/**
	 * Page numbers count from 0; the page size is the shared capacity.
	 */
	void buildParam(int pageNum) {
		url = CNMKSearchMgr.buildUrlWithQuery(page(pageNum), "category", "list");
	}
}
