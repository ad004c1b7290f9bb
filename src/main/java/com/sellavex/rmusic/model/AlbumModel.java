/*
 * Carries one album's catalog fields, which the constructor sets once, plus a loaded artwork
 * bitmap that only the setter changes. The album can go through Java serialization, for example
 * inside a saved screen state, but the bitmap is left out of it.
 */
package com.sellavex.rmusic.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * An album of the catalog with its artist; the artwork bitmap is kept once loaded.
 */
public class AlbumModel implements Serializable {
    private long id;
    private String title;
    private String artworkUrl;
    private String artist;
    private String artistID;
    private String artistArt;
    /**
     * Transient, so a deserialized album has a null bitmap here until setArtworkBitmap is called
     * again, and readers must handle that null.
     */
    private transient Bitmap artworkBitmap;

    public AlbumModel(long id, String title, String artworkUrl, String artist, String artistID, String artistArt) {
        this.id = id;
        this.title = title;
        this.artworkUrl = artworkUrl;
        this.artist = artist;
        this.artistID = artistID;
        this.artistArt = artistArt;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtworkUrl() {
        return artworkUrl;
    }

    public String getArtist() {
        return artist;
    }

    public String getArtistID() {
        return artistID;
    }

    public String getArtistArt() {
        return artistArt;
    }

    public Bitmap getArtworkBitmap() {
        return artworkBitmap;
    }

    public void setArtworkBitmap(Bitmap artworkBitmap) {
        this.artworkBitmap = artworkBitmap;
    }
}
