/*
 * Supplies ObjectBox with the metadata for UmengTagDao: store name, entity id 7, three properties
 * with their ordinals and ids, the id property, an id getter and the cursor factory.
 * UmengTagDaoCursor reads the property ids and the id getter from here, and the box obtains
 * cursors through the factory constant, so both classes must agree on these values.
 */
package com.neusoft.ufolive.dao;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class UmengTagDao_ implements EntityInfo<UmengTagDao> {

    public static final String __DB_NAME = "UmengTagDao";

    public static final int __ENTITY_ID = 7;

    public static final String __ENTITY_NAME = "UmengTagDao";

    public static final Class<UmengTagDao> __ENTITY_CLASS = UmengTagDao.class;

    public static final CursorFactory<UmengTagDao> __CURSOR_FACTORY = new UmengTagDaoCursor.Factory();

    @Internal
    static final UmengTagDaoIdGetter __ID_GETTER = new UmengTagDaoIdGetter();

    /**
     * Declared ahead of the Property fields because each of them is built with this instance
     * during static initialization.
     */
    public final static UmengTagDao_ __INSTANCE = new UmengTagDao_();

    /**
     * Ordinal 0, property id 1, flagged as the id property; userName and tags follow as ordinals 1
     * and 2 with ids 2 and 3.
     */
    public final static Property<UmengTagDao> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<UmengTagDao> userName = new Property<>(__INSTANCE, 1, 2, String.class, "userName");

    public final static Property<UmengTagDao> tags = new Property<>(__INSTANCE, 2, 3, String.class, "tags");

    public final static Property[] __ALL_PROPERTIES = {
        id,
        userName,
        tags
    };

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
    public Class<UmengTagDao> getEntityClass() {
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
    public IdGetter<UmengTagDao> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UmengTagDao> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class UmengTagDaoIdGetter implements IdGetter<UmengTagDao> {
        @Override
        public long getId(UmengTagDao object) {
            return object.id;
        }
    }
}
