/*
 * Writes UmengTagDao objects into ObjectBox through a native cursor: put packs the two string
 * properties into one collect call and copies the returned id back into the entity. Property ids
 * and the id getter come from UmengTagDao_ and are cached once in static fields.
 */
package com.neusoft.ufolive.dao;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class UmengTagDaoCursor extends Cursor<UmengTagDao> {
    private static final UmengTagDao_.UmengTagDaoIdGetter ID_GETTER = UmengTagDao_.__ID_GETTER;

    private final static int __ID_userName = UmengTagDao_.userName.id;
    private final static int __ID_tags = UmengTagDao_.tags.id;

    public UmengTagDaoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UmengTagDao_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(UmengTagDao entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(UmengTagDao entity) {
        String userName = entity.userName;
        // A null string is passed with property id 0, so the store receives no value for that
        // field.
        int __id1 = userName != null ? __ID_userName : 0;
        String tags = entity.tags;
        int __id2 = tags != null ? __ID_tags : 0;

        // flags 3: first and complete write of the object
        long __assignedId = collect313311(cursor, entity.id, 3,
                __id1, userName, __id2, tags,
                0, null, 0, null,
                0, 0L, 0, 0L,
                0, 0L,
                0, 0, 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);
        // An entity put with id 0 gets a new id from the store; writing it back lets a later put
        // update the same object.
        entity.id = __assignedId;

        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<UmengTagDao> {
        @Override
        public Cursor<UmengTagDao> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new UmengTagDaoCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
