/*
 * Writes TrackModel objects into ObjectBox in a fixed order. A related playlist that still needs
 * saving is stored first. The track's fields then go to the store in two calls, and the second
 * returns the id that is set back on the track. After that the store is attached to the object.
 */
package com.sellavex.rmusic.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor for "TrackModel".
 */
@SuppressWarnings("unused")
public final class TrackModelCursor extends Cursor<TrackModel> {
    private final static TrackModel_.TrackModelIdGetter ID_GETTER = TrackModel_.__ID_GETTER;

    /**
     * Column ids copied once from TrackModel_, used as the ids sent with each value in put.
     */
    private final static int __ID_title = TrackModel_.title.id;
    private final static int __ID_duration = TrackModel_.duration.id;
    private final static int __ID_albumName = TrackModel_.albumName.id;
    private final static int __ID_albumID = TrackModel_.albumID.id;
    private final static int __ID_artistName = TrackModel_.artistName.id;
    private final static int __ID_artistID = TrackModel_.artistID.id;
    private final static int __ID_ArtistArt = TrackModel_.ArtistArt.id;
    private final static int __ID_artworkUrl = TrackModel_.artworkUrl.id;
    private final static int __ID_songdata = TrackModel_.songdata.id;
    private final static int __ID_imagedata = TrackModel_.imagedata.id;
    private final static int __ID_playlistId = TrackModel_.playlistId.id;

    public TrackModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TrackModel_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(TrackModel entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(TrackModel entity) {
        ToOne<PlaylistModel> playlist = entity.playlist;
        // A related playlist flagged as needing a write is stored first, so its id exists when
        // playlistId is sent below; the target cursor is closed in finally even if that write
        // throws.
        if (playlist != null && playlist.internalRequiresPutTarget()) {
            Cursor<PlaylistModel> targetCursor = getRelationTargetCursor(PlaylistModel.class);
            try {
                playlist.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        String title = entity.getTitle();
        // Each nullable value is paired with its column id only when present: a track titled
        // "Intro" sends id 1 with the title, while a null title sends 0 and null, leaving that
        // column unwritten.
        int __id1 = title != null ? __ID_title : 0;
        String albumName = entity.getAlbumName();
        int __id3 = albumName != null ? __ID_albumName : 0;
        String albumID = entity.getAlbumID();
        int __id4 = albumID != null ? __ID_albumID : 0;
        String artistName = entity.getArtistName();
        int __id5 = artistName != null ? __ID_artistName : 0;
        byte[] songdata = entity.songdata;
        int __id10 = songdata != null ? __ID_songdata : 0;
        byte[] imagedata = entity.imagedata;
        int __id11 = imagedata != null ? __ID_imagedata : 0;

        // First, partial write, with id 0: four strings and both byte arrays; its result is not
        // used.
        collect430000(cursor, 0, 1,
                __id1, title, __id3, albumName, __id4, albumID,
                __id5, artistName, __id10, songdata, __id11, imagedata,
                0, null);

        String artistID = entity.getArtistID();
        int __id6 = artistID != null ? __ID_artistID : 0;
        String ArtistArt = entity.getArtistArt();
        int __id7 = ArtistArt != null ? __ID_ArtistArt : 0;
        String artworkUrl = entity.getArtworkUrl();
        int __id8 = artworkUrl != null ? __ID_artworkUrl : 0;

        // Closing write with the entity's current id: the remaining three strings, plus duration
        // and the playlist target id as longs. It returns the id the store assigned.
        long __assignedId = collect313311(cursor, entity.getId(), 2,
                __id6, artistID, __id7, ArtistArt, __id8, artworkUrl, 0, null,
                __ID_duration, entity.getDuration(), __ID_playlistId, entity.playlist.getTargetId(), 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0);
        entity.setId(__assignedId);

        attachEntity(entity);
        return __assignedId;
    }

    private void attachEntity(TrackModel entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<TrackModel> {
        @Override
        public Cursor<TrackModel> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new TrackModelCursor(tx, cursor, boxStoreForEntities);
        }
    }
}
