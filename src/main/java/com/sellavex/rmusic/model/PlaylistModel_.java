/*
 * Static metadata ObjectBox uses for PlaylistModel: its names, entity id, properties, id property,
 * cursor factory and the to-many link to tracks. The getters only return these constants. Changing
 * one means keeping it in step with MyObjectBox, where entity 1 and property ids 1 and 2 are
 * declared the same way.
 */
package com.sellavex.rmusic.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.List;

public final class PlaylistModel_ implements EntityInfo<PlaylistModel> {

    public static final Class<PlaylistModel> __ENTITY_CLASS = PlaylistModel.class;

    public static final String __DB_NAME = "PlaylistModel";

    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "PlaylistModel";

    public static final CursorFactory<PlaylistModel> __CURSOR_FACTORY = new PlaylistModelCursor.Factory();

    @Internal
    static final PlaylistModelIdGetter __ID_GETTER = new PlaylistModelIdGetter();

    public final static PlaylistModel_ __INSTANCE = new PlaylistModel_();

    /**
     * The arguments are position in the property list, property id, type and name; name is
     * position 0 with id 1, as in the model's name property.
     */
    public final static Property name = new Property(0, 1, String.class, "name");

    /**
     * The true flag marks id as the id property, which __ID_PROPERTY also points to.
     */
    public final static Property id = new Property(1, 2, long.class, "id", true, "id");

    public final static Property[] __ALL_PROPERTIES = new Property[]{
            name,
            id
    };

    public final static Property __ID_PROPERTY = id;

    /**
     * The tracks that belong to a playlist are found through TrackModel's playlistId column. The
     * two getters give the list on the playlist side and the ToOne on the track side, so the
     * relation can be read or updated from either end.
     */
    @SuppressWarnings("unchecked")
    public final static RelationInfo<TrackModel> listTrackdb = new RelationInfo<>(__INSTANCE, TrackModel_.__INSTANCE,
            new ToManyGetter<PlaylistModel>() {
                @Override
                public List<TrackModel> getToMany(PlaylistModel entity) {
                    return entity.listTrackdb;
                }
            },
            TrackModel_.playlistId,
            new ToOneGetter<TrackModel>() {
                @Override
                public ToOne<PlaylistModel> getToOne(TrackModel entity) {
                    return entity.playlist;
                }
            }
    );

    @Internal
    static final class PlaylistModelIdGetter implements IdGetter<PlaylistModel> {
        @Override
        public long getId(PlaylistModel object) {
            return object.getId();
        }
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<PlaylistModel> getEntityClass() {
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
    public IdGetter<PlaylistModel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<PlaylistModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }


}
