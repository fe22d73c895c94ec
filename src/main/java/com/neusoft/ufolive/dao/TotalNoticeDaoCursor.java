/*
 * ObjectBox cursor for TotalNoticeDao. Its six string fields exceed the three string slots of one
 * collect313311 call, so put writes four strings in a first call and the rest in a second call,
 * which finishes the object and returns its id. Factory builds the cursor for the store.
 */
package com.neusoft.ufolive.dao;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class TotalNoticeDaoCursor extends Cursor<TotalNoticeDao> {
    private static final TotalNoticeDao_.TotalNoticeDaoIdGetter ID_GETTER = TotalNoticeDao_.__ID_GETTER;


    private static final int __ID_noticeId = TotalNoticeDao_.noticeId.id;
    private static final int __ID_title = TotalNoticeDao_.title.id;
    private static final int __ID_type = TotalNoticeDao_.type.id;
    private static final int __ID_message = TotalNoticeDao_.message.id;
    private static final int __ID_pic = TotalNoticeDao_.pic.id;
    private static final int __ID_param = TotalNoticeDao_.param.id;
    private static final int __ID_date = TotalNoticeDao_.date.id;
    private static final int __ID_delete = TotalNoticeDao_.delete.id;
    private static final int __ID_isRead = TotalNoticeDao_.isRead.id;
    private static final int __ID_userName = TotalNoticeDao_.userName.id;

    public TotalNoticeDaoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TotalNoticeDao_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(TotalNoticeDao entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(TotalNoticeDao entity) {
        String title = entity.title;
        // Each string whose value is null gets property id 0, so that slot is skipped.
        int __id2 = title != null ? __ID_title : 0;
        String message = entity.message;
        int __id4 = message != null ? __ID_message : 0;
        String pic = entity.pic;
        int __id5 = pic != null ? __ID_pic : 0;
        String param = entity.param;
        int __id6 = param != null ? __ID_param : 0;

        // PUT_FLAG_FIRST opens the put and passes 0 as the key; the id is only given in the
        // closing call.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id2, title, __id4, message, __id5, pic, __id6, param);

        String date = entity.date;
        int __id7 = date != null ? __ID_date : 0;
        String userName = entity.userName;
        int __id10 = userName != null ? __ID_userName : 0;

        // PUT_FLAG_COMPLETE ends the same put, so this call must come after the first one.
        // noticeId, type and delete go in the long slots (delete as 1 or 0), and isRead goes in
        // the first int slot.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id7, date, __id10, userName, 0, null, 0, null, __ID_noticeId, entity.noticeId,
                __ID_type, entity.type, __ID_delete, entity.delete ? 1 : 0, __ID_isRead, entity.isRead ? 1 : 0,
                0, 0, 0, 0, 0, 0, 0, 0);

        // As in the other cursors, an id of 0 gets a new id, which is written back so later puts
        // update the same row.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<TotalNoticeDao> {
        @Override
        public Cursor<TotalNoticeDao> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new TotalNoticeDaoCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
