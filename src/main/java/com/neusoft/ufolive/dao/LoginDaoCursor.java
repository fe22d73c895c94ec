/*
 * ObjectBox cursor for LoginDao. put writes userName, token and isLogin in one native collect call
 * and stores the assigned id back on the entity; the nested Factory lets the store build this
 * cursor.
 */
package com.neusoft.ufolive.dao;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class LoginDaoCursor extends Cursor<LoginDao> {
    private static final LoginDao_.LoginDaoIdGetter ID_GETTER = LoginDao_.__ID_GETTER;


    private static final int __ID_userName = LoginDao_.userName.id;
    private static final int __ID_isLogin = LoginDao_.isLogin.id;
    private static final int __ID_token = LoginDao_.token.id;

    public LoginDaoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, LoginDao_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(LoginDao entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(LoginDao entity) {
        String userName = entity.userName;
        // A property id of 0 makes the collect call skip the slot, so a null userName or token is
        // stored as absent rather than written.
        int __id1 = userName != null ? __ID_userName : 0;
        String token = entity.token;
        int __id3 = token != null ? __ID_token : 0;

        // Slots run strings, byte array, longs, ints, float, double; isLogin goes in the first
        // long slot as 1 or 0.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, userName, __id3, token, 0, null, 0, null, __ID_isLogin, entity.isLogin ? 1 : 0,
                0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0);

        // An id of 0 on entry asks the store for a new id, and writing it back makes a later put
        // of the same object update that row.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<LoginDao> {
        @Override
        public Cursor<LoginDao> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new LoginDaoCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
