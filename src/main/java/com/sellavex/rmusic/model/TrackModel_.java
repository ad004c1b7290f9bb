/*
 * Static metadata ObjectBox uses for TrackModel: names, entity id 2, twelve properties, the id
 * property, the cursor factory and the to-one link to a playlist. TrackModelCursor reads the
 * property ids from here. PlaylistModel_ uses playlistId and the playlist getter for its to-many
 * relation, so these values have to match the ids declared in MyObjectBox.
 */
package com.sellavex.rmusic.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

public final class TrackModel_ implements EntityInfo<TrackModel> {

    public static final Class<TrackModel> __ENTITY_CLASS = TrackModel.class;

    public static final String __DB_NAME = "TrackModel";

    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "TrackModel";

    public static final CursorFactory<TrackModel> __CURSOR_FACTORY = new TrackModelCursor.Factory();

    @Internal
    static final TrackModelIdGetter __ID_GETTER = new TrackModelIdGetter();

    public final static TrackModel_ __INSTANCE = new TrackModel_();

    /**
     * Each Property takes list position, property id, type and name; ids run one ahead of
     * positions, so title is position 0 and id 1.
     */
    public final static Property title = new Property(0, 1, String.class, "title");

    public final static Property duration = new Property(1, 2, long.class, "duration");

    public final static Property albumName = new Property(2, 3, String.class, "albumName");

    public final static Property albumID = new Property(3, 4, String.class, "albumID");

    public final static Property artistName = new Property(4, 5, String.class, "artistName");

    public final static Property artistID = new Property(5, 6, String.class, "artistID");

    /**
     * Its name matches the stored property ArtistArt exactly, capital letter included.
     */
    public final static Property ArtistArt = new Property(6, 7, String.class, "ArtistArt");

    public final static Property artworkUrl = new Property(7, 8, String.class, "artworkUrl");

    /**
     * Position 8, id 9: the only property with the true flag, marking it as the id, which
     * __ID_PROPERTY repeats.
     */
    public final static Property id = new Property(8, 9, long.class, "id", true, "id");

    public final static Property songdata = new Property(9, 10, byte[].class, "songdata");

    public final static Property imagedata = new Property(10, 11, byte[].class, "imagedata");

    /**
     * Stored as a long rather than an object: it holds the target id of the playlist ToOne, which
     * TrackModelCursor writes on every put.
     */
    public final static Property playlistId = new Property(11, 12, long.class, "playlistId");

    /**
     * Listed in position order 0 to 11, so each entry's place matches the first argument of its
     * Property.
     */
    public final static Property[] __ALL_PROPERTIES = new Property[]{
            title,
            duration,
            albumName,
            albumID,
            artistName,
            artistID,
            ArtistArt,
            artworkUrl,
            id,
            songdata,
            imagedata,
            playlistId
    };

    public final static Property __ID_PROPERTY = id;

    /**
     * A to-one relation kept in playlistId; the getter lets ObjectBox reach a track's ToOne to
     * read or set its playlist.
     */
    @SuppressWarnings("unchecked")
    public final static RelationInfo<PlaylistModel> playlist = new RelationInfo<>(__INSTANCE, PlaylistModel_.__INSTANCE,
            playlistId,
            new ToOneGetter<TrackModel>() {
                @Override
                public ToOne<PlaylistModel> getToOne(TrackModel entity) {
                    return entity.playlist;
                }
            }
    );

    @Internal
    static final class TrackModelIdGetter implements IdGetter<TrackModel> {
        @Override
        public long getId(TrackModel object) {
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
    public Class<TrackModel> getEntityClass() {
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
    public IdGetter<TrackModel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<TrackModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }


}
