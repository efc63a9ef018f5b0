/*
 * Stand-in for the SoundCloud API, which can't be reached here: a small HTTP server on 127.0.0.1 that
 * searches the catalogue beside this file (catalogue.tsv: id, duration in ms, artwork file or -, title)
 * and serves each track's audio (<id>.mp3) and artwork. The app keeps its api.soundcloud.com URLs and
 * reaches this server through the JVM's proxy settings (proxy()), so requests come in absolute form.
 */
package soundcloud;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer implements Runnable {
    public static final String HOST = "http://api.soundcloud.com";
    private final File dir;
    private final List<String[]> catalogue = new ArrayList<>();
    private final ServerSocket server;

    public StandInServer(File dir) throws IOException {
        this.dir = dir;
        for (String line : Files.readAllLines(new File(dir, "catalogue.tsv").toPath())) {
            if (!line.isEmpty()) catalogue.add(line.split("\t"));
        }
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this, "soundcloud-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    /** Points the JVM's HTTP proxy at this server. */
    public void proxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
    }

    public void stop() throws IOException {
        server.close();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                answer(socket);
            } catch (IOException e) {
                // closed, or a client that went away
            }
        }
    }

    private void answer(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String request = in.readLine();
        for (String header = request; header != null && !header.isEmpty(); ) header = in.readLine();
        String[] line = request == null ? new String[0] : request.split(" ");
        if (line.length != 3) { // method, target, version: a raw space in the target is a bad request
            empty(socket, "400 Bad Request");
            return;
        }
        String target = line[1].replaceFirst("^http://[^/]*", "");
        String path = target.split("\\?", 2)[0];
        Map<String, String> query = new HashMap<>();
        if (target.contains("?")) {
            for (String pair : target.substring(target.indexOf('?') + 1).split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        String[] parts = path.split("/");
        if (path.equals("/tracks.json")) {
            // Only q and limit are read, so any client_id passes, while SoundCloud's API rejects a
            // request whose client id it does not know with 401 Unauthorized.
            send(socket, "application/json", search(query.getOrDefault("q", ""), Integer.parseInt(query.getOrDefault("limit", "50"))));
            return;
        }
        String[] track = parts.length == 4 && parts[1].equals("tracks") ? find(parts[2]) : null;
        if (track != null && parts[3].equals("stream")) {
            send(socket, "audio/mpeg", Files.readAllBytes(audio(track).toPath()));
        } else if (track != null && parts[3].equals("artwork") && !track[2].equals("-")) {
            send(socket, "image/png", Files.readAllBytes(new File(dir, track[2]).toPath()));
        } else {
            empty(socket, "404 Not Found");
        }
    }

    private byte[] search(String q, int limit) {
        StringBuilder json = new StringBuilder("[");
        String[] words = q.toLowerCase().trim().split("\\s+");
        for (String[] track : catalogue) {
            boolean all = true;
            for (String word : words) all &= track[3].toLowerCase().contains(word);
            if (!all || limit-- <= 0) continue;
            String url = HOST + "/tracks/" + track[0];
            if (json.length() > 1) json.append(',');
            json.append("{\"title\":\"").append(track[3])
                    .append("\",\"artwork_url\":").append(track[2].equals("-") ? "null" : "\"" + url + "/artwork\"")
                    .append(",\"stream_url\":\"").append(url).append("/stream")
                    .append("\",\"duration\":").append(track[1])
                    .append(",\"original_content_size\":").append(audio(track).length()).append('}');
        }
        return json.append(']').toString().getBytes(StandardCharsets.UTF_8);
    }

    private String[] find(String id) {
        for (String[] track : catalogue) if (track[0].equals(id)) return track;
        return null;
    }

    private File audio(String[] track) {
        return new File(dir, track[0] + ".mp3");
    }

    private static void empty(Socket socket, String status) throws IOException {
        socket.getOutputStream().write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
    }

    private static void send(Socket socket, String type, byte[] body) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }
}
