/*
 * Describes the TotalNoticeDao entity to ObjectBox: its store name, entity id 6, the eleven
 * persisted properties in column order, which one is the id, and how to read ids and create
 * cursors. The box reaches these static fields through the EntityInfo getters, so each getter
 * returns a shared constant and nothing is computed per call. Queries can name fields through the
 * public Property constants.
 */
package com.neusoft.ufolive.dao;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class TotalNoticeDao_ implements EntityInfo<TotalNoticeDao> {

    public static final String __DB_NAME = "TotalNoticeDao";

    public static final int __ENTITY_ID = 6;

    public static final String __ENTITY_NAME = "TotalNoticeDao";

    public static final Class<TotalNoticeDao> __ENTITY_CLASS = TotalNoticeDao.class;

    public static final CursorFactory<TotalNoticeDao> __CURSOR_FACTORY = new TotalNoticeDaoCursor.Factory();

    @Internal
    static final TotalNoticeDaoIdGetter __ID_GETTER = new TotalNoticeDaoIdGetter();

    /**
     * Must be created before the Property fields below, because each Property is built with this
     * instance and static fields initialize in textual order; declared lower, they would receive
     * null.
     */
    public final static TotalNoticeDao_ __INSTANCE = new TotalNoticeDao_();

    /**
     * Arguments are ordinal, property id, Java type and name; the trailing true marks this as the
     * id property. Across the fields, ordinals run 0 to 10 and property ids run 1 to 11.
     */
    public final static Property<TotalNoticeDao> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<TotalNoticeDao> noticeId = new Property<>(__INSTANCE, 1, 2, int.class, "noticeId");

    public final static Property<TotalNoticeDao> title = new Property<>(__INSTANCE, 2, 3, String.class, "title");

    public final static Property<TotalNoticeDao> type = new Property<>(__INSTANCE, 3, 4, int.class, "type");

    public final static Property<TotalNoticeDao> message = new Property<>(__INSTANCE, 4, 5, String.class, "message");

    public final static Property<TotalNoticeDao> pic = new Property<>(__INSTANCE, 5, 6, String.class, "pic");

    public final static Property<TotalNoticeDao> param = new Property<>(__INSTANCE, 6, 7, String.class, "param");

    public final static Property<TotalNoticeDao> date = new Property<>(__INSTANCE, 7, 8, String.class, "date");

    public final static Property<TotalNoticeDao> delete = new Property<>(__INSTANCE, 8, 9, boolean.class, "delete");

    public final static Property<TotalNoticeDao> isRead = new Property<>(__INSTANCE, 9, 10, boolean.class, "isRead");

    public final static Property<TotalNoticeDao> userName = new Property<>(__INSTANCE, 10, 11, String.class, "userName");

    /**
     * Kept in ordinal order, so each property's index in this array equals the first argument it
     * was constructed with.
     */
    public final static Property[] __ALL_PROPERTIES = {
        id,
        noticeId,
        title,
        type,
        message,
        pic,
        param,
        date,
        delete,
        isRead,
        userName
    };

    /**
     * The id property is the same object as id, so comparisons by identity against it succeed.
     */
    public final static Property __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<TotalNoticeDao> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<TotalNoticeDao> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<TotalNoticeDao> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class TotalNoticeDaoIdGetter implements IdGetter<TotalNoticeDao> {
        /**
         * Returns the entity's id field as held in the object, with no lookup in the store.
         */
        @Override
        public long getId(TotalNoticeDao object) {
            return object.id;
        }
    }
}
