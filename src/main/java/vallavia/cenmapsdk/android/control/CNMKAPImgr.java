/*
 * Process-wide singleton that joins the worker queue to the main thread. Requests run on
 * RequestQueue's thread, and postMessage carries their outcome to CNMKSearchMgr.dispatchMessage on
 * the main looper.
 */
package vallavia.cenmapsdk.android.control;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds the one search manager and the request queue, and hands each message that a request posts
 * from the worker thread to the search manager on the main thread.
 */
class CNMKAPImgr {
	private static CNMKAPImgr mgr = null;

	private final CNMKSearchMgr searchMgr = new CNMKSearchMgr();

	private final RequestQueue requestQueue = new RequestQueue();

	private final Handler handler = new Handler(Looper.getMainLooper(), msg -> searchMgr.dispatchMessage(msg));

	/**
	 * Synchronized so that concurrent first calls create only one instance, and so only one worker
	 * thread and one search manager.
	 */
	static synchronized CNMKAPImgr getMgr() {
		if (mgr == null) {
			mgr = new CNMKAPImgr();
		}
		return mgr;
	}

	CNMKSearchMgr getSearchMgr() {
		return searchMgr;
	}

	RequestQueue getRequestQueue() {
		return requestQueue;
	}

	void postMessage(int what, Object obj) {
		// Callable from the worker thread; the message is queued on the main looper and handled
		// there later.
		handler.obtainMessage(what, obj).sendToTarget();
	}
}
