/*
 * Static ObjectBox metadata for NoticeDao: the three Property descriptors, the names, entity id 4,
 * the id getter and the cursor factory. NoticeDaoCursor takes its property ids and id getter from
 * these fields, and MyObjectBox registers __INSTANCE.
 */
package com.neusoft.ufolive.dao;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class NoticeDao_ implements EntityInfo<NoticeDao> {

    public static final String __DB_NAME = "NoticeDao";
    /**
     * Must equal the entity id that NoticeDao has in MyObjectBox.
     */
    public static final int __ENTITY_ID = 4;
    public static final String __ENTITY_NAME = "NoticeDao";
    public static final Class<NoticeDao> __ENTITY_CLASS = NoticeDao.class;
    public static final CursorFactory<NoticeDao> __CURSOR_FACTORY = new NoticeDaoCursor.Factory();
    @Internal
    static final NoticeDaoIdGetter __ID_GETTER = new NoticeDaoIdGetter();

    /**
     * Kept above the Property fields, which take it as their entity; static fields initialise in
     * order, so if it came after them it would still be null when they read it.
     */
    public static final NoticeDao_ __INSTANCE = new NoticeDao_();

    /**
     * The second number is the property id, matching MyObjectBox. The first is the position in
     * __ALL_PROPERTIES.
     */
    public static final Property<NoticeDao> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<NoticeDao> userName = new Property<>(__INSTANCE, 1, 2, String.class, "userName");

    /**
     * Position 2 but property id 4. The cursor writes under the id, so this must stay equal to the
     * noticeMaxId id in MyObjectBox.
     */
    public static final Property<NoticeDao> noticeMaxId = new Property<>(__INSTANCE, 2, 4, int.class, "noticeMaxId");

    /**
     * Array order follows the position numbers 0, 1 and 2.
     */
    @SuppressWarnings("unchecked")
    public static final Property[] __ALL_PROPERTIES = {
            id,
            userName,
            noticeMaxId
    };

    public static final Property __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<NoticeDao> getEntityClass() {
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
    public IdGetter<NoticeDao> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<NoticeDao> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class NoticeDaoIdGetter implements IdGetter<NoticeDao> {
        @Override
        public long getId(NoticeDao object) {
            return object.id;
        }
    }


}
