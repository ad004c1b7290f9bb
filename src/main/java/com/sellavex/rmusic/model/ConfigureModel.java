package com.sellavex.rmusic.model;

/**
 * The layout types of the screens' lists, as a configuration would give them.
 */
public class ConfigureModel {
    /**
     * There are no setters here, so a new instance reports 0 for all three types.
     */
    private int typeDetail;
    private int typePlaylist;
    private int typeTopChart;

    public int getTypeDetail() {
        return typeDetail;
    }

    public int getTypePlaylist() {
        return typePlaylist;
    }

    public int getTypeTopChart() {
        return typeTopChart;
    }
}
