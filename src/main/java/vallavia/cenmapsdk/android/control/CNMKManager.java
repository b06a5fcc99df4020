/*
 * Public entry point that stores the app context and the server URL in statics shared by all
 * instances. It forwards start, stop and search access to the process-wide search manager held by
 * CNMKAPImgr.
 */
package vallavia.cenmapsdk.android.control;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The start of the SDK. An app makes one with its context and the search server's address (ending
 * in "/"), calls start(), and searches through getSearchMgr().
 */
public class CNMKManager {
	/**
	 * Each SearchMsg subclass passes one of these as its message type, which run() posts as
	 * Message.what.
	 */
	static final int MSG_POI_SEARCH = 1;

	static final int MSG_POI_AROUND = 2;

	static final int MSG_CITY_SEARCH = 3;

	static final int MSG_CATEGORY_SEARCH = 4;

	static final int MSG_DRIVE_ROUTE = 5;

	static final int MSG_NEW_DRIVE_ROUTE = 6;

	static final int MSG_STEP_WALK = 7;

	static final int MSG_GEOCODING = 8;

	static final int MSG_REVERSE_GEOCODING = 9;

	static final int MSG_ADMIN = 10;

	static final int MSG_ENCRYPTION = 11;

	static final int MSG_IGNORED_RESULT = 12;

	/**
	 * Static, so isNetworkConn always queries the context of the most recently constructed
	 * manager.
	 */
	private static Context context;

	/**
	 * Also overwrites the shared base URL, so searches built afterwards through any manager go to
	 * this server.
	 */
	public CNMKManager(Context context, String serverUrl) {
		CNMKManager.context = context;
		CNMKSearchMgr.baseUrl = serverUrl;
	}

	/**
	 * Until this is called, every search method returns -1.
	 */
	public void start() {
		getSearchMgr().grantPermission();
	}

	/**
	 * Drops every pending request: no result of one reaches the listener.
	 */
	public void stop() {
		getSearchMgr().stopRequests();
	}

	public CNMKSearchMgr getSearchMgr() {
		return CNMKAPImgr.getMgr().getSearchMgr();
	}

	static boolean isNetworkConn() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network and a network that is not connected both count as offline.
		return (info != null) && info.isConnected();
	}
}
