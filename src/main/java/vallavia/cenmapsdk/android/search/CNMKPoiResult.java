/*
 * Adds paging state to the place list: PoiSearchMsg sets the query and page before sending, and
 * run() sets total from the answer.
 */
package vallavia.cenmapsdk.android.search;

/**
 * One page of a POI search. The query is kept so that another page of the same search can be
 * asked for.
 */
public class CNMKPoiResult extends CNMKNewPoiResult {
	private int pageIndex;

	/**
	 * Matching places across all pages; for example, 3 with pages of 2 gives pages 0 and 1.
	 */
	private int total;

	/**
	 * The already percent-encoded query part, without page or size, reused as it stands for other
	 * pages.
	 */
	private String query;

	public int getPageIndex() {
		return pageIndex;
	}

	public int getTotal() {
		return total;
	}

	public String getQuery() {
		return query;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setQuery(String query) {
		this.query = query;
	}
}
