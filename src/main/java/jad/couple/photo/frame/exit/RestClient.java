/*
 * Makes one blocking HTTP request to the address given at construction and keeps the body as a
 * UTF-8 string. execute must run before getResponse, and off the main thread, since it waits on
 * the network for up to 10 seconds to connect and 10 seconds to read.
 */
package jad.couple.photo.frame.exit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one url; the body is kept for getResponse().
 */
public class RestClient {

	private String url;
	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	// Request 0 is GET, the only one the app makes. A failed request leaves the response null.
	public void execute(int request_method) {
		// Cleared first, so a failed second call does not leave the earlier body behind.
		response = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			// Any status other than 200 leaves the response null, the same as an IOException.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream input = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int read; (read = input.read(buffer)) != -1;) {
					body.write(buffer, 0, read);
				}
				input.close();
				response = body.toString("UTF-8");
			}
			connection.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getResponse() {
		return response;
	}
}
