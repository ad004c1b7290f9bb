/*
 * Keeps an artist's id, name and artwork URL from the constructor. The bitmap and the artist's
 * track and album lists stay null until their setters run.
 */
package com.sellavex.rmusic.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An artist of the catalog; tracks and albums are filled when the artist's page is fetched, and a
 * saved screen keeps the artist without them.
 */
public class ArtistModel implements Serializable {
    private long id;
    private String name;
    private String artworkUrl;
    /**
     * These three fields are transient, so after deserialization all of them are null again, and a
     * caller of getTracks or getAlbums must handle null.
     */
    private transient Bitmap artworkBitmap;
    private transient ArrayList<TrackModel> tracks;
    private transient ArrayList<AlbumModel> albums;

    public ArtistModel(long id, String name, String artworkUrl) {
        this.id = id;
        this.name = name;
        this.artworkUrl = artworkUrl;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getArtworkUrl() {
        return artworkUrl;
    }

    public Bitmap getArtworkBitmap() {
        return artworkBitmap;
    }

    public void setArtworkBitmap(Bitmap artworkBitmap) {
        this.artworkBitmap = artworkBitmap;
    }

    public ArrayList<TrackModel> getTracks() {
        return tracks;
    }

    public void setTracks(ArrayList<TrackModel> tracks) {
        this.tracks = tracks;
    }

    public ArrayList<AlbumModel> getAlbums() {
        return albums;
    }

    public void setAlbums(ArrayList<AlbumModel> albums) {
        this.albums = albums;
    }
}
