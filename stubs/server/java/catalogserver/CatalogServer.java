/*
 * Stand-in for the remote music catalog service that MusicNetUtils talks to: a small JDK-only HTTP
 * server answering the same JSON-over-GET protocol (chart, genres, album/{id}/tracks, artist/{id},
 * search?q=) from the plain-text catalog in stubs/server/catalog.txt, and serving the URLs it hands
 * out: a short generated sine WAV per track (pitch differs by track) and a generated solid-colour
 * PNG per album cover, artist picture and genre picture (colour derived from the id).
 *
 * Run from the repository root: java stubs/server/java/catalogserver/CatalogServer.java [port]
 * The data file is taken from the system property catalog.data if set. Java 8 compatible.
 */
package catalogserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public final class CatalogServer {
    public static final int DEFAULT_PORT = 8099;

    static final class Artist { long id; String name; }
    static final class Album { long id; String title; Artist artist; }
    static final class Track { long id; String title; int seconds; Album album; Artist artist; }
    static final class Genre { String name; List<Track> tracks = new ArrayList<>(); }

    private final Map<Long, Artist> artists = new LinkedHashMap<>();
    private final Map<Long, Album> albums = new LinkedHashMap<>();
    private final Map<Long, Track> tracks = new LinkedHashMap<>();
    private final Map<String, Genre> genres = new LinkedHashMap<>();
    private final List<Track> chartTracks = new ArrayList<>();
    private final List<Album> chartAlbums = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;
    private String base;

    private CatalogServer() {
    }

    /** Loads the catalog data and starts serving on 127.0.0.1:port (0 picks a free port). */
    public static CatalogServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        CatalogServer cs = new CatalogServer();
        cs.load(System.getProperty("catalog.data", "stubs/server/catalog.txt"));
        cs.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        cs.base = "http://127.0.0.1:" + cs.server.getAddress().getPort() + "/";
        cs.server.createContext("/", cs::handle);
        cs.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "catalog-http");
            t.setDaemon(true);
            return t;
        });
        cs.server.setExecutor(cs.executor);
        cs.server.start();
        return cs;
    }

    /** Stops serving and releases the port. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The base URL, e.g. http://127.0.0.1:8099/ */
    public String baseUrl() {
        return base;
    }

    public static void main(String[] args) throws IOException {
        CatalogServer cs = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Catalog server running at " + cs.baseUrl());
    }

    // ---- data file ----

    private void load(String path) throws IOException {
        int n = 0;
        for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
            n++;
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|");
            try {
                switch (f[0]) {
                    case "A": Artist a = new Artist(); a.id = Long.parseLong(f[1]); a.name = f[2];
                        artists.put(a.id, a); break;
                    case "L": Album l = new Album(); l.id = Long.parseLong(f[1]); l.title = f[2];
                        l.artist = ref(artists, f[3]); albums.put(l.id, l); break;
                    case "T": Track t = new Track(); t.id = Long.parseLong(f[1]); t.title = f[2];
                        t.seconds = Integer.parseInt(f[3]); t.album = ref(albums, f[4]);
                        t.artist = ref(artists, f[5]); tracks.put(t.id, t); break;
                    case "G": Genre g = new Genre(); g.name = f[1];
                        for (int i = 2; i < f.length; i++) g.tracks.add(ref(tracks, f[i]));
                        genres.put(g.name, g); break;
                    case "CT": for (int i = 1; i < f.length; i++) chartTracks.add(ref(tracks, f[i])); break;
                    case "CL": for (int i = 1; i < f.length; i++) chartAlbums.add(ref(albums, f[i])); break;
                    default: throw new IllegalArgumentException("unknown record " + f[0]);
                }
            } catch (RuntimeException e) {
                throw new IOException(path + ":" + n + ": bad line '" + line + "' (" + e + ")");
            }
        }
    }

    private static <T> T ref(Map<Long, T> map, String id) {
        T v = map.get(Long.parseLong(id.trim()));
        if (v == null) {
            throw new IllegalArgumentException("unknown id " + id);
        }
        return v;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (!"GET".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "only GET".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String[] p = ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "").split("/");
            byte[] body = null;
            String type = "application/json; charset=utf-8";
            if (p.length == 1 && p[0].equals("chart")) {
                body = json("{\"tracks\":" + list(chartTracks, this::track) + ",\"albums\":" + list(chartAlbums, this::album) + "}");
            } else if (p.length == 1 && p[0].equals("genres")) {
                body = json(list(genres.values(), g -> "{\"name\":" + q(g.name) + ",\"picture\":"
                        + q(image("genre", enc(g.name))) + ",\"tracks\":" + list(g.tracks, this::track) + "}"));
            } else if (p.length == 3 && p[0].equals("album") && p[2].equals("tracks") && find(albums, p[1]) != null) {
                Album l = find(albums, p[1]);
                body = json(list(filter(tracks.values(), t -> t.album == l), this::track));
            } else if (p.length == 2 && p[0].equals("artist") && find(artists, p[1]) != null) {
                Artist a = find(artists, p[1]);
                body = json("{\"tracks\":" + list(filter(tracks.values(), t -> t.artist == a), this::track)
                        + ",\"albums\":" + list(filter(albums.values(), l -> l.artist == a), this::album) + "}");
            } else if (p.length == 1 && p[0].equals("search")) {
                String k = param(ex.getRequestURI().getRawQuery(), "q").trim().toLowerCase(Locale.ROOT);
                Predicate<String> m = s -> !k.isEmpty() && s.toLowerCase(Locale.ROOT).contains(k);
                body = json("{\"artists\":" + list(filter(artists.values(), a -> m.test(a.name)), this::artist)
                        + ",\"albums\":" + list(filter(albums.values(), l -> m.test(l.title)), this::album)
                        + ",\"tracks\":" + list(filter(tracks.values(), t -> m.test(t.title)), this::track) + "}");
            } else if (p.length == 2 && p[0].equals("audio") && p[1].endsWith(".wav")
                    && find(tracks, p[1].substring(0, p[1].length() - 4)) != null) {
                body = wav(find(tracks, p[1].substring(0, p[1].length() - 4)).id);
                type = "audio/wav";
            } else if (p.length == 3 && p[0].equals("image") && p[2].endsWith(".png")) {
                String id = dec(p[2].substring(0, p[2].length() - 4));
                boolean known = p[1].equals("album") ? find(albums, id) != null
                        : p[1].equals("artist") ? find(artists, id) != null
                        : p[1].equals("genre") && genres.containsKey(id);
                if (known) {
                    body = png(p[1] + "/" + id);
                    type = "image/png";
                }
            }
            if (body == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, type, body);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static <T> T find(Map<Long, T> map, String id) {
        try {
            return map.get(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String param(String rawQuery, String name) {
        if (rawQuery != null) {
            for (String kv : rawQuery.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0 && kv.substring(0, eq).equals(name)) {
                    return dec(kv.substring(eq + 1));
                }
            }
        }
        return "";
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    // ---- JSON ----

    private static byte[] json(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static <T> List<T> filter(Collection<T> items, Predicate<T> keep) {
        return items.stream().filter(keep).collect(Collectors.toList());
    }

    private static <T> String list(Collection<T> items, Function<T, String> toJson) {
        return items.stream().map(toJson).collect(Collectors.joining(",", "[", "]"));
    }

    /** A JSON string literal with quotes, backslashes and control characters escaped. */
    private static String q(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.append('"').toString();
    }

    private String image(String kind, String id) {
        return base + "image/" + kind + "/" + id + ".png";
    }

    private String artist(Artist a) {
        return "{\"id\":" + a.id + ",\"name\":" + q(a.name) + ",\"picture\":" + q(image("artist", "" + a.id)) + "}";
    }

    private String album(Album l) {
        return "{\"id\":" + l.id + ",\"title\":" + q(l.title) + ",\"cover\":" + q(image("album", "" + l.id))
                + ",\"artist\":" + artist(l.artist) + "}";
    }

    private String track(Track t) {
        return "{\"id\":" + t.id + ",\"title\":" + q(t.title) + ",\"duration\":" + t.seconds
                + ",\"link\":" + q(base + "audio/" + t.id + ".wav") + ",\"artist\":" + artist(t.artist)
                + ",\"album\":{\"id\":" + t.album.id + ",\"title\":" + q(t.album.title)
                + ",\"cover\":" + q(image("album", "" + t.album.id)) + "}}";
    }

    // ---- generated media ----

    /** 0.5 s of 8 kHz mono 16-bit PCM sine, pitch chosen from the track id. */
    private static byte[] wav(long id) {
        int rate = 8000, samples = rate / 2, dataLen = samples * 2;
        double freq = 220 + (id % 24) * 30;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + dataLen).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataLen).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataLen);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * freq * i / rate) * 12000));
        }
        return b.array();
    }

    /** A 64x64 solid-colour PNG whose hue is derived from the key. */
    private static byte[] png(String key) {
        try {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB(Math.floorMod(key.hashCode() * 37, 360) / 360f, 0.6f, 0.85f);
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 64; x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
