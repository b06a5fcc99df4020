/*
 * Base of every request: subclasses set only url, using the static query builders here. run()
 * executes on the worker thread and fills result, failed and errorText before posting, so the main
 * thread can read them once the message arrives. The message carries messageType and requestId and
 * nothing else.
 */
package vallavia.cenmapsdk.android.control;

import android.net.Uri;

import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.search.CNMKNewPoiInfo;
import vallavia.cenmapsdk.android.search.CNMKNewPoiResult;
import vallavia.cenmapsdk.android.search.CNMKPoiResult;
import vallavia.cenmapsdk.android.search.CNMKRouteResult;
import vallavia.cenmapsdk.android.search.driver.CNMKDriveRouteReqParam;
import vallavia.cenmapsdk.android.search.driver.CNMKPlanNode;
import vallavia.cenmapsdk.android.search.poi.CNMKNewPoiKeyReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiRectReqParam;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * What the search requests share. buildParam sets url; run() fetches it, parses the answer
 * <response><total/><distance/><poi><name/><address/><lat/><lng/></poi>...</response> into
 * result, and posts the request's message type with its id, whether or not it failed.
 */
abstract class SearchMsg<T extends CNMKNewPoiResult> implements SearchRequest {
	/**
	 * Stays null on failure, so the listener sees null together with failed set to true.
	 */
	T result = null;

	boolean failed = false;

	String errorText = null;

	/**
	 * run() posts this value as the message object.
	 */
	int requestId = 0;

	/**
	 * Must be set by a buildParam before run(); while it is null, connect() returns false and the
	 * request fails with "no connection to null".
	 */
	String url = null;

	/**
	 * Filled by run() and handed on as result when the answer is read whole.
	 */
	final T answer;

	/**
	 * One of the CNMKManager MSG_ constants, used as Message.what.
	 */
	private final int messageType;

	SearchMsg(int messageType, T answer) {
		this.messageType = messageType;
		this.answer = answer;
	}

	/**
	 * Degrees, for example "lat=39.906&lng=116.397" for the prefix "".
	 */
	static String point(String prefix, GeoPoint gp) {
		// Dividing the int by the double 1E6 gives a double, so 39906000 becomes 39.906 rather
		// than being truncated to 39.
		return prefix + "lat=" + gp.getLatitudeE6() / 1E6 + "&" + prefix + "lng=" + gp.getLongitudeE6() / 1E6;
	}

	static String rect(CNMKPoiRectReqParam param) {
		// For example minlat=39.9&minlng=116.3&maxlat=39.95&maxlng=116.4, from the south-west and
		// north-east corners.
		return point("min", param.getLbGp()) + "&" + point("max", param.getRtGp());
	}

	/**
	 * The radius is in metres; a key that is not set matches every name.
	 */
	static String circle(CNMKNewPoiKeyReqParam param) {
		String key = (param.getKey() == null) ? "" : param.getKey();
		return "key=" + Uri.encode(key) + "&" + point("", param.getGp()) + "&radius=" + param.getRadius();
	}

	static String route(CNMKDriveRouteReqParam param) {
		CNMKPlanNode start = param.getStartNode();
		CNMKPlanNode end = param.getEndNode();
		// Both names are percent-encoded; Uri.encode leaves the apostrophe, so "People's Square"
		// is sent as People's%20Square.
		return "start=" + Uri.encode(start.getName()) + "&" + point("s", start.getGp()) + "&end=" + Uri.encode(end.getName()) + "&" + point("e", end.getGp());
	}

	/**
	 * Pages count from 0 and hold CNMKSearchMgr.getPoiPageCapacity() places.
	 */
	static String page(int pageNum) {
		// The capacity is read when the URL is built, so a later change affects only new requests.
		return "page=" + pageNum + "&size=" + CNMKSearchMgr.getPoiPageCapacity();
	}

	public int run() {
		try {
			HttpFetcher fetcher = new HttpFetcher();
			// A failed connect is turned into an exception so that it reaches the common catch and
			// is reported like any other failure.
			if (!fetcher.connect(url)) {
				throw new IOException("no connection to " + url);
			}
			fetcher.receive();
			// Parses the whole body; a malformed answer throws and marks the request failed.
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(fetcher.getBytes())).getDocumentElement();
			List<CNMKNewPoiInfo> pois = new ArrayList<CNMKNewPoiInfo>();
			// getElementsByTagName searches all descendants in document order, so poi elements are
			// collected in the server's order.
			NodeList nodes = root.getElementsByTagName("poi");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element node = (Element) nodes.item(i);
				CNMKNewPoiInfo poiInfo = new CNMKNewPoiInfo();
				poiInfo.setName(text(node, "name"));
				poiInfo.setAddress(text(node, "address"));
				// categories, cities and regions come with a name alone
				if (!text(node, "lat").equals("")) {
					// Without a lat the place keeps a null point.
					poiInfo.setGp(new GeoPoint(Double.parseDouble(text(node, "lat")), Double.parseDouble(text(node, "lng"))));
				}
				pois.add(poiInfo);
			}
			answer.setmPois(pois);
			// Only the subtypes get the extra field; a missing total or distance tag reads as "",
			// which parseInt rejects, so the request fails.
			if (answer instanceof CNMKPoiResult) {
				((CNMKPoiResult) answer).setTotal(Integer.parseInt(text(root, "total")));
			}
			if (answer instanceof CNMKRouteResult) {
				((CNMKRouteResult) answer).setDistance(Integer.parseInt(text(root, "distance")));
			}
			// Assigned only after every step has succeeded, so a partly parsed answer is never
			// exposed as result.
			result = answer;
		} catch (Exception e) {
			failed = true;
			errorText = e.toString();
		}
		// Posted on success and on failure alike, so each request produces one message; requestId
		// is boxed because Message.obj holds an Object.
		CNMKAPImgr.getMgr().postMessage(messageType, Integer.valueOf(requestId));
		// Always 0; the outcome travels only through the fields and the message.
		return 0;
	}

	private static String text(Element parent, String tag) {
		NodeList list = parent.getElementsByTagName(tag);
		// Takes the first match among all descendants; a missing tag reads as "".
		return (list.getLength() == 0) ? "" : list.item(0).getTextContent();
	}
}
