/*
 * Defines the TbCache access contract keyed by a cType string and builds two helpers on getEntity.
 * exists is true only for a stored row with non-empty content. addOrUpdate inserts when no row has
 * the type, and otherwise overwrites the found row.
 */
package com.galvovo.novel.novelpackage.database.dao;

import com.galvovo.novel.novelpackage.database.tb.TbCache;
import com.galvovo.novel.novelpackage.util.UtilitySecurity;
import com.galvovo.novel.utils.UtilityException;

public abstract class CacheDao {
    public abstract void insert(TbCache... beans);

    public abstract void delete(TbCache... beans);

    public abstract void update(TbCache... beans);

    public abstract TbCache getEntity(String cType);

    public boolean exists(String cType) {
        TbCache entity = getEntity(cType);
        return entity != null && !UtilitySecurity.isEmpty(entity.cContent);
    }

    public void addOrUpdate(TbCache bean) {
        if (bean == null) {
            return;
        }
        try {
            TbCache entity = getEntity(bean.cType);
            if (entity == null) {
                insert(bean);
            } else {
                // update matches on id, so the stored id is copied first; a fresh bean with id 0
                // would otherwise match no row.
                bean.id = entity.id;
                update(bean);
            }
        } catch (Exception e) {
            // Failures are handed to catchException and not rethrown, so callers get no signal
            // that the write failed.
            UtilityException.catchException(e);
        }
    }
}
