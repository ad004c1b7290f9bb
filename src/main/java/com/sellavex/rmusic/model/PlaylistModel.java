package com.sellavex.rmusic.model;

import io.objectbox.BoxStore;
import io.objectbox.relation.ToMany;

/**
 * A stored playlist of saved tracks; the tracks point back to it through their playlist ToOne.
 */
public class PlaylistModel {
    String name;
    long id;
    /**
     * The tracks of this playlist; the relation's meta comes from the generated PlaylistModel_.
     */
    public ToMany<TrackModel> listTrackdb = new ToMany<>(this, PlaylistModel_.listTrackdb);
    /**
     * ObjectBox sets this on stored objects so the relation can load its tracks.
     */
    transient BoxStore __boxStore;

    /**
     * ObjectBox uses the no-argument constructor when it reads playlists back.
     */
    public PlaylistModel() {
    }

    public PlaylistModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
