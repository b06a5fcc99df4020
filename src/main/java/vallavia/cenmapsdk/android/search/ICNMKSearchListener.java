/*
 * One method per kind of search. An implementation tells searches apart by requestId, since
 * several of one kind can be pending at once.
 */
package vallavia.cenmapsdk.android.search;

/**
 * Receives every search result on the main thread, with the id that the search method returned.
 * When failed is true, the result is null and errorText tells why.
 */
public interface ICNMKSearchListener {
	/**
	 * Keyword, rectangle, circle, id and next-page searches all arrive here; the result's query
	 * and page index allow asking for another page.
	 */
	void onGetPoiResult(CNMKPoiResult result, int requestId, boolean failed, String errorText);

	/**
	 * Around searches only; their result has no total or page.
	 */
	void onGetPOIAroundResult(CNMKNewPoiResult result, int requestId, boolean failed, String errorText);

	/**
	 * Both the city list and a city's district list arrive here, as places that carry only a name.
	 */
	void onGetCityResult(CNMKNewPoiResult result, int requestId, boolean failed, String errorText);

	/**
	 * Whole and paged category lists alike.
	 */
	void onGetCategorySearchResult(CNMKNewPoiResult result, int requestId, boolean failed, String errorText);

	/**
	 * Route results carry the points and the distance in metres.
	 */
	void onGetDriverRouteResult(CNMKRouteResult result, int requestId, boolean failed, String errorText);

	void onGetNewDriverRouteResult(CNMKRouteResult result, int requestId, boolean failed, String errorText);

	void onGetStepWalkResult(CNMKRouteResult result, int requestId, boolean failed, String errorText);

	/**
	 * Each place found carries its point.
	 */
	void onGetGeoCodingResult(CNMKNewPoiResult result, int requestId, boolean failed, String errorText);

	/**
	 * The first place holds the nearest address.
	 */
	void onGetReverseGeoCodingResult(CNMKNewPoiResult result, int requestId, boolean failed, String errorText);

	/**
	 * Point, rectangle and circle region lookups all arrive here.
	 */
	void onGetAdminResult(CNMKNewPoiResult result, int requestId, boolean failed, String errorText);

	/**
	 * The encrypted point is the first place's point.
	 */
	void onGetEncryptionResult(CNMKNewPoiResult result, int requestId, boolean failed, String errorText);
}
