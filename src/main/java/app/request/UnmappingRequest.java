/*
 * Removes one push mapping, choosing which identifier to send from the Mapping's mode. The UnMap
 * reply goes to a NetStateHelper.UnmappingListener built for that same mapping, and no error
 * listener is passed.
 */
package app.request;

import app.net.request.PostRequestBuilder;
import com.belsato.own.box.NetStateHelper;
import com.belsato.own.box.StringUtils;
import com.belsato.own.md.db.Mapping;
import com.belsato.own.md.net.UnMap;

public final class UnmappingRequest extends PostRequestBuilder<UnMap> {

    public UnmappingRequest(final Mapping mapping) {
        super("http://push.service.example/icp/unmapping.html", UnMap.class,
                new NetStateHelper.UnmappingListener(mapping), null);
        // Mode 1 unmaps by device id, mode 2 by friend and device, and mode 0 by mapping id. Any
        // other mode, or an empty id that the chosen mode needs, leaves values and keys unset and
        // prepare() uncalled.
        switch (mapping.getMode()) {
            case 1: {
                final String did = mapping.getDevice();
                if (!StringUtils.isEmpty(did)) {
                    values = new String[] {"ANDROID", did};
                    keys = new String[] {"platform", "did"};
                    prepare();
                }
                break;
            }
            case 2: {
                final String did = mapping.getDevice();
                final String user = mapping.getFriend();
                // Both ids must be non-empty. The friend is sent as friendId, ahead of did.
                if (!StringUtils.isEmpty(did) && !StringUtils.isEmpty(user)) {
                    values = new String[] {"ANDROID", user, did};
                    keys = new String[] {"platform", "friendId", "did"};
                    prepare();
                }
                break;
            }
            case 0: {
                final String mid = mapping.getMapping();
                if (!StringUtils.isEmpty(mid)) {
                    values = new String[] {"ANDROID", mid};
                    keys = new String[] {"platform", "mid"};
                    prepare();
                }
                break;
            }
        }
    }


}
