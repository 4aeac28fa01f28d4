// Stand-in for the sign-in SDK's SubscribeMessageTask (common.base.api.task): WeChat's message
// service is not rebuilt, so the answer on the handler (msg.what as given) is a failure (msg.obj null).
package common.base.api.task;

import android.os.Handler;

public class SubscribeMessageTask {
    private final Handler handler;
    private final int what;

    public SubscribeMessageTask(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    public void execute(String url, String json) {
        handler.obtainMessage(what, null).sendToTarget();
    }
}
