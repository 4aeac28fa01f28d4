/*
 * No-op listener for both success and error, for callers that ignore the outcome.
 */
package app.net.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class EmptyErrorListener<T> implements Response.Listener<T>, Response.ErrorListener {
	@Override
	public void onResponse(T response) {

	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}
}
