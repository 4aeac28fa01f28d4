/*
 * Volley POST request that sends either ordinary form params or a multipart body holding params
 * plus one or more files, then parses the JSON response into responseClass like FastJsonRequest
 * does. The three short constructors pick the mode by which fields they leave null. getBody
 * assembles a MultipartBuilder only when file data is present, and getBodyContentType reads that
 * same builder, so the body must be built first. PostRequestBuilder chooses among the
 * constructors.
 */
package app.net.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.RedirectError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.belsato.own.box.LogUtils;
import com.belsato.own.box.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

public final class MultipartRequest<T> extends Request<T> {
	public final Response.Listener<T> successListener;
	public final Response.ErrorListener errorListener;
	public Map<String, String> headers;
	public String encoding;
	public final Map<String, String> params;
	public final byte[] fileBytes;
	public final String fileName;
	public final ArrayList<byte[]> fileContents;
	public final ArrayList<String> fileNames;
	public Class<T> responseClass;
	public MultipartBuilder multipartBody;

	/**
	 * Post Request Which Contain RequestHeadParam
	 * @param encoding 响应体的text编码，为空时使用http header指定的编码
	 */
	public MultipartRequest(String url, Class<T> responseClass, Map<String, String> headers, Map<String, String> params, String encoding, Response.Listener<T> successListener, Response.ErrorListener errorListener) {
		// Plain form post: no file data, so Volley encodes params as the body and headers replace
		// the default headers.
		this(Method.POST, url, responseClass, headers, params, null, null, null, null, encoding, successListener, errorListener);
	}

	/**
	 * Post Request Which Contain File
	 * @param fileName 文件名
	 */
	public MultipartRequest(String url, Class<T> responseClass, Map<String, String> params, byte[] fileBytes, String fileName, Response.Listener<T> successListener, Response.ErrorListener errorListener) {
		// Single-file post: no encoding is passed, so the response charset always comes from the
		// headers.
		this(Method.POST, url, responseClass, null, params, fileBytes, fileName, null, null, null, successListener, errorListener);
	}

	/**
	 * Post Request Which Contain Multiply Files
	 */
	public MultipartRequest(String url, Class<T> responseClass, Map<String, String> params, ArrayList<byte[]> fileContents, ArrayList<String> fileNames, Response.Listener<T> successListener, Response.ErrorListener errorListener) {
		this(Method.POST, url, responseClass, null, params, null, null, fileContents, fileNames, null, successListener, errorListener);
	}

	public MultipartRequest(int method, String url, Class<T> responseClass, Map<String, String> headers, Map<String, String> params, byte[] fileBytes, String fileName, ArrayList<byte[]> fileContents, ArrayList<String> fileNames, String encoding, Response.Listener<T> successListener, Response.ErrorListener errorListener) {
		super(method, url, null);
		this.responseClass = responseClass;
		this.headers = headers;
		this.params = params;
		this.fileBytes = fileBytes;
		this.fileName = fileName;
		this.fileContents = fileContents;
		this.fileNames = fileNames;
		this.encoding = encoding;
		this.successListener = successListener;
		this.errorListener = errorListener;
		// The same policy as FastJsonRequest: 8000 ms, then one retry.
		setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1f));
	}


	@Override
	public byte[] getBody() throws AuthFailureError {
		// In both file branches params must be non-null, because its entries are iterated with no
		// check; null values are sent as empty fields.
		if (fileBytes != null || fileContents != null) {
			this.multipartBody = new MultipartBuilder();
			if (fileBytes != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					multipartBody.addField(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
				}
				// The lone file always goes under the part name "file".
				multipartBody.addFile("file", fileName, fileBytes);
			} else {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					multipartBody.addField(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
				}
				int count = fileContents.size();
				int i = 0;
				// i is incremented during the test, so for two files the loop adds "file1" with
				// index 0 and "file2" with index 1, then stops at 2 < 2; fileNames must hold at
				// least as many entries as fileContents.
				while (i++ < count) {
					this.multipartBody.addFile("file" + i, fileNames.get(i - 1), fileContents.get(i - 1));
				}
			}
			// Stores the builder in multipartBody so getBodyContentType can report the boundary
			// that matches these bytes.
			return multipartBody.build();
		} else {
			return super.getBody();
		}

	}

	@Override
	public String getBodyContentType() {
		// For a file request, this reads the builder that getBody created, so it throws a
		// NullPointerException if called before getBody.
		return fileBytes != null || fileContents != null ? multipartBody.contentType() : super.getBodyContentType();
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Custom headers replace Volley's defaults entirely instead of being merged with them.
		return headers == null ? super.getHeaders() : headers;
	}

	@Override
	public Map<String, String> getParams() throws AuthFailureError {
		return params == null ? super.getParams() : params;
	}

	@Override
	public void deliverError(VolleyError error) {
		if (errorListener != null) errorListener.onErrorResponse(error);
	}

	@Override
	public void deliverResponse(T response) {
		if (successListener != null) successListener.onResponse(response);

	}

	@Override
	public Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// From here on, response parsing repeats FastJsonRequest: null body gives
			// RedirectError, empty text NetworkError, bad JSON TimeoutError, unknown charset
			// ParseError, any other exception ServerError.
			if (response.data == null) {
				return Response.error(new RedirectError());
			}
			String result = new String(response.data, StringUtils.isEmpty(this.encoding) ? HttpHeaderParser.parseCharset(response.headers) : this.encoding);
			LogUtils.log(result);
			if (StringUtils.isEmpty(result)) {
				return Response.error(new NetworkError());
			}
			return Response.success(JSON.parseObject(result, responseClass), HttpHeaderParser.parseCacheHeaders(response));
		} catch (JSONException je) {
			return Response.error(new TimeoutError());
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError());
		} catch (Exception e) {
			return Response.error(new ServerError());
		}
	}


}
