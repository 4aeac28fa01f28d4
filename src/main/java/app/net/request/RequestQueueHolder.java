/*
 * Holds the single Volley RequestQueue that every builder uses; init must run once before any
 * getQueue call.
 */
package app.net.request;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public final class RequestQueueHolder {
	public static RequestQueue requestQueue;

	public static void init(Context context) {
		synchronized (RequestQueueHolder.class) {
			if (requestQueue == null) {
				synchronized (RequestQueueHolder.class) {
					if (requestQueue == null) {
						// The disk cache is capped at 50 * 1024 * 1024 = 52428800 bytes.
						requestQueue = Volley.newRequestQueue(context, 50 * 1024 * 1024);
					}
				}
			}
			// start is called on every init, even when the queue already existed.
			requestQueue.start();
		}
	}


	public static RequestQueue getQueue() {
		if (requestQueue == null) {
			throw new RuntimeException("请先初始化queue");
		}
		return requestQueue;
	}

}
