/* Stand-in for the org.tommick framework, which no registry serves: posts a form over HTTP. */
package org.tommick.oak.common.utils;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public final class HttpUtils {

	private HttpUtils() {
	}

	/**
	 * Posts the fields as application/x-www-form-urlencoded; true when the server answers 2xx, false
	 * when it refuses or can't be reached. The flag asks to wait for the answer; without it the post
	 * goes out in the background and counts as sent.
	 */
	public static boolean post(String url, String[] fieldNames, String[] values, boolean waitForAnswer) {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < fieldNames.length; i++) {
			if (i > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(fieldNames[i], StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(values[i] == null ? "" : values[i], StandardCharsets.UTF_8));
		}
		try {
			HttpRequest request = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(20))
					.header("Content-Type", "application/x-www-form-urlencoded")
					.POST(HttpRequest.BodyPublishers.ofString(form.toString())).build();
			HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();
			if (!waitForAnswer) {
				client.sendAsync(request, HttpResponse.BodyHandlers.discarding());
				return true;
			}
			int status = client.send(request, HttpResponse.BodyHandlers.discarding()).statusCode();
			return status >= 200 && status < 300;
		} catch (Exception e) {
			return false;
		}
	}
}
