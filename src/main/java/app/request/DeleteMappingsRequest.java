/*
 * Posts a batch delete of push mappings, joining their ids into one comma-separated mids field.
 * The reply goes to a NetStateHelper.DeleteMappingsListener, and no error listener is passed.
 */
package app.request;

import app.net.request.PostRequestBuilder;
import com.belsato.own.box.NetStateHelper;
import com.belsato.own.md.db.Mapping;
import com.belsato.own.md.net.Base;

import java.util.ArrayList;

public final class DeleteMappingsRequest extends PostRequestBuilder<Base> {

    public DeleteMappingsRequest(final ArrayList<Mapping> mappings) {
        super("http://push.service.example/icp/delmappings.html", Base.class,
                new NetStateHelper.DeleteMappingsListener(), null);
        // An empty list leaves values and keys unset and skips prepare().
        if (!mappings.isEmpty()) {
            values = new String[] {
                    "ANDROID",
                    joinMappingIds(mappings)
            };
            keys = new String[] {
                    "platform",
                    "mids"
            };
            prepare();
        }
    }

    /**
     * Builds the id list and, in the same loop, marks each Mapping deleted and saves it. The local
     * records therefore change when the request is built, before any reply arrives. Ids a, b, c
     * give "a,b,c", with no trailing comma.
     */
    private String joinMappingIds(final ArrayList<Mapping> mappings) {
        final StringBuilder idBuilder = new StringBuilder();
        final int size = mappings.size();
        for (int index = 0; index < size; index++) {
            final Mapping mapping = mappings.get(index);
            idBuilder.append(mapping.getMapping());
            if (index != size - 1) idBuilder.append(",");
            mapping.setDelete(true);
            mapping.save();
        }
        return idBuilder.toString();
    }

}
