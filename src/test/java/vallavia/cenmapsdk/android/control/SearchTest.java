/*
 * End-to-end tests under Robolectric. A local search server is started once and answers real HTTP,
 * and the process-wide search manager queues each request. A dynamic-proxy listener records every
 * callback by request id, so each test can idle the main looper until its result arrives. Static
 * state carries across tests (the server, the base URL, the context and the page capacity), so
 * setUp resets it every time.
 */
package vallavia.cenmapsdk.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import searchserver.SearchServer;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.search.CNMKNewPoiInfo;
import vallavia.cenmapsdk.android.search.CNMKNewPoiResult;
import vallavia.cenmapsdk.android.search.CNMKPoiResult;
import vallavia.cenmapsdk.android.search.CNMKRouteResult;
import vallavia.cenmapsdk.android.search.ICNMKSearchListener;
import vallavia.cenmapsdk.android.search.driver.CNMKDriveRouteReqParam;
import vallavia.cenmapsdk.android.search.driver.CNMKNewDriveRouteReqParam;
import vallavia.cenmapsdk.android.search.driver.CNMKPlanNode;
import vallavia.cenmapsdk.android.search.driver.CNMKStepWalkReqParam;
import vallavia.cenmapsdk.android.search.poi.*;

/**
 * Each job through CNMKManager, the search manager, the request queue and the stand-in server to
 * the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	/**
	 * Static so that it is started once and reused by every test.
	 */
	private static HttpServer server;

	/** Request id to {callback name, result, failed, errorText}. */
	private final Map<Integer, Object[]> calls = new HashMap<Integer, Object[]>();

	private CNMKManager manager;

	private CNMKSearchMgr search;

	@Before
	public void setUp() throws Exception {
		boolean first = (server == null);
		if (first) {
			// url() reads the bound port back from the server, so the port passed here need not be
			// fixed.
			server = SearchServer.start(0, "stubs/places.csv");
		}
		// Each test builds a new manager, which also resets the static base URL that
		// failedSearchReportsError points elsewhere.
		manager = new CNMKManager(RuntimeEnvironment.getApplication(), url());
		search = manager.getSearchMgr();
		if (first) {
			// The search manager is one for the process: only the first setUp finds it not started.
			assertEquals(-1, search.poiSearch(key("Museum")));
		}
		// A proxy implements every callback the same way: it records the method name and the other
		// arguments, keyed by args[1], the request id.
		search.setSearchListener((ICNMKSearchListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { ICNMKSearchListener.class }, (proxy, method, args) -> {
					calls.put((Integer) args[1], new Object[] { method.getName(), args[0], args[2], args[3] });
					return null;
				}));
		// Reset because goToPoiPageAsksForTheNextPage lowers the shared static capacity to 2.
		CNMKSearchMgr.setPoiPageCapacity(20);
		// Must come before any search in the tests below.
		manager.start();
		// Reset because searchNeedsNetwork may have left the network reported as down.
		setNetwork(true);
	}

	private static String url() {
		// Ends in "/", as CNMKManager expects of the server address.
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	private static void setNetwork(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wifi type, subtype 0 and available; the state alone decides whether isNetworkConn sees a
		// connection.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	/** Idles the main looper until the listener is called for the id. */
	private Object[] call(int requestId) throws InterruptedException {
		// Polls up to 1000 times at 10 ms, about 10 s in all, and returns null if no callback came
		// for the id.
		for (int i = 0; (i < 1000) && !calls.containsKey(requestId); i++) {
			Thread.sleep(10);
			// Runs the messages the worker posted to the main looper; these invoke the listener.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return calls.get(requestId);
	}

	private Object await(String callback, int requestId) throws InterruptedException {
		Object[] call = call(requestId);
		// Checks the kind of callback and that errorText is null, that is, the search succeeded.
		assertEquals(callback, call[0]);
		assertEquals(null, call[3]);
		return call[1];
	}

	private static List<String> names(Object result) {
		List<String> names = new ArrayList<String>();
		for (CNMKNewPoiInfo info : ((CNMKNewPoiResult) result).getmPois()) {
			names.add(info.getName());
		}
		return names;
	}

	private static GeoPoint point(Object result, int index) {
		return ((CNMKNewPoiResult) result).getmPois().get(index).getGp();
	}

	private static CNMKPoiKeyReqParam key(String key) {
		CNMKPoiKeyReqParam param = new CNMKPoiKeyReqParam();
		param.setKey(key);
		return param;
	}

	/**
	 * Generic, so one helper fills circle, around and admin-circle parameters and returns the same
	 * subtype.
	 */
	private static <T extends CNMKNewPoiKeyReqParam> T circle(T param, double lat, double lng, int radius) {
		param.setGp(new GeoPoint(lat, lng));
		param.setRadius(radius);
		return param;
	}

	private static <T extends CNMKPoiRectReqParam> T rect(T param) {
		// A box from 39.9, 116.3 to 39.95, 116.4, shared by the rect and admin-rect tests.
		param.setLbGp(new GeoPoint(39.9, 116.3));
		param.setRtGp(new GeoPoint(39.95, 116.4));
		return param;
	}

	private static <T extends CNMKReverseGeocodingReqParam> T at(T param, double lat, double lng) {
		param.setGp(new GeoPoint(lat, lng));
		return param;
	}

	@Test
	public void searchNeedsNetwork() {
		// Both searches must return 3 while the network is reported down.
		setNetwork(false);
		assertEquals(3, search.poiSearch(key("Museum")));
		assertEquals(3, search.cityListSearch());
	}

	@Test
	public void poiSearchFindsKeyInNames() throws Exception {
		// Expects only the places whose names hold Museum, in the server's order.
		CNMKPoiResult museums = (CNMKPoiResult) await("onGetPoiResult", search.poiSearch(key("Museum")));
		assertEquals(List.of("Capital Museum", "Shanghai Museum"), names(museums));
		assertEquals("201 Renmin Avenue", museums.getmPois().get(1).getAddress());
		// 31.228 degrees round-trips to 31228000.
		assertEquals(31228000, point(museums, 1).getLatitudeE6());
		assertEquals(121475000, point(museums, 1).getLongitudeE6());
		// A non-ASCII key must survive percent-encoding on its way to the server.
		assertEquals(List.of("故宫博物院"), names(await("onGetPoiResult", search.poiSearch(key("故宫")))));
		// No match gives an empty list, not a failure.
		assertEquals(List.of(), names(await("onGetPoiResult", search.poiSearch(key("Zoo")))));
		// The ampersand must travel as %26, or the key would be cut short.
		assertEquals(List.of("Coffee & Tea"), names(await("onGetPoiResult", search.poiSearch(key("Coffee & Tea")))));
	}

	@Test
	public void poiSearchInRectKeepsInside() throws Exception {
		Object inside = await("onGetPoiResult", search.poiSearchInRect(rect(new CNMKPoiRectReqParam())));
		// Only the places inside the box, in the server's order.
		assertEquals(List.of("Capital Museum", "故宫博物院"), names(inside));
	}

	@Test
	public void circleAndAroundKeepWithinRadius() throws Exception {
		// The radius is in metres: 2000 around 39.908, 116.397.
		Object circle = await("onGetPoiResult", search.poiSearchInCircle(circle(new CNMKPoiCircleReqParam(), 39.908, 116.397, 2000)));
		assertEquals(List.of("故宫博物院"), names(circle));
		CNMKPoiAroundReqParam around = circle(new CNMKPoiAroundReqParam(), 31.23, 121.47, 3000);
		// The around search filters by key as well as by distance.
		around.setKey("Coffee Shop");
		assertEquals(List.of("Coffee Shop Bund"), names(await("onGetPOIAroundResult", search.poiAround(around))));
	}

	@Test
	public void poiSearchByIdFindsThatPlace() throws Exception {
		CNMKPoiIdReqParam param = new CNMKPoiIdReqParam();
		param.setId("7");
		// The id is sent as the string 7.
		assertEquals(List.of("Jing'an Temple"), names(await("onGetPoiResult", search.poiSearchById(param))));
	}

	@Test
	public void goToPoiPageAsksForTheNextPage() throws Exception {
		// Lowered to 2 so that three coffee shops span two pages; setUp restores 20.
		CNMKSearchMgr.setPoiPageCapacity(2);
		CNMKPoiResult first = (CNMKPoiResult) await("onGetPoiResult", search.poiSearch(key("Coffee Shop")));
		assertEquals(List.of("Coffee Shop Wudaokou", "Coffee Shop Sanlitun"), names(first));
		// total counts every match, not just this page.
		assertEquals(3, first.getTotal());
		// Page 1 is the second page, since pages count from 0.
		CNMKPoiResult second = (CNMKPoiResult) await("onGetPoiResult", search.goToPoiPage(first, 1));
		assertEquals(List.of("Coffee Shop Bund"), names(second));
		assertEquals(1, second.getPageIndex());
	}

	@Test
	public void cityAndCategoryLists() throws Exception {
		// Without a city, the whole city list; with Shanghai, its districts.
		assertEquals(List.of("Beijing", "Shanghai"), names(await("onGetCityResult", search.cityListSearch())));
		assertEquals(List.of("Huangpu", "Jing'an"), names(await("onGetCityResult", search.subCityListSearch("Shanghai", 0))));
		List<String> categories = List.of("cafe", "museum", "temple");
		assertEquals(categories, names(await("onGetCategorySearchResult", search.categoryListSearch())));
		// Page 0 with capacity 20 holds the same three categories as the whole list.
		assertEquals(categories, names(await("onGetCategorySearchResult", search.categoryListSearch(0))));
	}

	@Test
	public void routesGoFromStartToEnd() throws Exception {
		// The distance between the two nodes as Android's Location computes it, used to check the
		// returned distance.
		float[] metres = new float[1];
		Location.distanceBetween(39.908, 116.397, 31.228, 121.475, metres);
		// All three kinds are submitted before any is awaited, so they wait in the worker's queue
		// together.
		Object[][] routes = { { "onGetDriverRouteResult", search.drivingSearch(route(new CNMKDriveRouteReqParam())) },
				{ "onGetNewDriverRouteResult", search.newdrivingSearch(route(new CNMKNewDriveRouteReqParam())) },
				{ "onGetStepWalkResult", search.stepWalkSearch(route(new CNMKStepWalkReqParam())) } };
		for (Object[] route : routes) {
			CNMKRouteResult result = (CNMKRouteResult) await((String) route[0], (Integer) route[1]);
			assertEquals(List.of("Tiananmen", "People's Square"), names(result));
			assertEquals(31228000, point(result, 1).getLatitudeE6());
			// A delta of metres[0] / 100 allows a difference of 1 percent.
			assertEquals(metres[0], result.getDistance(), metres[0] / 100);
		}
	}

	/**
	 * Shared start and end nodes; the names hold a space and an apostrophe, which must survive
	 * encoding.
	 */
	private static <T extends CNMKDriveRouteReqParam> T route(T param) {
		CNMKPlanNode start = new CNMKPlanNode();
		start.setName("Tiananmen");
		start.setGp(new GeoPoint(39.908, 116.397));
		CNMKPlanNode end = new CNMKPlanNode();
		end.setName("People's Square");
		end.setGp(new GeoPoint(31.228, 121.475));
		param.setStartNode(start);
		param.setEndNode(end);
		return param;
	}

	@Test
	public void geocodingBothWays() throws Exception {
		CNMKGeocodingReqParam address = new CNMKGeocodingReqParam();
		address.setAddress("201 Renmin Avenue");
		// The address resolves to the place whose latitude is 31.228.
		Object place = await("onGetGeoCodingResult", search.geocoding(address));
		assertEquals(31228000, point(place, 0).getLatitudeE6());
		// A reverse lookup near 31.2235, 121.446 must give the nearest place's address.
		Object nearest = await("onGetReverseGeoCodingResult", search.reverseGeocoding(at(new CNMKReverseGeocodingReqParam(), 31.2235, 121.446)));
		assertEquals("1686 Nanjing West Road", ((CNMKNewPoiResult) nearest).getmPois().get(0).getAddress());
	}

	@Test
	public void adminRegionsByPointRectAndCircle() throws Exception {
		// One region for a point, and several for a rectangle or a circle, in the server's order.
		assertEquals(List.of("Chaoyang"), names(await("onGetAdminResult", search.adminByPoint(at(new CNMKadminByPointReqParam(), 39.93, 116.45)))));
		assertEquals(List.of("Xicheng", "Dongcheng"), names(await("onGetAdminResult", search.adminByRect(rect(new CNMKadminByRectReqParam())))));
		Object circle = await("onGetAdminResult", search.adminByCircle(circle(new CNMKadminByCircleReqParam(), 31.23, 121.47, 3000)));
		assertEquals(List.of("Huangpu", "Jing'an"), names(circle));
	}

	@Test
	public void encryptionOffsetsThePoint() throws Exception {
		// The assertions expect 39.9, 116.4 to come back shifted by 0.01 degree on each axis.
		Object encrypted = await("onGetEncryptionResult", search.entryptionSearch(at(new CNMKEncryptionReqParam(), 39.9, 116.4)));
		assertEquals(39910000, point(encrypted, 0).getLatitudeE6());
		assertEquals(116410000, point(encrypted, 0).getLongitudeE6());
	}

	@Test
	public void cancelAndStopDropPendingResults() throws Exception {
		// cancelSearchById must return 0; the check at the end shows that no callback arrived for
		// this id.
		int cancelled = search.poiSearch(key("Museum"));
		assertEquals(0, search.cancelSearchById(cancelled));
		// Requests run in order, so by the time this later search answers, the cancelled one would
		// have answered too had it stayed queued.
		await("onGetPoiResult", search.poiSearch(key("Temple")));
		int stopped = search.categoryListSearch();
		// stop() drops the pending category search, but the city search issued after it still
		// runs.
		manager.stop();
		// Awaited for the same reason as the Temple search: the stopped request would have been
		// answered before it.
		await("onGetCityResult", search.cityListSearch());
		assertFalse(calls.containsKey(cancelled));
		assertFalse(calls.containsKey(stopped));
	}

	@Test
	public void failedSearchReportsError() throws Exception {
		// Constructing a manager repoints the static base URL to port 1, so the next search is
		// expected not to connect; setUp restores the URL.
		new CNMKManager(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/");
		Object[] call = call(search.poiSearch(key("Museum")));
		// On failure the result is null and failed is true.
		assertNull(call[1]);
		assertEquals(true, call[2]);
		// The text comes from the IOException that run() throws when connect() returns false.
		assertTrue(((String) call[3]).contains("no connection"));
	}

	@Test
	public void newPoiMsgKeepsPlacesWithinRadius() throws Exception {
		// CNMKNewPoiMsg is driven directly, without the queue: its static endpoint is pointed at
		// the local server, and run() is called on the test thread.
		CNMKNewPoiMsg.NEWPOI_SEARCH = url() + "place?output=xml";
		CNMKNewPoiMsg msg = new CNMKNewPoiMsg();
		CNMKNewPoiKeyReqParam param = circle(new CNMKNewPoiKeyReqParam(), 39.935, 116.455, 5000);
		param.setKey("Coffee Shop");
		msg.buildParam(param);
		msg.run();
		// Its fields are read right after run() returns; no listener is involved.
		assertEquals(null, msg.errorText);
		// Only the coffee shop within 5000 m of 39.935, 116.455 is kept.
		assertEquals(List.of("Coffee Shop Sanlitun"), names(msg.poiResult));
		CNMKNewPoiMsg tea = new CNMKNewPoiMsg();
		CNMKNewPoiKeyReqParam teaParam = circle(new CNMKNewPoiKeyReqParam(), 31.23, 121.47, 4000);
		// The key with an ampersand checks encoding on this path too.
		teaParam.setKey("Coffee & Tea");
		tea.buildParam(teaParam);
		tea.run();
		assertEquals(List.of("Coffee & Tea"), names(tea.poiResult));
	}
}
