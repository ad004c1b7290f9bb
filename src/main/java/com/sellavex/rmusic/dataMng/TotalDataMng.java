/*
 * Plain holder of data kept between screens: each setter replaces a reference and each getter
 * returns that same object, lists included, so a list changed through a getter is changed for
 * every reader. Nothing here is synchronized, so this class gives no ordering between writes and
 * reads made on different threads.
 */
package com.sellavex.rmusic.dataMng;

import com.sellavex.rmusic.model.AlbumModel;
import com.sellavex.rmusic.model.ArtistModel;
import com.sellavex.rmusic.model.ChartModel;
import com.sellavex.rmusic.model.ConfigureModel;
import com.sellavex.rmusic.model.GenreModel;
import com.sellavex.rmusic.model.PlaylistModel;

import java.util.ArrayList;

/**
 * What the screens share: the fetched chart and genres, the selected album and artist, the
 * playlist being saved and the configuration (none in this app, so screens take their fallback).
 */
public class TotalDataMng {
    private ChartModel chartModel;
    /**
     * Holds the list exactly as it was set, and is null until setListGenreObjects is first called.
     */
    private ArrayList<GenreModel> listGenreObjects;
    private AlbumModel selectedAlbum;
    private ArtistModel selectedArtist;
    private PlaylistModel playlistObject;
    private ConfigureModel configureModel;

    public ChartModel getChartModel() {
        return chartModel;
    }

    public void setChartModel(ChartModel chartModel) {
        this.chartModel = chartModel;
    }

    public ArrayList<GenreModel> getListGenreObjects() {
        return listGenreObjects;
    }

    public void setListGenreObjects(ArrayList<GenreModel> listGenreObjects) {
        this.listGenreObjects = listGenreObjects;
    }

    public AlbumModel getSelectedAlbum() {
        return selectedAlbum;
    }

    public void setSelectedAlbum(AlbumModel selectedAlbum) {
        this.selectedAlbum = selectedAlbum;
    }

    public ArtistModel getSelectedArtist() {
        return selectedArtist;
    }

    public void setSelectedArtist(ArtistModel selectedArtist) {
        this.selectedArtist = selectedArtist;
    }

    public PlaylistModel getPlaylistObject() {
        return playlistObject;
    }

    public void setPlaylistObject(PlaylistModel playlistObject) {
        this.playlistObject = playlistObject;
    }

    /**
     * Returns null, because no code in this class assigns configureModel, so every caller must
     * handle null.
     */
    public ConfigureModel getConfigureModel() {
        return configureModel;
    }
}
