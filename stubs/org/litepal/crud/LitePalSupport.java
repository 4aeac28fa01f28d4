// Stand-in for LitePal's LitePalSupport (org.litepal.crud): the base of the stored models.
// save() inserts a new row or rewrites the row this object came from; delete() removes it.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {
    /** Row id of this object, 0 while it is not saved. */
    private long baseObjId;

    public boolean save() {
        // Exceptions reach the caller here, for example when litepal.xml can't be read, unlike
        // LitePal, whose save() catches them and returns false.
        return LitePal.saveModel(this);
    }

    public int delete() {
        return LitePal.deleteModel(this);
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public long getBaseObjId() {
        return baseObjId;
    }

    public void assignBaseObjId(long id) {
        baseObjId = id;
    }
}
