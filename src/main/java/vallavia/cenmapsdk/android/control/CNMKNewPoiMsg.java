package vallavia.cenmapsdk.android.control;

import android.net.Uri;

import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.search.CNMKNewPoiInfo;
import vallavia.cenmapsdk.android.search.CNMKNewPoiResult;
import vallavia.cenmapsdk.android.search.poi.CNMKNewPoiKeyReqParam;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler and search request in one object. Create one per search: run() parses into this
 * instance's fields, and poiResult, failed and errorText are read back after the completion
 * message is posted.
 */
public class CNMKNewPoiMsg extends DefaultHandler implements SearchRequest{
	
	CNMKNewPoiResult poiResult;

	boolean failed = false;
	
	String errorText = null;
	
	private String nameBuffer = null;

	private boolean active = true;
	
	private ArrayList poiList;

	private String currentTag = null;

	private String textBuffer = "";

	private String poiName = "";

	private String latText = "";
	
	private String lngText = "";
	
	private String poiAddress = "";

	protected static String NEWPOI_SEARCH = "http://api.map.baidu.com/place/v2/search?&ak=YOUR_BAIDU_AK&output=xml";
	
	String searchUrl = null;
	
	String sourceUrl = null;
	
	Map attributes = new HashMap();
	
	int requestId = 0;
	
	/**
	 * Builds the request URL from the key, the centre point and the radius. Always returns true.
	 */
	public boolean buildParam(final CNMKNewPoiKeyReqParam param) {
		StringBuffer sb = new StringBuffer();
		sb.append("&query=" + Uri.encode(param.getKey()));
		// The point holds degrees times 10^6, so 39906000 becomes 39.906.
		double lat = param.getGp().getLatitudeE6() / 1E6;
		double lon = param.getGp().getLongitudeE6() / 1E6;
		sb.append("&location=" + lat + "," + lon);
		sb.append("&radius=" + param.getRadius());
		searchUrl = NEWPOI_SEARCH + sb.toString();
		return true;
	}

	/**
	 * SAX may deliver one element's text in several chunks, so text is appended here and only cut
	 * off when the element ends.
	 */
	public void characters(char[] ch, int start, int length) {
		String text = new String(ch, start, length);
		// currentTag is set by startElement, which SAX calls before any text inside the root
		// element.
		if (currentTag.equals("name")) {
			textBuffer += text;
		} else if (currentTag.equals("lat")) {
			textBuffer += text;
		} else if (currentTag.equals("lng")) {
			textBuffer += text;
		} else if (currentTag.equals("address")) {
			textBuffer += text;
		}
	}

	public void endDocument() {
	}

	/**
	 * Each field's text is moved out of textBuffer and the buffer is emptied, so the next field
	 * starts from "". Text after an element ends, such as the whitespace between elements, belongs
	 * to no field.
	 */
	public void endElement(String uri, String localName, String qName) {
		currentTag = "";
		if (localName.equals("results")) {
			poiResult = new CNMKNewPoiResult();
			poiResult.setmPois(poiList);
		} else if (localName.equals("result")) {
			CNMKNewPoiInfo poiInfo = new CNMKNewPoiInfo();
			poiInfo.setName(poiName);
			poiInfo.setAddress(poiAddress);
			// The values come from this result's lat and lng. If either is missing, it is "",
			// parseDouble throws, and run() reports the whole search as failed.
			GeoPoint geo = new GeoPoint(Double.parseDouble(latText), Double.parseDouble(lngText));
			poiInfo.setGp(geo);
			// poiList exists only after a <results> element has opened.
			poiList.add(poiInfo);
		} else if (localName.equals("name")) {
			poiName = textBuffer;
			textBuffer = "";
		} else if (localName.equals("lat")) {
			latText = textBuffer;
			textBuffer = "";
		}else if (localName.equals("lng")) {
			lngText = textBuffer;
			textBuffer = "";
		}else if (localName.equals("address")) {
			poiAddress = textBuffer;
			textBuffer = "";
		}
	}

	/**
	 * Always returns 0. The outcome is reported through failed, errorText and poiResult, not
	 * through the return value.
	 */
	public int run() {
		try {
			failed = false;
			HttpFetcher fetcher = new HttpFetcher();
			if (fetcher.connect(searchUrl)) {
				fetcher.receive();
				String data = new String(fetcher.getBytes(), "UTF-8");
				// cut off everything after the closing </PlaceSearchResponse> tag
				int lastIndex = data.indexOf("</PlaceSearchResponse>");
				String xml = (lastIndex < 0) ? data : data.substring(0, lastIndex + 22);
				SAXParserFactory factory = SAXParserFactory.newInstance();
				// endElement matches the local name, which only a namespace-aware parser passes
				factory.setNamespaceAware(true);
				SAXParser parser = factory.newSAXParser();
				XMLReader reader = parser.getXMLReader();
				// external entities are never loaded
				reader.setEntityResolver(new EntityResolver() {
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				// The resolver and handler must be in place before parse() starts.
				reader.setContentHandler(this);
				InputSource inputSource = new InputSource(new StringReader(xml));
				inputSource.setEncoding("UTF-8");
				reader.parse(inputSource);
			} else {
				failed = true;
				errorText = "no connection to " + searchUrl;
			}
		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
			errorText = e.toString();
		}
		// Posted on success, on failure and when the connection fails, so the manager can always
		// look up and remove this request by its id.
		CNMKAPImgr.getMgr().postMessage(CNMKManager.MSG_CATEGORY_SEARCH, Integer.valueOf(requestId));
		return 0;
	}

	public void startDocument() {
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Element matching in characters() uses the qualified name, and endElement uses the local
		// name.
		currentTag = qName;
		if (localName.equals("results")) {
			poiList = new ArrayList();
		} else if (localName.equals("result")) {
			// each result starts from empty fields, not from the previous result's
			poiName = "";
			poiAddress = "";
			latText = "";
			lngText = "";
		}
	}

}
