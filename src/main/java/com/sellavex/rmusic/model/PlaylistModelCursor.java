/*
 * Writes PlaylistModel objects into ObjectBox. put sends the name and the current id to the store,
 * stores the id it gets back on the object, and attaches the store to it. It then applies pending
 * changes to the playlist's track list.
 */
package com.sellavex.rmusic.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "PlaylistModel".
 */
@SuppressWarnings("unused")
public final class PlaylistModelCursor extends Cursor<PlaylistModel> {
    private final static PlaylistModel_.PlaylistModelIdGetter ID_GETTER = PlaylistModel_.__ID_GETTER;

    private final static int __ID_name = PlaylistModel_.name.id;

    public PlaylistModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PlaylistModel_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PlaylistModel entity) {
        return ID_GETTER.getId(entity);
    }

    /** Inserts a new entity and assigns an ID to the ID property if it and the property is of the type long, an int or short (or their object equivalent). */
    @Override
    public final long put(PlaylistModel entity) {
        String name = entity.getName();
        // A null name is sent with property id 0 instead of the name's id, so that slot is left
        // unused rather than written.
        int __id1 = name != null ? __ID_name : 0;

        long __assignedId = collect313311(cursor, entity.getId(), 3, __id1, name, 0, null, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.setId(__assignedId);

        attachEntity(entity);
        // Runs after the id is set, so tracks linked through listTrackdb can refer to this
        // playlist's id.
        checkApplyToManyToDb(entity.listTrackdb, TrackModel.class);
        return __assignedId;
    }

    private void attachEntity(PlaylistModel entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<PlaylistModel> {
        @Override
        public Cursor<PlaylistModel> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new PlaylistModelCursor(tx, cursor, boxStoreForEntities);
        }
    }
}
