// Stand-in for LitePal's FluentQuery (org.litepal): where(...).order(...).limit(...).find(Class).
package org.litepal;

import java.util.List;

/**
 * Only order and limit exist here; LitePal's FluentQuery also offers select, offset, count and
 * other aggregate methods.
 */
public class FluentQuery {
    final String[] conditions;
    String orderBy;
    String limit;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.query(modelClass, conditions, orderBy, limit);
    }
}
