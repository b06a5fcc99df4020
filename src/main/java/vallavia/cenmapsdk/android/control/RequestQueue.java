/*
 * Single first-in, first-out worker. submit adds to a blocking queue, the daemon thread takes
 * requests and runs them in order, and cancel removes one that is still waiting. A request that
 * has already been taken runs to its end.
 */
package vallavia.cenmapsdk.android.control;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs submitted requests one after another on one worker thread. A request that has not started
 * yet can be cancelled.
 */
class RequestQueue {
	private final LinkedBlockingQueue<SearchRequest> pending = new LinkedBlockingQueue<SearchRequest>();

	RequestQueue() {
		Thread worker = new Thread(() -> {
			try {
				while (true) {
					// take() blocks while the queue is empty; requests run one at a time in the
					// order they were submitted.
					pending.take().run();
				}
			} catch (InterruptedException e) {
				// the worker ends with the process
			}
		}, "cennavisdk_search");
		// A daemon, so this endless thread does not keep the JVM alive.
		worker.setDaemon(true);
		worker.start();
	}

	void submit(SearchRequest request) {
		pending.add(request);
	}

	void cancel(SearchRequest request) {
		// Removes by equals; it does nothing if the request has already been taken by the worker.
		pending.remove(request);
	}
}
