/*
 * Collects POST parameters, optional headers and optional file bytes, then queues a
 * MultipartRequest. The caller sets keys and values, and optionally bodyBytes or fileBytes with
 * fileNames, then calls prepare, which builds the log prefixes and runs post; post turns the
 * arrays into a map, logs them and dispatches by which file fields are set.
 */
package app.net.request;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.belsato.own.box.LogUtils;
import com.belsato.own.box.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PostRequestBuilder<T> {

	public String url;
	public String charset = "UTF-8";
	public Class<T> responseClass;
	public Response.Listener<T> listener;
	public Response.ErrorListener errorListener;


	public String[] keys;
	public String[] values;
	public byte[] bodyBytes;/*包含文件的二进制内容*/
	public ArrayList<byte[]> fileBytes;/*支持多个二进制文件*/
	public ArrayList<String> fileNames;/*多个二进制文件名*/

	public int paramCount;
	public String[] keyPrefixes;

	public String contentType;


	public Map<String, String> headers;

	public PostRequestBuilder(String url, Class<T> responseClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		StringUtils.currentTimeSeconds();
		this.url = url;
		this.responseClass = responseClass;
		this.listener = listener;
		this.errorListener = errorListener;
	}

	public void prepare() {
		// keys must be set before prepare, since a null array throws here, and values must be at
		// least as long as keys.
		paramCount = keys.length;
		keyPrefixes = new String[paramCount];
		for (int i = 0; i < paramCount; i++) {
			if (i == 0) {
				keyPrefixes[i] = keys[i] + "=";
			} else {
				keyPrefixes[i] = "&" + keys[i] + "=";
			}
		}
		post();
	}

	public void post() {
		HashMap<String, String> params = new HashMap<>();
		for (int i = 0; i < paramCount; i++) {
			// A repeated key keeps only its last value in the map, though the log line still shows
			// every pair.
			params.put(keys[i], values[i]);
		}
		logParams();
		dispatch(params);
	}

	public void logParams() {
		LogUtils.log("-------------Post-------------");
		LogUtils.log(url);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < paramCount; i++) {
			sb.append(keyPrefixes[i]);
			// Values are logged as given, not URL-encoded, since this string only goes to the log.
			sb.append(values[i]);
		}
		LogUtils.log("参数: " + sb.toString());
	}

	public void dispatch(HashMap<String, String> params) {
		// Only the plain path passes headers and charset; both file paths drop them, and charset
		// is used only to decode the response.
		if (bodyBytes == null && fileBytes == null) {
			RequestQueue queue = RequestQueueHolder.getQueue();
			queue.add(new MultipartRequest<T>(url, responseClass, headers, params, charset, listener, errorListener));
		} else {
			if (bodyBytes != null) {
				RequestQueue queue = RequestQueueHolder.getQueue();
				// The contentType field is passed in the fileName slot, so it becomes the file
				// name of the "file" part; bodyBytes wins if fileBytes is also set.
				queue.add(new MultipartRequest<T>(url, responseClass, params, bodyBytes, contentType, listener, errorListener));
			} else {
				RequestQueue queue = RequestQueueHolder.getQueue();
				queue.add(new MultipartRequest<T>(url, responseClass, params, fileBytes, fileNames, listener, errorListener));
			}
		}

	}


}
