/*
 * One-shot HTTP GET. connect() opens the connection, receive() checks the status and reads the
 * body, and getBytes() returns the body. The calls must come in that order.
 */
package vallavia.cenmapsdk.android.control;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one URL as given: the values in its query come percent-encoded by the request that
 * builds it.
 */
class HttpFetcher {
	private HttpURLConnection connection = null;

	/**
	 * Null until receive() succeeds.
	 */
	private byte[] bytes = null;

	/**
	 * Returns false when no connection can be made.
	 */
	boolean connect(String url) {
		try {
			// openConnection only prepares the connection; connect() makes the network contact, so
			// an unreachable host fails here and is reported as false.
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.connect();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Reads the body. Throws on an HTTP error status.
	 */
	void receive() throws IOException {
		int status = connection.getResponseCode();
		// Checked before reading because getInputStream throws for such codes anyway; for example,
		// 404 becomes "HTTP 404 from <url>".
		if (status >= 400) {
			throw new IOException("HTTP " + status + " from " + connection.getURL());
		}
		try (InputStream in = connection.getInputStream()) {
			// Reads to the end of the stream; try-with-resources closes the stream even if reading
			// fails.
			bytes = in.readAllBytes();
		}
	}

	byte[] getBytes() {
		return bytes;
	}
}
