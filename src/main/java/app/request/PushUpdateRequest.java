/*
 * Posts whether push is on for one mapping. The mapping id goes as mid and the int push flag as
 * its decimal string, so 1 becomes "1". No access token is sent.
 */
package app.request;

import app.net.request.EmptyErrorListener;
import app.net.request.PostRequestBuilder;
import com.belsato.own.md.net.Base;

public final class PushUpdateRequest extends PostRequestBuilder<Base> {

    public PushUpdateRequest(final String mapping, final int push, final EmptyErrorListener<Base> listener) {
        super("http://push.service.example/icp/updatepush.html", Base.class, listener, listener);
        values = new String[] {
                "ANDROID",

                mapping,
                String.valueOf(push)
        };
        keys = new String[] {
                "platform",
                "mid", "ispush"
        };
        prepare();
    }

}
