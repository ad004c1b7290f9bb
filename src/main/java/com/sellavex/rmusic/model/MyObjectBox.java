/*
 * Describes the stored schema for two entities, PlaylistModel and TrackModel, and returns a
 * BoxStoreBuilder that knows both. getModel records each entity and property as an id paired with
 * a long value, then builds the whole model into a byte array that the builder takes. builder()
 * then registers each entity's info object so their cursors can be created.
 */
package com.sellavex.rmusic.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Helper to initialize ObjectBox.
 */
public class MyObjectBox {

    /**
     * Builder with basic setup, such as registering entities.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(PlaylistModel_.__INSTANCE);
        builder.entity(TrackModel_.__INSTANCE);
        return builder;
    }

    /**
     * Model data for all entities.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // These last-id pairs repeat the highest ones used below: entity 2 is TrackModel, index 1
        // is the playlistId index, and there are no standalone relations, so adding an entity,
        // property or index means updating them too.
        modelBuilder.lastEntityId(2, 3094874222486322795L);
        modelBuilder.lastIndexId(1, 6438061771018373218L);
        modelBuilder.lastRelationId(0, 0L);

        // PlaylistModel
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PlaylistModel");
        entityBuilder.id(1, 3676608174951461697L).lastPropertyId(2, 5835512551611859587L);
        entityBuilder.flags(1);
        entityBuilder.property("name", 9 /* String */)
                .id(1, 7953870419902762860L);
        entityBuilder.property("id", 6 /* long */).id(2, 5835512551611859587L)
                .flags(133);
        entityBuilder.entityDone();

        // TrackModel
        entityBuilder = modelBuilder.entity("TrackModel");
        entityBuilder.id(2, 3094874222486322795L).lastPropertyId(12, 4238980409122223241L);
        entityBuilder.flags(1);
        entityBuilder.property("title", 9 /* String */)
                .id(1, 5232030265265893923L);
        entityBuilder.property("duration", 6 /* long */).id(2, 3025928325680802800L)
                .flags(4 /* NOT_NULL */);
        entityBuilder.property("albumName", 9 /* String */)
                .id(3, 227979801441769176L);
        entityBuilder.property("albumID", 9 /* String */)
                .id(4, 319660470961860012L);
        entityBuilder.property("artistName", 9 /* String */)
                .id(5, 8906102245261169234L);
        entityBuilder.property("artistID", 9 /* String */)
                .id(6, 192798421136676435L);
        entityBuilder.property("ArtistArt", 9 /* String */)
                .id(7, 7407928652478758034L);
        entityBuilder.property("artworkUrl", 9 /* String */)
                .id(8, 5238223481478442616L);
        entityBuilder.property("id", 6 /* long */).id(9, 5924603309176440710L)
                .flags(133);
        entityBuilder.property("songdata", 23 /* ByteArray */)
                .id(10, 3358360759371311202L);
        entityBuilder.property("imagedata", 23 /* ByteArray */)
                .id(11, 6393978775357250882L);
        // A to-one link stored in the playlistId column, naming PlaylistModel as the target and
        // playlist as the field that holds it; it carries the only index in the model.
        entityBuilder.property("playlistId", "PlaylistModel", "playlist", 11 /* Relation */)
                .id(12, 4238980409122223241L).flags(1548)
                .indexId(1, 6438061771018373218L);
        entityBuilder.entityDone();

        return modelBuilder.build();
    }
}
