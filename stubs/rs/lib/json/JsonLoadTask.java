// rs.lib engine stand-in.
package rs.lib.json;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import rs.lib.task.Task;

public class JsonLoadTask extends Task {
	private final String myUrl;
	private JSONObject myJson;

	public JsonLoadTask(String url) { myUrl = url; }
	public JSONObject getJson() { return myJson; }

	@Override
	protected void doStart() {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			Object result;
			try {
				result = new JSONObject(load());
			} catch (Exception e) {
				result = e;
			}
			final Object r = result;
			handler.post(() -> {
				if (!isRunning()) return;
				if (r instanceof Exception) errorFinish((Exception) r);
				else {
					myJson = (JSONObject) r;
					done();
				}
			});
		}).start();
	}

	private String load() throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(myUrl).openConnection();
		try {
			if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + c.getResponseCode() + ", url=" + myUrl);
			}
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} finally {
			c.disconnect();
		}
	}
}
