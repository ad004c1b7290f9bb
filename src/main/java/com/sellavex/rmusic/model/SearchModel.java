package com.sellavex.rmusic.model;

import java.util.ArrayList;

/**
 * Groups search results by kind; lists are kept as passed and may be null.
 */
public class SearchModel {
    ArrayList<ArtistModel> Artists = null;
    ArrayList<AlbumModel> Albums = null;
    ArrayList<TrackModel> Track = null;
    /**
     * The arguments fill artists, albums and tracks in that order regardless of their names.
     */
    public SearchModel(ArrayList<ArtistModel> _coach,ArrayList<AlbumModel> _venues,ArrayList<TrackModel> _events){
        Artists = _coach;
        Albums = _venues;
        Track = _events;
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
