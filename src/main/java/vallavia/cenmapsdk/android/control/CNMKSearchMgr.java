/*
 * Tracks the map SDK's asynchronous search requests from submission to result delivery. Each
 * search method checks a permission flag and the network, takes the next id from a counter, builds
 * a request object, stores it under that id in one of three maps, and submits it to the shared
 * request queue. When a request finishes, a message carrying its id comes back through
 * dispatchMessage. That method looks the id up in the map for that message kind, passes the
 * result, failure flag and error text to the listener, and removes the entry. Cancelling uses the
 * same maps, and static helpers build service URLs from baseUrl, a prefix, a timestamp and a path.
 */
package vallavia.cenmapsdk.android.control;

import android.os.Message;
import android.util.Log;

import vallavia.cenmapsdk.android.search.CNMKPoiResult;
import vallavia.cenmapsdk.android.search.ICNMKSearchListener;
import vallavia.cenmapsdk.android.search.driver.CNMKDriveRouteReqParam;
import vallavia.cenmapsdk.android.search.driver.CNMKNewDriveRouteReqParam;
import vallavia.cenmapsdk.android.search.driver.CNMKPlanNode;
import vallavia.cenmapsdk.android.search.driver.CNMKStepWalkReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKEncryptionReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKGeocodingReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiAroundReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiCircleReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiIdReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiKeyReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiRectReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKReverseGeocodingReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKadminByCircleReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKadminByPointReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKadminByRectReqParam;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CNMKSearchMgr {
	/**
	 * Set only by grantPermission. Until then every method that checks it logs and returns -1, and
	 * nothing is submitted.
	 */
	private boolean permissionGranted = false;

	/**
	 * May be null. dispatchMessage then reports no result but still removes the finished request's
	 * entry, so pending maps do not grow.
	 */
	private ICNMKSearchListener searchListener = null;

	/**
	 * Pending POI requests keyed by boxed request id, filled by poiSearchInRect,
	 * poiSearchInCircle, poiSearch, poiSearchById and goToPoiPage. dispatchMessage reads it only
	 * for MSG_POI_SEARCH.
	 */
	private Map poiRequests = new HashMap();

	/**
	 * Shared by three request kinds: drive, new drive and step walk. dispatchMessage therefore
	 * checks the concrete type before reading a result.
	 */
	private Map routeRequests = new HashMap();

	/**
	 * Holds city, category, geocoding, reverse geocoding, admin, POI-around and encryption
	 * requests, each told apart by the message kind that reports it.
	 */
	private Map otherRequests = new HashMap();

	/**
	 * Starts empty and is the first part of every URL the builders return, so a URL built before
	 * it is given a value begins directly with the service prefix.
	 */
	static String baseUrl = "";

	private static String servicePrefix = "IPV6LBS_";

	private static String gisPath = "/gis/";

	/**
	 * Static, so one page size is shared by all instances through the getter and setter.
	 */
	static int poiPageCapacity = 20;

	/**
	 * Incremented before use, so the first id is 101, then 102 and so on. Ids therefore never
	 * equal the -1 and 3 status codes that the search methods also return.
	 */
	private int requestCounter = 100;

	public static int getPoiPageCapacity() {
		return poiPageCapacity;
	}

	public static void setPoiPageCapacity(int capacity) {
		poiPageCapacity = capacity;
	}

	/**
	 * Cancels every pending request on the queue, then empties the map. Each map is cleared only
	 * after its loop ends, because removing entries while its key iterator is in use would make
	 * the HashMap iterator throw ConcurrentModificationException.
	 */
	private void cancelAllRequests() {
		Iterator iter = poiRequests.keySet().iterator();
		while (iter.hasNext()) {
			Object key = iter.next();
			// Entries in poiRequests are cast to PoiSearchMsg, which only holds while just the POI
			// methods fill this map.
			PoiSearchMsg ps = (PoiSearchMsg) poiRequests.get(key);
			CNMKAPImgr.getMgr().getRequestQueue().cancel(ps);
		}
		poiRequests.clear();
		iter = routeRequests.keySet().iterator();
		while (iter.hasNext()) {
			Object key = iter.next();
			SearchRequest request = (SearchRequest) routeRequests.get(key);
			CNMKAPImgr.getMgr().getRequestQueue().cancel(request);
		}
		routeRequests.clear();
		iter = otherRequests.keySet().iterator();
		while (iter.hasNext()) {
			Object key = iter.next();
			SearchRequest request = (SearchRequest) otherRequests.get(key);
			CNMKAPImgr.getMgr().getRequestQueue().cancel(request);
		}
		otherRequests.clear();
	}

	int getSearchStatus() {
		return 0;
	}

	/**
	 * Returns true for every search message kind, whether or not a listener was told, and false
	 * for any other what value. For each kind, the entry is removed after notifying, so a repeated
	 * message with the same id finds nothing and notifies no one.
	 */
	boolean dispatchMessage(Message msg) {
		if (msg.what == CNMKManager.MSG_CATEGORY_SEARCH) {
			// msg.obj carries the boxed Integer id that a finished request posts. It is unboxed
			// here and reboxed by get, so it matches the keys stored with put(requestID, msg).
			int requestID = (Integer) msg.obj;
			CategorySearchMsg csMsg = (CategorySearchMsg) otherRequests.get(requestID);
			if ((csMsg != null) && (searchListener != null)) {
				searchListener.onGetCategorySearchResult(csMsg.result, requestID, csMsg.failed, csMsg.errorText);
			}
			otherRequests.remove(requestID);
			return true;
		}
		// Consumed without looking anything up or removing any entry.
		if (msg.what == CNMKManager.MSG_IGNORED_RESULT) {
			return true;
		}
		if (msg.what == CNMKManager.MSG_CITY_SEARCH) {
			int requestID = (Integer) msg.obj;
			CitySearchMsg csMsg = (CitySearchMsg) otherRequests.get(requestID);
			if ((csMsg != null) && (searchListener != null)) {
				searchListener.onGetCityResult(csMsg.result, requestID, csMsg.failed, csMsg.errorText);
			}
			otherRequests.remove(requestID);
			return true;
		}
		if (msg.what == CNMKManager.MSG_POI_SEARCH) {
			int requestID = (Integer) msg.obj;
			PoiSearchMsg psMsg = (PoiSearchMsg) poiRequests.get(requestID);
			if ((psMsg != null) && (searchListener != null)) {
				searchListener.onGetPoiResult(psMsg.result, requestID, psMsg.failed, psMsg.errorText);
			}
			poiRequests.remove(requestID);
			return true;
		}
		if (msg.what == CNMKManager.MSG_DRIVE_ROUTE) {
			int requestID = (Integer) msg.obj;
			SearchRequest rqst = (SearchRequest) routeRequests.get(requestID);
			if ((rqst != null) && (searchListener != null)) {
				// A drive-route message whose id maps to a step walk or new-drive request notifies
				// no one, but the entry is still removed below.
				if (rqst instanceof DriveRouteMsg) {
					DriveRouteMsg p = (DriveRouteMsg) rqst;
					searchListener.onGetDriverRouteResult(p.result, requestID, p.failed, p.errorText);
				}
			}
			routeRequests.remove(requestID);
			return true;
		}
		if (msg.what == CNMKManager.MSG_NEW_DRIVE_ROUTE) {
			int requestID = (Integer) msg.obj;
			SearchRequest rqst = (SearchRequest) routeRequests.get(requestID);
			if ((rqst != null) && (searchListener != null)) {
				if (rqst instanceof CNMKNewDRouteSearchMsg) {
					CNMKNewDRouteSearchMsg p = (CNMKNewDRouteSearchMsg) rqst;
					searchListener.onGetNewDriverRouteResult(p.result, requestID, p.failed, p.errorText);
				}
			}
			routeRequests.remove(requestID);
			return true;
		}
		if (msg.what == CNMKManager.MSG_STEP_WALK) {
			int requestID = (Integer) msg.obj;
			SearchRequest rqst = (SearchRequest) routeRequests.get(requestID);
			if ((rqst != null) && (searchListener != null)) {
				if (rqst instanceof CNMKStepWalkMsg) {
					CNMKStepWalkMsg p = (CNMKStepWalkMsg) rqst;
					searchListener.onGetStepWalkResult(p.result, requestID, p.failed, p.errorText);
				}
			}
			routeRequests.remove(requestID);
			return true;
		}
		if (msg.what == CNMKManager.MSG_GEOCODING) {
			int requestID = (Integer) msg.obj;
			SearchRequest rqst = (SearchRequest) otherRequests.get(requestID);
			if ((rqst != null) && (searchListener != null)) {
				if (rqst instanceof GeocodingMsg) {
					GeocodingMsg p = (GeocodingMsg) rqst;
					searchListener.onGetGeoCodingResult(p.result, requestID, p.failed, p.errorText);
				}
			}
			otherRequests.remove(requestID);
			return true;
		}
		if (msg.what == CNMKManager.MSG_REVERSE_GEOCODING) {
			int requestID = (Integer) msg.obj;
			SearchRequest rqst = (SearchRequest) otherRequests.get(requestID);
			if ((rqst != null) && (searchListener != null)) {
				if (rqst instanceof ReverseGeocodingMsg) {
					ReverseGeocodingMsg p = (ReverseGeocodingMsg) rqst;
					searchListener.onGetReverseGeoCodingResult(p.result, requestID, p.failed, p.errorText);
				}
			}
			otherRequests.remove(requestID);
			return true;
		}
		if (msg.what == CNMKManager.MSG_ADMIN) {
			int requestID = (Integer) msg.obj;
			SearchRequest rqst = (SearchRequest) otherRequests.get(requestID);
			if ((rqst != null) && (searchListener != null)) {
				if (rqst instanceof AdminSearchMsg) {
					AdminSearchMsg p = (AdminSearchMsg) rqst;
					searchListener.onGetAdminResult(p.result, requestID, p.failed, p.errorText);
				}
			}
			otherRequests.remove(requestID);
			return true;
		}
		if (msg.what == CNMKManager.MSG_POI_AROUND) {
			int requestID = (Integer) msg.obj;
			SearchRequest rqst = (SearchRequest) otherRequests.get(requestID);
			if ((rqst != null) && (searchListener != null)) {
				if (rqst instanceof PoiAroundMsg) {
					PoiAroundMsg p = (PoiAroundMsg) rqst;
					searchListener.onGetPOIAroundResult(p.result, requestID, p.failed, p.errorText);
				}
			}
			otherRequests.remove(requestID);
			return true;
		}
		if (msg.what == CNMKManager.MSG_ENCRYPTION) {
			int requestID = (Integer) msg.obj;
			SearchRequest rqst = (SearchRequest) otherRequests.get(requestID);
			if ((rqst != null) && (searchListener != null)) {
				if (rqst instanceof CNMKEncryptionMsg) {
					CNMKEncryptionMsg p = (CNMKEncryptionMsg) rqst;
					searchListener.onGetEncryptionResult(p.result, requestID, p.failed, p.errorText);
				}
			}
			otherRequests.remove(requestID);
			return true;
		}
		
		return false;
	}

	/**
	 * For example, discovery "poi" and cmd "search" give baseUrl + "IPV6LBS_" + a 14-digit
	 * timestamp + "/gis/poi/search". No part is trimmed or checked for emptiness.
	 */
	static String buildRequestUrl(String discovery, String cmd) {
		return baseUrl + servicePrefix + currentTimestamp() + gisPath + discovery + "/" + cmd;
	}

	/**
	 * Each empty part is skipped, and discovery and instance are trimmed. For example, params
	 * "a=1", discovery " poi " and instance "list" give ...gis/poi/list.xml?a=1. With instance "",
	 * the result is ...gis/poi/.xml?a=1. A null argument throws NullPointerException from equals.
	 */
	static String buildUrlWithQuery(String params, String discovery, String instance) {
		String url = baseUrl + servicePrefix + currentTimestamp() + gisPath;
		if (!discovery.equals("")) {
			url += discovery.trim() + "/";
		}
		if (!instance.equals("")) {
			url += instance.trim();
		}
		if (!params.equals("")) {
			url += ".xml?" + params;
		}
		return url;
	}

	/**
	 * params is appended directly after "/gis/", with no ".xml?" separator, unlike
	 * buildUrlWithQuery.
	 */
	public static String buildURL(String params) {
		StringBuilder sb = new StringBuilder(baseUrl).append(servicePrefix).append(currentTimestamp()).append(gisPath).append(params);
		return sb.toString();
	}

	/**
	 * "hh" is the 12-hour clock, and there is no AM/PM field, so 01:05 and 13:05 format to the
	 * same digits. A new formatter is made on each call, so no formatter instance is shared
	 * between callers.
	 */
	static String currentTimestamp() {
		return new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());
	}

	static String contentType() {
		return "text/xml;charset=utf-8";
	}

	/**
	 * The flag is private and nothing in this class clears it, so once it is granted it stays set
	 * for this instance.
	 */
	void grantPermission() {
		permissionGranted = true;
	}

	/**
	 * Returns -1 without permission, 3 without a network connection, and otherwise the new request
	 * id. The request is put in its map before it is submitted, so the entry already exists when
	 * its completion message is dispatched.
	 */
	public int poiSearchInRect(CNMKPoiRectReqParam reqParam) {
		if (!permissionGranted) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}
		if (!CNMKManager.isNetworkConn())
			return 3;
		// The counter is advanced only after both checks pass, so refused calls use up no id.
		int requestID = requestCounter + 1;
		requestCounter = requestID;
		PoiSearchMsg msg = new PoiSearchMsg();
		msg.requestId = requestID;
		msg.buildParam(reqParam);
		poiRequests.put(requestID, msg);
		CNMKAPImgr.getMgr().getRequestQueue().submit(msg);
		return requestID;
	}

	public int poiSearchInCircle(CNMKPoiCircleReqParam reqParam) {
		if (!permissionGranted) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}
		if (!CNMKManager.isNetworkConn()) {
			return 3;
		}
		int requestID = requestCounter + 1;
		requestCounter = requestID;

		PoiSearchMsg msg = new PoiSearchMsg();
		msg.requestId = requestID;
		msg.buildParam(reqParam);
		poiRequests.put(requestID, msg);
		CNMKAPImgr.getMgr().getRequestQueue().submit(msg);
		return requestID;
	}

	public int poiSearch(CNMKPoiKeyReqParam reqParam) {
		if (!permissionGranted) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}
		if (!CNMKManager.isNetworkConn()) {
			return 3;
		}
		int requestID = requestCounter + 1;
		requestCounter = requestID;
		PoiSearchMsg msg = new PoiSearchMsg();
		msg.requestId = requestID;
		msg.buildParam(reqParam);
		poiRequests.put(requestID, msg);
		CNMKAPImgr.getMgr().getRequestQueue().submit(msg);
		return requestID;
	}

	/**
	 * Uses the same CitySearchMsg as subCityListSearch, with an empty city and page 0.
	 */
	public int cityListSearch() {
		if (!permissionGranted) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}
		if (!CNMKManager.isNetworkConn()) {
			return 3;
		}
		int requestID = requestCounter + 1;
		requestCounter = requestID;
		CitySearchMsg msg = new CitySearchMsg();
		msg.requestId = requestID;
		msg.buildParam("", 0);
		otherRequests.put(requestID, msg);
		CNMKAPImgr.getMgr().getRequestQueue().submit(msg);
		return requestID;
	}

	public int categoryListSearch() {
		if (!permissionGranted) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}
		if (!CNMKManager.isNetworkConn()) {
			return 3;
		}
		int requestID = requestCounter + 1;
		requestCounter = requestID;
		CategorySearchMsg msg = new CategorySearchMsg();
		msg.requestId = requestID;
		msg.buildParam();
		otherRequests.put(requestID, msg);
		CNMKAPImgr.getMgr().getRequestQueue().submit(msg);
		return requestID;
	}

	/**
	 * Same as the no-argument version except that the page number is passed to buildParam.
	 */
	public int categoryListSearch(int pagenum) {
		if (!permissionGranted) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}
		if (!CNMKManager.isNetworkConn()) {
			return 3;
		}
		int requestID = requestCounter + 1;
		requestCounter = requestID;
		CategorySearchMsg msg = new CategorySearchMsg();
		msg.requestId = requestID;
		msg.buildParam(pagenum);
		otherRequests.put(requestID, msg);
		CNMKAPImgr.getMgr().getRequestQueue().submit(msg);
		return requestID;
	}
	
	/**
	 * Stored in routeRequests. dispatchMessage reports it only for MSG_DRIVE_ROUTE and only when
	 * the entry is a DriveRouteMsg.
	 */
	public int drivingSearch(CNMKDriveRouteReqParam reqParam) {
		if (!permissionGranted) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}
		if (!CNMKManager.isNetworkConn()) {
			return 3;
		}
		int requestID = requestCounter + 1;
		requestCounter = requestID;
		DriveRouteMsg msg = new DriveRouteMsg();
		msg.requestId = requestID;
		msg.buildParam(reqParam);
		routeRequests.put(requestID, msg);
		CNMKAPImgr.getMgr().getRequestQueue().submit(msg);
		return requestID;
	}

	public int stepWalkSearch(CNMKStepWalkReqParam param) {
		if (!permissionGranted) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}
		if (!CNMKManager.isNetworkConn())
			return 3;
		int requestID = requestCounter + 1;
		requestCounter = requestID;
		CNMKStepWalkMsg msg = new CNMKStepWalkMsg();
		msg.requestId = requestID;
		msg.buildParam(param);
		routeRequests.put(requestID, msg);
		CNMKAPImgr.getMgr().getRequestQueue().submit(msg);
		return requestID;
	}
	
	/**
	 * Looks in poiRequests, then routeRequests, then otherRequests, and cancels and removes the
	 * first match. An unknown or already finished id also returns 0, so the return value does not
	 * show whether anything was cancelled. Like the searches, it needs permission and a network
	 * connection and returns -1 or 3 otherwise, leaving the request in place.
	 */
	public int cancelSearchById(int requestID) {
		if (!permissionGranted) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}
		if (!CNMKManager.isNetworkConn()) {
			return 3;
		}
		SearchRequest sr = (SearchRequest) poiRequests.get(requestID);
		if (sr != null) {
			CNMKAPImgr.getMgr().getRequestQueue().cancel(sr);
			poiRequests.remove(requestID);
			return 0;
		}
		sr = (SearchRequest) routeRequests.get(requestID);
		if (sr != null) {
			CNMKAPImgr.getMgr().getRequestQueue().cancel(sr);
			routeRequests.remove(requestID);
			return 0;
		}
		sr = (SearchRequest) otherRequests.get(requestID);
		if (sr != null) {
			CNMKAPImgr.getMgr().getRequestQueue().cancel(sr);
			otherRequests.remove(requestID);
			return 0;
		}
		return 0;
	}

	/**
	 * Uses the same PoiSearchMsg type and map as the other POI searches, so its result also
	 * arrives through onGetPoiResult.
	 */
	public int poiSearchById(CNMKPoiIdReqParam reqParam) {
		if (!permissionGranted) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}
		if (!CNMKManager.isNetworkConn()) {
			return 3;
		}
		int requestID = requestCounter + 1;
		requestCounter = requestID;
		PoiSearchMsg msg = new PoiSearchMsg();
		msg.requestId = requestID;
		msg.buildParam(reqParam);
		poiRequests.put(requestID, msg);
		CNMKAPImgr.getMgr().getRequestQueue().submit(msg);
		return requestID;
	}

	public int geocoding(CNMKGeocodingReqParam reqParam) {
		if (!permissionGranted) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}
		if (!CNMKManager.isNetworkConn()) {
			return 3;
		}
		int requestID = requestCounter + 1;
		requestCounter = requestID;
		GeocodingMsg msg = new GeocodingMsg();
		msg.requestId = requestID;
		msg.buildParam(reqParam);
		otherRequests.put(requestID, msg);
		CNMKAPImgr.getMgr().getRequestQueue().submit(msg);
		return requestID;
	}

	public int reverseGeocoding(CNMKReverseGeocodingReqParam reqParam) {
		if (!permissionGranted) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}
		if (!CNMKManager.isNetworkConn()) {
			return 3;
		}
		int requestID = requestCounter + 1;
		requestCounter = requestID;
		ReverseGeocodingMsg msg = new ReverseGeocodingMsg();
		msg.requestId = requestID;
		msg.buildParam(reqParam);
		otherRequests.put(requestID, msg);
		CNMKAPImgr.getMgr().getRequestQueue().submit(msg);
		return requestID;
	}

	/**
	 * adminByPoint, adminByRect and adminByCircle all use AdminSearchMsg and differ only in which
	 * buildParam overload runs. All three report through MSG_ADMIN.
	 */
	public int adminByPoint(CNMKadminByPointReqParam reqParam) {
		if (!permissionGranted) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}
		if (!CNMKManager.isNetworkConn()) {
			return 3;
		}

		int requestID = requestCounter + 1;
		requestCounter = requestID;

		AdminSearchMsg msg = new AdminSearchMsg();
		msg.requestId = requestID;
		msg.buildParam(reqParam);
		otherRequests.put(requestID, msg);
		CNMKAPImgr.getMgr().getRequestQueue().submit(msg);

		return requestID;
	}

	public int adminByRect(CNMKadminByRectReqParam reqParam) {
		if (!permissionGranted) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}
		if (!CNMKManager.isNetworkConn()) {
			return 3;
		}
		int requestID = requestCounter + 1;
		requestCounter = requestID;

		AdminSearchMsg msg = new AdminSearchMsg();
		msg.requestId = requestID;
		msg.buildParam(reqParam);
		otherRequests.put(requestID, msg);
		CNMKAPImgr.getMgr().getRequestQueue().submit(msg);
		return requestID;
	}

	public int adminByCircle(CNMKadminByCircleReqParam reqParam) {
		if (!permissionGranted) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}
		if (!CNMKManager.isNetworkConn()) {
			return 3;
		}
		int requestID = requestCounter + 1;
		requestCounter = requestID;

		AdminSearchMsg msg = new AdminSearchMsg();
		msg.requestId = requestID;
		msg.buildParam(reqParam);
		otherRequests.put(requestID, msg);
		CNMKAPImgr.getMgr().getRequestQueue().submit(msg);

		return requestID;
	}

	public int poiAround(CNMKPoiAroundReqParam reqParam) {
		if (!permissionGranted) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}
		if (!CNMKManager.isNetworkConn()) {
			return 3;
		}
		int requestID = requestCounter + 1;
		requestCounter = requestID;
		PoiAroundMsg msg = new PoiAroundMsg();
		msg.requestId = requestID;
		msg.buildParam(reqParam);
		otherRequests.put(requestID, msg);
		CNMKAPImgr.getMgr().getRequestQueue().submit(msg);
		return requestID;
	}

	/**
	 * The result is reported only when MSG_ENCRYPTION arrives and the stored entry is a
	 * CNMKEncryptionMsg.
	 */
	public int entryptionSearch(CNMKEncryptionReqParam reqParam) {
		if (!permissionGranted) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}
		if (!CNMKManager.isNetworkConn()) {
			return 3;
		}
		int requestID = requestCounter + 1;
		requestCounter = requestID;
		CNMKEncryptionMsg msg = new CNMKEncryptionMsg();
		msg.requestId = requestID;
		msg.buildParam(reqParam);
		otherRequests.put(requestID, msg);
		CNMKAPImgr.getMgr().getRequestQueue().submit(msg);
		return requestID;
	}

	/**
	 * Builds the next request from the earlier result plus pageNum, and gets a fresh id. The
	 * earlier request's id is not reused and does not need to be pending.
	 */
	public int goToPoiPage(CNMKPoiResult lastPoiResult, int pageNum) {
		if (!permissionGranted) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}
		if (!CNMKManager.isNetworkConn()) {
			return 3;
		}
		int requestID = requestCounter + 1;
		requestCounter = requestID;

		PoiSearchMsg msg = new PoiSearchMsg();
		msg.requestId = requestID;

		msg.buildParam(lastPoiResult, pageNum);
		poiRequests.put(requestID, msg);
		CNMKAPImgr.getMgr().getRequestQueue().submit(msg);
		return requestID;
	}
	
	/**
	 * Returns the same value as stopAllRequests, which is always 0 after everything is cancelled.
	 */
	int stopRequests() {
		return stopAllRequests();
	}

	/**
	 * city and pageNum go straight to CitySearchMsg.buildParam. cityListSearch calls the same
	 * builder with "" and 0.
	 */
	public int subCityListSearch(String city, int pageNum) {
		if (!permissionGranted) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}
		if (!CNMKManager.isNetworkConn()) {
			return 3;
		}
		int requestID = requestCounter + 1;
		requestCounter = requestID;
		CitySearchMsg msg = new CitySearchMsg();
		msg.requestId = requestID;
		msg.buildParam(city, pageNum);
		otherRequests.put(requestID, msg);
		CNMKAPImgr.getMgr().getRequestQueue().submit(msg);
		return requestID;
	}

	/**
	 * Cancels every pending request on the queue and empties all three maps. Finished requests
	 * that are dispatched later find no entry and notify no one.
	 */
	int stopAllRequests() {
		cancelAllRequests();
		return 0;
	}

	/**
	 * Stored in routeRequests like drivingSearch, but reported through MSG_NEW_DRIVE_ROUTE and
	 * onGetNewDriverRouteResult.
	 */
	public int newdrivingSearch(CNMKNewDriveRouteReqParam param) {
		if (!permissionGranted) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}
		if (!CNMKManager.isNetworkConn())
			return 3;
		int requestID = requestCounter + 1;
		requestCounter = requestID;
		CNMKNewDRouteSearchMsg msg = new CNMKNewDRouteSearchMsg();
		msg.requestId = requestID;
		msg.buildParam(param);
		routeRequests.put(requestID, msg);
		CNMKAPImgr.getMgr().getRequestQueue().submit(msg);
		return requestID;
	}
	
	/**
	 * Always returns -1, the same value as a permission failure, without checking permission or
	 * registering anything.
	 */
	public int transitCityListSearch() {
		return -1;
	}

	public int transitSearch(CNMKPlanNode startNode, CNMKPlanNode endNode, String strCityName, int resultMod) {
		return 0;
	}

	int getNetworkStatus() {
		return 0;
	}

	/**
	 * Replaces any earlier listener. Passing null stops result delivery, but entries are still
	 * removed when their messages arrive.
	 */
	public void setSearchListener(ICNMKSearchListener listener) {
		searchListener = listener;
	}
}
