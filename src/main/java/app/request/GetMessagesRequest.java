/*
 * Posts a request for one page of messages for the current user. The user id comes from OWN.own(),
 * and page and time are sent as given. Unlike most requests here, it sends no platform field and
 * no access token.
 */
package app.request;

import app.net.request.EmptyErrorListener;
import app.net.request.PostRequestBuilder;
import com.belsato.own.app.OWN;
import com.belsato.own.md.net.NewsArray;

public final class GetMessagesRequest extends PostRequestBuilder<NewsArray> {

    public GetMessagesRequest(final int page, final String time, final EmptyErrorListener<NewsArray> listener) {
        super("http://push.service.example/icp/getMessage", NewsArray.class, listener, listener);
        values = new String[] {
                String.valueOf(OWN.own().getUserID()),
                String.valueOf(page),
                time
        };
        keys = new String[] {
                "userId",
                "pageNum",
                "time"
        };
        prepare();
    }

}
