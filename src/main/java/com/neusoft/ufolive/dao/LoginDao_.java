/*
 * Static metadata for the LoginDao entity, which ObjectBox reads through EntityInfo: names, the
 * entity id, the four Property descriptors in position order, the id getter and the cursor
 * factory. MyObjectBox registers __INSTANCE, and LoginDaoCursor reads its property ids and its id
 * getter from here.
 */
package com.neusoft.ufolive.dao;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class LoginDao_ implements EntityInfo<LoginDao> {

    public static final String __DB_NAME = "LoginDao";
    /**
     * Must equal the id LoginDao is given in MyObjectBox, which is 3.
     */
    public static final int __ENTITY_ID = 3;
    public static final String __ENTITY_NAME = "LoginDao";
    public static final Class<LoginDao> __ENTITY_CLASS = LoginDao.class;
    /**
     * Factory instance returned by getCursorFactory; the store uses it to create a LoginDaoCursor
     * for each cursor handle.
     */
    public static final CursorFactory<LoginDao> __CURSOR_FACTORY = new LoginDaoCursor.Factory();
    @Internal
    static final LoginDaoIdGetter __ID_GETTER = new LoginDaoIdGetter();

    /**
     * Declared before the Property fields because each of them takes __INSTANCE, and static fields
     * initialise in text order; moved below them, the Property fields would receive null.
     */
    public static final LoginDao_ __INSTANCE = new LoginDao_();

    /**
     * After __INSTANCE, the first number is the position in __ALL_PROPERTIES. The second is the
     * property id, which must equal the one given in MyObjectBox (here 1).
     */
    public static final Property<LoginDao> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<LoginDao> userName = new Property<>(__INSTANCE, 1, 2, String.class, "userName");

    /**
     * A Java boolean, matching the NOT_NULL Bool property in MyObjectBox.
     */
    public static final Property<LoginDao> isLogin = new Property<>(__INSTANCE, 2, 3, boolean.class, "isLogin");


    public static final Property<LoginDao> token = new Property<>(__INSTANCE, 3, 4, String.class, "token");


    /**
     * Order must follow each Property's position number, 0 to 3.
     */
    @SuppressWarnings("unchecked")
    public static final Property[] __ALL_PROPERTIES = {
            id,
            userName,
            isLogin,
            token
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
    public Class<LoginDao> getEntityClass() {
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
    public IdGetter<LoginDao> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<LoginDao> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class LoginDaoIdGetter implements IdGetter<LoginDao> {
        @Override
        public long getId(LoginDao object) {
            return object.id;
        }
    }


}
