package vallavia.cenmapsdk.android.control;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * Fetches one URL. Like Android's own HTTP stack, it percent-encodes the spaces and the characters
 * outside ASCII of the URL, so a key such as "coffee shop" reaches the server intact.
 */
class HttpFetcher {
	private HttpURLConnection connection = null;

	private byte[] bytes = null;

	/**
	 * Returns false when no connection can be made.
	 */
	boolean connect(String url) {
		try {
			URL u = new URL(url);
			URI uri = new URI(u.getProtocol(), u.getAuthority(), u.getPath(), u.getQuery(), null);
			connection = (HttpURLConnection) new URL(uri.toASCIIString()).openConnection();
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
		if (status >= 400) {
			throw new IOException("HTTP " + status + " from " + connection.getURL());
		}
		try (InputStream in = connection.getInputStream()) {
			bytes = in.readAllBytes();
		}
	}

	byte[] getBytes() {
		return bytes;
	}
}
