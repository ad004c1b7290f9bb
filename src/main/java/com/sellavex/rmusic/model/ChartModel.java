/*
 * Holds one chart result as two lists, tracks and albums, which the constructor sets in that order
 * and the setters can replace.
 */
package com.sellavex.rmusic.model;

import java.util.ArrayList;

public class ChartModel {
    /**
     * Both lists start null and stay null if null is passed, so readers should check before
     * iterating.
     */
    private ArrayList<TrackModel> listTrackModel = null;

    public ArrayList<TrackModel> getListTrackModel() {
        return listTrackModel;
    }

    public void setListTrackModel(ArrayList<TrackModel> listTrackModel) {
        this.listTrackModel = listTrackModel;
    }
    public ArrayList<AlbumModel> getListAlbumModel() {
        return listAlbumModel;
    }

    public void setListAlbumModel(ArrayList<AlbumModel> listAlbumModel) {
        this.listAlbumModel = listAlbumModel;
    }

    private ArrayList<AlbumModel> listAlbumModel = null;

    public ChartModel(ArrayList<TrackModel> _listTrackModel, ArrayList<AlbumModel> _listAlbumModel){
        this.listTrackModel = _listTrackModel;
        this.listAlbumModel = _listAlbumModel;
    }
}
