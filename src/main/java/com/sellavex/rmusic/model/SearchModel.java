/*
 * Groups one search result into artist, album and track lists, set together by the constructor and
 * replaceable one at a time.
 */
package com.sellavex.rmusic.model;

import java.util.ArrayList;

public class SearchModel {
    /**
     * Fields are package-visible and start null; a null argument leaves the matching list null, so
     * callers should check before use.
     */
    ArrayList<ArtistModel> Artists = null;
    ArrayList<AlbumModel> Albums = null;
    ArrayList<TrackModel> Track = null;
    /**
     * The arguments fill artists, albums and tracks in that order.
     */
    public SearchModel(ArrayList<ArtistModel> _artists,ArrayList<AlbumModel> _albums,ArrayList<TrackModel> _tracks){
        Artists = _artists;
        Albums = _albums;
        Track = _tracks;
    }
    public ArrayList<ArtistModel> getArtists() {
        return Artists;
    }

    public void setArtists(ArrayList<ArtistModel> artists) {
        Artists = artists;
    }

    public ArrayList<AlbumModel> getAlbums() {
        return Albums;
    }

    public void setAlbums(ArrayList<AlbumModel> albums) {
        Albums = albums;
    }

    public ArrayList<TrackModel> getTrack() {
        return Track;
    }

    public void setTrack(ArrayList<TrackModel> track) {
        Track = track;
    }
}
