/*
 * Sets up the ObjectBox store. getModel describes four entities and their properties as a byte
 * model, and builder wraps that model and registers each entity's metadata class. The ids here
 * must agree with the underscore-suffixed metadata classes and with the cursors, which read
 * property ids from those classes.
 */
package com.neusoft.ufolive.dao;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

public class MyObjectBox {


    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // One call for each entity described in getModel, in the same order.
        builder.entity(LoginDao_.__INSTANCE);
        builder.entity(NoticeDao_.__INSTANCE);
        builder.entity(TotalNoticeDao_.__INSTANCE);
        builder.entity(UmengTagDao_.__INSTANCE);

        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Must name the highest entity id in the model, here UmengTagDao's 7 with the same second
        // value.
        modelBuilder.lastEntityId(7, 3191777891293892430L);
        // Matches the single index below, on TotalNoticeDao.noticeId; both use index id 1.
        modelBuilder.lastIndexId(1, 3359559801885699135L);
        // No relations are declared, so both values are 0.
        modelBuilder.lastRelationId(0, 0L);

// LoginDao
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("LoginDao");
        // Entity id 3 equals LoginDao_.__ENTITY_ID, and property ids 1 to 4 below equal those in
        // LoginDao_.
        entityBuilder.id(3, 6982703617077380519L).lastPropertyId(5, 2148638272499090851L);

        entityBuilder.property("id", PropertyType.Long).id(1, 6783986947330740353L)
            .flags(PropertyFlags.ID);

        entityBuilder.property("userName", PropertyType.String).id(2, 1876180776003364506L);

        entityBuilder.property("isLogin", PropertyType.Bool).id(3, 7837396715170161620L)
                .flags(PropertyFlags.NOT_NULL);

        entityBuilder.property("token", PropertyType.String).id(4, 218369339604761508L);


        entityBuilder.entityDone();

// NoticeDao
        entityBuilder = modelBuilder.entity("NoticeDao");
        entityBuilder.id(4, 4488092278896155246L).lastPropertyId(5, 8880555803017923741L);

        entityBuilder.property("id", PropertyType.Long).id(1, 882211490903177191L)
                .flags(PropertyFlags.ID);

        entityBuilder.property("userName", PropertyType.String).id(2, 1759281791482536456L);

        // Property id 4 and position 2 agree with NoticeDao_.noticeMaxId; property ids need not be
        // consecutive.
        entityBuilder.property("noticeMaxId", PropertyType.Int).id(4, 3143469335831110221L)
                .flags(PropertyFlags.NOT_NULL);


        entityBuilder.entityDone();

// TotalNoticeDao
        entityBuilder = modelBuilder.entity("TotalNoticeDao");
        entityBuilder.id(6, 6036699669209593938L).lastPropertyId(11, 7983482314561083901L);

        // Tells ObjectBox to create TotalNoticeDao objects through a no-argument constructor and
        // then set their fields.
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 6968371519275039697L)
                .flags(PropertyFlags.ID);

        entityBuilder.property("noticeId", PropertyType.Int).id(2, 5820123592263341661L)
                .flags(PropertyFlags.NOT_NULL | PropertyFlags.INDEXED).indexId(1, 3359559801885699135L);

        entityBuilder.property("title", PropertyType.String).id(3, 8612435353792572791L);

        entityBuilder.property("type", PropertyType.Int).id(4, 5985845911727446773L)
                .flags(PropertyFlags.NOT_NULL);

        entityBuilder.property("message", PropertyType.String).id(5, 6201353098430114020L);

        entityBuilder.property("pic", PropertyType.String).id(6, 7668834781845567900L);

        entityBuilder.property("param", PropertyType.String).id(7, 8694366211010081094L);

        entityBuilder.property("date", PropertyType.String).id(8, 1140252960872153085L);

        entityBuilder.property("delete", PropertyType.Bool).id(9, 5235649127994053853L)
                .flags(PropertyFlags.NOT_NULL);

        entityBuilder.property("isRead", PropertyType.Bool).id(10, 8575506160068863052L)
                .flags(PropertyFlags.NOT_NULL);

        // Id 11 is the highest property id for this entity and equals lastPropertyId above.
        entityBuilder.property("userName", PropertyType.String).id(11, 7983482314561083901L);


        entityBuilder.entityDone();


        // UmengTagDao
        entityBuilder = modelBuilder.entity("UmengTagDao");
        entityBuilder.id(7, 3191777891293892430L).lastPropertyId(3, 1250464657024441261L);
        entityBuilder.property("id", PropertyType.Long).id(1, 3962814199992172490L)
                .flags(PropertyFlags.ID);
        entityBuilder.property("userName", PropertyType.String).id(2, 4471253958984027761L);
        // The highest property id, 3, matches lastPropertyId for this entity.
        entityBuilder.property("tags", PropertyType.String).id(3, 1250464657024441261L);

        entityBuilder.entityDone();


        // Serialises the model to the byte array that BoxStoreBuilder takes.
        return modelBuilder.build();
    }


}
