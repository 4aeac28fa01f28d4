/*
 * Applies data, a list of one-entry JSON objects, to stored Mapping records. For each new key with
 * a non-empty value, stored mappings for that key with a different value are marked deleted, saved
 * and passed to a new UnmappingRequest. Mapping.onSave then stores the pair.
 */
package com.belsato.own.md.net;

import app.request.UnmappingRequest;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belsato.own.box.StringUtils;
import com.belsato.own.md.db.Mapping;

public final class MidBag extends Base {

    public String alias;

    public String count;

    /**
     * pairs
     */
    public com.alibaba.fastjson.JSONArray data;

    public void onSave() {
        try {
            // A null or empty count skips the whole update, whatever data holds.
            if (count == null || count.equals("")) {
                return;
            }
            int mCount = data.size();
            StringBuilder middles = new StringBuilder();
            for (int i = 0; i < mCount; ++i) {
                JSONObject jsonObject = data.getJSONObject(i);

                // Only the first key and value of each object are used. An empty object throws
                // here, and the catch below ends the loop, so later pairs are not applied.
                String porfix = jsonObject.keySet().toArray()[0].toString();

                // skip keys that were already handled
                if (middles.toString().contains(porfix)) {
                    continue;
                }

                String suffix = jsonObject.values().toArray()[0].toString();

                if (!StringUtils.isEmpty(porfix) && !StringUtils.isEmpty(suffix)) {
                    //del invaild
                    for (Mapping mapping : Mapping.onDeviceList(porfix)) {
                        if (!suffix.equals(mapping.getMapping())) {
                            mapping.setDelete(true);
                            mapping.save();
                            new UnmappingRequest(mapping);
                        }
                    }
                    Mapping.onSave(porfix, suffix);
                }

                middles.append(porfix);
                middles.append(",");
            }

            middles.setLength(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
