// Stand-in for the payment SDK's OrderInfoTask (common.base.api.task), billing: the order query
// is answered on the handler (msg.what as given, msg.obj the JSON text) with the order not paid
// (status 0). No network.
package common.base.api.task;

import android.os.Handler;

import java.util.Map;

public class OrderInfoTask {
    private final Handler handler;
    private final int what;

    public OrderInfoTask(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    /** request: "url"; params: the form (token, orderNo). */
    public void execute(Map<String, String> request, Map<String, String> params) {
        String json = "{\"code\":0,\"data\":{\"status\":0,\"price\":\"0.00\",\"name\":\"\",\"extra\":\"\"}}";
        handler.obtainMessage(what, json).sendToTarget();
    }
}
