/*
 * Holds a genre's name, picture URL and song list, all fixed by the constructor.
 */
package com.sellavex.rmusic.model;

import java.util.ArrayList;

/**
 * A genre with its picture and its songs.
 */
public class GenreModel {
    private String name;
    private String urlimage;
    /**
     * Kept as the caller's own list, not a copy, so its size is whatever that list holds at the
     * time it is read.
     */
    private ArrayList<TrackModel> listSongs;

    public GenreModel(String name, String urlimage, ArrayList<TrackModel> listSongs) {
        this.name = name;
        this.urlimage = urlimage;
        this.listSongs = listSongs;
    }

    public String getName() {
        return name;
    }

    public String getUrlimage() {
        return urlimage;
    }

    public ArrayList<TrackModel> getListSongs() {
        return listSongs;
    }
}
