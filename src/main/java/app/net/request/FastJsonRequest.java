/*
 * Volley request that decodes the response body as text and maps it onto responseClass with
 * fastjson, handing the object or a VolleyError to the stored listeners. The short constructor
 * always issues a GET with no params, and that is the form GetRequestBuilder queues.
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
import java.util.Map;

public final class FastJsonRequest<T> extends Request<T> {
	public final Response.Listener<T> successListener;
	public final Response.ErrorListener errorListener;
	public String encoding;
	public final Map<String, String> params;
	public Class<T> responseClass;


	/**
	 * @param encoding
	 *            响应体的text编码，为空时使用http header指定的编码
	 */
	public FastJsonRequest(int method, String url, Class<T> responseClass, Map<String, String> params, String encoding, Response.Listener<T> successListener, Response.ErrorListener errorListener) {
		super(method, url, null);
		this.responseClass = responseClass;
		this.params = params;
		this.encoding = encoding;
		this.successListener = successListener;
		this.errorListener = errorListener;
		// Allows an 8000 ms first attempt and one retry; with multiplier 1, Volley's backoff
		// raises the retry's timeout to 16000 ms.
		setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1f));
	}

	public FastJsonRequest(String url, Class<T> responseClass, String encoding, Response.Listener<T> successListener, Response.ErrorListener errorListener) {
		this(Method.GET, url, responseClass, null, encoding, successListener, errorListener);
	}


	/*回调错误信息*/
	@Override
	public void deliverError(VolleyError error) {
		// Either listener may be null, in which case the outcome is dropped.
		if (errorListener != null) errorListener.onErrorResponse(error);
	}

	/*回调正确信息*/
	@Override
	public void deliverResponse(T response) {
		if (successListener != null) successListener.onResponse(response);
	}

	@Override
	public Map<String, String> getParams() throws AuthFailureError {
		return params == null ? super.getHeaders() : params;
	}

	@Override
	public Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// A null body is reported as RedirectError before any decoding is tried.
			if (response.data == null) {
				return Response.error(new RedirectError());
			}
			// An empty or null encoding falls back to the charset in the response headers, which
			// Volley's parser defaults to ISO-8859-1 when none is declared.
			String result = new String(response.data, StringUtils.isEmpty(this.encoding) ? HttpHeaderParser.parseCharset(response.headers) : this.encoding);
			LogUtils.log(result);
			// A body that decodes to an empty string is reported as NetworkError rather than
			// handed to fastjson.
			if (StringUtils.isEmpty(result)) {
				return Response.error(new NetworkError());
			}
			// Cache metadata is built from the response headers, so Volley's cache follows the
			// server's directives for this entry.
			return Response.success(JSON.parseObject(result, responseClass), HttpHeaderParser.parseCacheHeaders(response));

		} catch (JSONException je) {
			// Mapping seen by errorListener: a fastjson failure gives TimeoutError, an unknown
			// charset name gives ParseError, and any other exception gives ServerError.
			return Response.error(new TimeoutError());
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError());
		} catch (Exception e) {
			return Response.error(new ServerError());
		}
	}
}
