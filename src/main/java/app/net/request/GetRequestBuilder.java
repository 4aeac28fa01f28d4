/*
 * Builds a GET URL from parallel key and value arrays and queues a FastJsonRequest for it. prepare
 * precomputes the "key=" and "&key=" prefixes, then calls send, which encodes the values, appends
 * them to url and adds the request to the shared queue.
 */
package app.net.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

public class GetRequestBuilder<T> {

	public String url;
	public String charset = "UTF-8";
	public Class<T> responseClass;
	public Response.Listener<T> listener;
	public Response.ErrorListener errorListener;
	public String[] keys;
	public String[] values;
	public String query;
	public int paramCount;
	public String[] keyPrefixes;

	public GetRequestBuilder(String url, Class<T> responseClass, String encoding, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		this.url = url;
		this.responseClass = responseClass;
		this.listener = listener;
		this.errorListener = errorListener;
		this.charset = encoding;
	}

	public void prepare() {
		if (keys != null) {
			paramCount = keys.length;
			keyPrefixes = new String[paramCount];
			for (int i = 0; i < paramCount; i++) {
				if (i == 0) {
					keyPrefixes[i] = keys[i] + "=";
				} else {
					keyPrefixes[i] = "&" + keys[i] + "=";
				}
			}
		}
		// send relies on paramCount and keyPrefixes set here, so calling send directly with keys
		// set but prepare skipped uses a stale or null prefix array.
		send();
	}

	public String buildQuery() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < paramCount; i++) {
			sb.append(keyPrefixes[i]);
			// values must be at least as long as keys; for example keys {"a","b"} and values
			// {"1","x y"} give "a=1&b=x+y", and a null value becomes "null".
			sb.append(encodeValue(values[i]));
		}
		return sb.toString();
	}

	private String encodeValue(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), charset);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void send() {
		if (keys != null) {
			query = buildQuery();
		}
		RequestQueue queue = RequestQueueHolder.getQueue();
		// The query is appended to url with no separator, so url must already end with "?" or a
		// suitable joiner.
		FastJsonRequest<T> request = new FastJsonRequest<T>(keys == null ? url : url + query, this.responseClass, charset, this.listener, this.errorListener);
		queue.add(request);
	}


}
