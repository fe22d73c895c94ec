package com.neusoft.ufolive.dao;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Builds the store schema. Every entity registered in builder() must also be described in getModel
 * with matching ids.
 */
public class MyObjectBox {


    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(LoginDao_.__INSTANCE);
        builder.entity(NoticeDao_.__INSTANCE);
        builder.entity(TotalNoticeDao_.__INSTANCE);
        builder.entity(UmengTagDao_.__INSTANCE);

        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Must name the highest entity id in use. 7 is UmengTagDao's id, with the same second
        // value, so new entities take ids above it.
        modelBuilder.lastEntityId(7, 3191777891293892430L);
        // Matches the only index, on TotalNoticeDao.noticeId, with the same second value.
        modelBuilder.lastIndexId(1, 3359559801885699135L);
        modelBuilder.lastRelationId(0, 0L);

// LoginDao
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("LoginDao");
        // lastPropertyId must be at least the highest property id of the entity, and new
        // properties go above it.
        entityBuilder.id(3, 6982703617077380519L).lastPropertyId(5, 2148638272499090851L);

        entityBuilder.property("id", 6).id(1, 6783986947330740353L)
            .flags(1);

        entityBuilder.property("userName", 9).id(2, 1876180776003364506L);

        entityBuilder.property("isLogin", 1).id(3, 7837396715170161620L)
                .flags(4);

        entityBuilder.property("token", 9).id(4, 218369339604761508L);


        entityBuilder.entityDone();

// NoticeDao
        entityBuilder = modelBuilder.entity("NoticeDao");
        entityBuilder.id(4, 4488092278896155246L).lastPropertyId(5, 8880555803017923741L);

        entityBuilder.property("id", 6).id(1, 882211490903177191L)
                .flags(1);

        entityBuilder.property("userName", 9).id(2, 1759281791482536456L);

        // Ids need not be contiguous. 3 is skipped here, and NoticeDao_.noticeMaxId uses 4 as
        // well.
        entityBuilder.property("noticeMaxId", 5).id(4, 3143469335831110221L)
                .flags(4);


        entityBuilder.entityDone();

// TotalNoticeDao
        entityBuilder = modelBuilder.entity("TotalNoticeDao");
        // 11 and its second value equal those of userName, the highest property below.
        entityBuilder.id(6, 6036699669209593938L).lastPropertyId(11, 7983482314561083901L);

        entityBuilder.flags(1);

        entityBuilder.property("id", 6).id(1, 6968371519275039697L)
                .flags(1);

        entityBuilder.property("noticeId", 5).id(2, 5820123592263341661L)
                .flags(12).indexId(1, 3359559801885699135L);

        entityBuilder.property("title", 9).id(3, 8612435353792572791L);

        entityBuilder.property("type", 5).id(4, 5985845911727446773L)
                .flags(4);

        entityBuilder.property("message", 9).id(5, 6201353098430114020L);

        entityBuilder.property("pic", 9).id(6, 7668834781845567900L);

        entityBuilder.property("param", 9).id(7, 8694366211010081094L);

        entityBuilder.property("date", 9).id(8, 1140252960872153085L);

        entityBuilder.property("delete", 1).id(9, 5235649127994053853L)
                .flags(4);

        entityBuilder.property("isRead", 1).id(10, 8575506160068863052L)
                .flags(4);

        entityBuilder.property("userName", 9).id(11, 7983482314561083901L);


        entityBuilder.entityDone();


        // UmengTagDao
        entityBuilder = modelBuilder.entity("UmengTagDao");
        entityBuilder.id(7, 3191777891293892430L).lastPropertyId(3, 1250464657024441261L);
        entityBuilder.property("id", 6).id(1, 3962814199992172490L)
                .flags(1);
        entityBuilder.property("userName", 9).id(2, 4471253958984027761L);
        entityBuilder.property("tags", 9).id(3, 1250464657024441261L);

        entityBuilder.entityDone();


        return modelBuilder.build();
    }


}
