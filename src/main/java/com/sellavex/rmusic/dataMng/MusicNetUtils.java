package com.sellavex.rmusic.dataMng;

import com.sellavex.rmusic.constants.IXMusicConstants;
import com.sellavex.rmusic.model.AlbumModel;
import com.sellavex.rmusic.model.ArtistModel;
import com.sellavex.rmusic.model.ChartModel;
import com.sellavex.rmusic.model.GenreModel;
import com.sellavex.rmusic.model.SearchModel;
import com.sellavex.rmusic.model.TrackModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Client of the music catalog service at URL_MUSIC_CATALOG: fetches its JSON answers over HTTP GET
 * and turns them into models. Every method blocks, so call it off the UI thread; it returns null
 * when the request fails (I/O error, non-200 answer or bad JSON), otherwise its lists are non-null.
 */
public class MusicNetUtils implements IXMusicConstants {
    /**
     * 10 seconds, applied to connecting and to each read.
     */
    private static final int TIMEOUT_MS = 10000;

    /**
     * The chart's tracks and albums in rank order.
     */
    public static ChartModel getTopCharts() {
        try {
            JSONObject obj = getJson("chart");
            // A missing tracks or albums key, or a missing field in any item, throws JSONException
            // and gives null.
            return obj == null ? null : new ChartModel(parseTracks(obj.getJSONArray("tracks")),
                    parseAlbums(obj.getJSONArray("albums")));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * All genres, each with its picture and tracks.
     */
    public static ArrayList<GenreModel> getGenresList() {
        try {
            String text = getText("genres");
            // The top level here is a JSON array rather than an object, so getText is used instead
            // of getJson.
            return text == null ? null : parseList(new JSONArray(text), MusicNetUtils::parseGenre);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The tracks of the album with the given album's id.
     */
    public static ArrayList<TrackModel> getTracksFromAlbum(AlbumModel album) {
        try {
            // For example, album id 42 gives the path album/42/tracks.
            String text = getText("album/" + album.getId() + "/tracks");
            return text == null ? null : parseTracks(new JSONArray(text));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A copy of the given artist with his tracks and albums filled in.
     */
    public static ArtistModel getArtist(ArtistModel artist) {
        try {
            JSONObject obj = getJson("artist/" + artist.getId());
            if (obj == null) {
                return null;
            }
            // A new ArtistModel is built, so the artist passed in is left unchanged.
            ArtistModel result = new ArtistModel(artist.getId(), artist.getName(), artist.getArtworkUrl());
            result.setTracks(parseTracks(obj.getJSONArray("tracks")));
            result.setAlbums(parseAlbums(obj.getJSONArray("albums")));
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Artists, albums and tracks matching the keyword, which must already be URL-encoded; null
     * also when nothing matched.
     */
    public static SearchModel SearchbyQuery(String keyword) {
        try {
            JSONObject obj = getJson("search?q=" + keyword);
            if (obj == null) {
                return null;
            }
            ArrayList<ArtistModel> artists = parseList(obj.getJSONArray("artists"), MusicNetUtils::parseArtist);
            ArrayList<AlbumModel> albums = parseAlbums(obj.getJSONArray("albums"));
            ArrayList<TrackModel> tracks = parseTracks(obj.getJSONArray("tracks"));
            // All three lists empty counts as no result and returns null, the same as a failed
            // request.
            if (artists.isEmpty() && albums.isEmpty() && tracks.isEmpty()) {
                return null;
            }
            return new SearchModel(artists, albums, tracks);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The bytes at an absolute URL (a track's audio or a cover), or null on failure.
     */
    public static byte[] downloadData(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("GET");
            // Any status other than 200 returns null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The whole body is read into memory, so a track's audio ends up as one byte
                // array.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            // Any failure, including a timeout, gives null.
            return null;
        } finally {
            // Runs on every path, including the early return for a non-200 status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The UTF-8 text answered for a path relative to the catalog URL, or null on failure.
     */
    private static String getText(String path) {
        byte[] data = downloadData(URL_MUSIC_CATALOG + path);
        try {
            // The checked encoding exception forces this catch, but UTF-8 is supported on every
            // Java platform.
            return data == null ? null : new String(data, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    private static JSONObject getJson(String path) throws JSONException {
        String text = getText(path);
        return text == null ? null : new JSONObject(text);
    }

    private static ArtistModel parseArtist(JSONObject a) throws JSONException {
        return new ArtistModel(a.getLong("id"), a.getString("name"), a.getString("picture"));
    }

    private static AlbumModel parseAlbum(JSONObject al) throws JSONException {
        JSONObject a = al.getJSONObject("artist");
        // The artist's id is passed as a string, while the album's own id stays a long.
        return new AlbumModel(al.getLong("id"), al.getString("title"), al.getString("cover"),
                a.getString("name"), String.valueOf(a.getLong("id")), a.getString("picture"));
    }

    private static TrackModel parseTrack(JSONObject t) throws JSONException {
        JSONObject a = t.getJSONObject("artist");
        JSONObject al = t.getJSONObject("album");
        // The cover comes from the track's album and the picture from its artist; the album and
        // artist ids are passed as strings.
        return new TrackModel(t.getLong("id"), t.getString("title"), t.getLong("duration"), t.getString("link"),
                al.getString("title"), String.valueOf(al.getLong("id")), a.getString("name"),
                String.valueOf(a.getLong("id")), a.getString("picture"), al.getString("cover"));
    }

    private static GenreModel parseGenre(JSONObject g) throws JSONException {
        return new GenreModel(g.getString("name"), g.getString("picture"), parseTracks(g.getJSONArray("tracks")));
    }

    private static ArrayList<TrackModel> parseTracks(JSONArray array) throws JSONException {
        return parseList(array, MusicNetUtils::parseTrack);
    }

    private static ArrayList<AlbumModel> parseAlbums(JSONArray array) throws JSONException {
        return parseList(array, MusicNetUtils::parseAlbum);
    }

    /**
     * Turns each object of a JSON array into a model.
     */
    private static <T> ArrayList<T> parseList(JSONArray array, Parser<T> parser) throws JSONException {
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // One bad item fails the whole list, so no partial list is ever returned.
            list.add(parser.parse(array.getJSONObject(i)));
        }
        return list;
    }

    /**
     * Like a Function but allowed to throw JSONException, which the method references to the parse
     * methods need.
     */
    private interface Parser<T> {
        T parse(JSONObject obj) throws JSONException;
    }
}
