// Stand-in for the sign-in SDK's AccessTokenTask (common.base.api.task): the WeChat access token
// service is not rebuilt, so the answer on the handler (msg.what as given) is always a failure
// (msg.obj null).
package common.base.api.task;

import android.os.Handler;

public class AccessTokenTask {
    private final Handler handler;
    private final int what;

    public AccessTokenTask(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    public void execute(String url) {
        handler.obtainMessage(what, null).sendToTarget();
    }
}
