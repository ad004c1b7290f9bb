/*
 * Serves both as a catalog track built by the ten-argument constructor and as an ObjectBox entity
 * built through the no-argument constructor, whose playlist ToOne and __boxStore let ObjectBox
 * resolve the owning playlist. Getters return the fields as they were set. Only the constructor
 * sets link, and only the setter sets the bitmap; both are transient, so a track read back from
 * storage has neither, and getURI returns null for it.
 */
package com.sellavex.rmusic.model;

import android.graphics.Bitmap;
import android.net.Uri;

import io.objectbox.BoxStore;
import io.objectbox.relation.ToOne;

/**
 * A track of the catalog, also the stored entity of a saved track; the stored fields are the ones
 * MyObjectBox and TrackModelCursor name, link and artworkBitmap are not stored.
 */
public class TrackModel {
    long id;
    String title;
    long duration;
    String albumName;
    String albumID;
    String artistName;
    String artistID;
    String ArtistArt;
    String artworkUrl;
    /**
     * Public byte arrays for a saved track's audio and picture. Nothing in this class fills them,
     * and only imagedata has a getter.
     */
    public byte[] songdata;
    public byte[] imagedata;
    /**
     * Created with this track as its owner, through the TrackModel_.playlist property, so the
     * relation resolves to the PlaylistModel this track belongs to.
     */
    public ToOne<PlaylistModel> playlist = new ToOne<>(this, TrackModel_.playlist);
    transient BoxStore __boxStore;

    private transient String link;
    private transient Bitmap artworkBitmap;

    public TrackModel() {
    }

    /**
     * The artistArt argument is stored in the field ArtistArt; the byte arrays and the playlist
     * are left unset.
     */
    public TrackModel(long id, String title, long duration, String link, String albumName, String albumID,
                      String artistName, String artistID, String artistArt, String artworkUrl) {
        this.id = id;
        this.title = title;
        this.duration = duration;
        this.link = link;
        this.albumName = albumName;
        this.albumID = albumID;
        this.artistName = artistName;
        this.artistID = artistID;
        this.ArtistArt = artistArt;
        this.artworkUrl = artworkUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public long getDuration() {
        return duration;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumID() {
        return albumID;
    }

    public String getArtistName() {
        return artistName;
    }

    /**
     * Returns the same value as getArtistName.
     */
    public String getAuthor() {
        return artistName;
    }

    public String getArtistID() {
        return artistID;
    }

    public String getArtistArt() {
        return ArtistArt;
    }

    public String getArtworkUrl() {
        return artworkUrl;
    }

    public byte[] getImagedata() {
        return imagedata;
    }

    public String getLink() {
        return link;
    }

    /**
     * The stream link as a Uri, or null for a track that has none.
     */
    public Uri getURI() {
        return link != null ? Uri.parse(link) : null;
    }

    public Bitmap getArtworkBitmap() {
        return artworkBitmap;
    }

    public void setArtworkBitmap(Bitmap artworkBitmap) {
        this.artworkBitmap = artworkBitmap;
    }
}
