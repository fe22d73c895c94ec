/*
 * ObjectBox cursor for NoticeDao. put stores userName and noticeMaxId in a single collect call and
 * writes the assigned id back to the entity; Factory builds the cursor for the store.
 */
package com.neusoft.ufolive.dao;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class NoticeDaoCursor extends Cursor<NoticeDao> {
    private static final NoticeDao_.NoticeDaoIdGetter ID_GETTER = NoticeDao_.__ID_GETTER;


    private static final int __ID_userName = NoticeDao_.userName.id;
    private static final int __ID_noticeMaxId = NoticeDao_.noticeMaxId.id;

    public NoticeDaoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, NoticeDao_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(NoticeDao entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(NoticeDao entity) {
        String userName = entity.userName;
        // A null userName turns its property id to 0, which makes the call skip that slot.
        int __id1 = userName != null ? __ID_userName : 0;

        // noticeMaxId fills the first long slot, after the three string slots and one byte-array
        // slot; the remaining slots are unused pairs of 0.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, userName, 0, null, 0, null, 0, null, __ID_noticeMaxId, entity.noticeMaxId,
                0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0);

        // Writing back the id, which is new when entity.id was 0, lets a later put update the same
        // row.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<NoticeDao> {
        @Override
        public Cursor<NoticeDao> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new NoticeDaoCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
