package jp.co.sydatra.base.ebook.net;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the download host and the licence (DRM) server: an HTTP server on 127.0.0.1.
 * GET /book/dl/NAME and /thumb/NAME serve the file NAME of a folder, whole (200) or from a
 * "Range: bytes=a-[b]" (206; 416 past the end); a missing file is 404. /drm/grant, /regrant and
 * /ensure answer "1,..." to every key request: the licence is always refused. Each request is
 * logged as "path|range" in requests. cutAfter, when set, ends the next body after that many bytes
 * (a dropped connection).
 */
public final class LoopbackHost {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private final HttpServer server;
    public final File root;
    public final List<String> requests = new CopyOnWriteArrayList<String>();
    public volatile long cutAfter = -1;

    private LoopbackHost(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts serving root on the given port (0: any free one). */
    public static LoopbackHost start(File root, int port) throws IOException {
        return new LoopbackHost(root, port);
    }

    /** "127.0.0.1:port", the form of NetConfig's host and downloadHost. */
    public String hostPort() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String range = ex.getRequestHeaders().getFirst("Range");
        requests.add(path + "|" + (range != null ? range : ""));
        try {
            if (path.startsWith("/drm/")) {
                send(ex, 200, "1,no licence for this content".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            File file = new File(root, name);
            if (!(path.startsWith("/book/dl/") || path.startsWith("/thumb/")) || name.isEmpty() || !file.isFile()) {
                send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            long length = file.length(), from = 0, to = length - 1;
            int code = 200;
            Matcher m = range != null ? RANGE.matcher(range) : null;
            if (m != null && m.matches()) {
                from = Long.parseLong(m.group(1));
                if (m.group(2).length() > 0) to = Math.min(to, Long.parseLong(m.group(2)));
                if (from >= length || from > to) {
                    ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                    ex.sendResponseHeaders(416, -1);
                    return;
                }
                code = 206;
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
            }
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            long count = to - from + 1;
            ex.sendResponseHeaders(code, count);
            long limit = cutAfter >= 0 ? Math.min(count, cutAfter) : count;
            cutAfter = -1;
            OutputStream out = ex.getResponseBody();
            RandomAccessFile in = new RandomAccessFile(file, "r");
            try {
                in.seek(from);
                byte[] buf = new byte[8192];
                for (long done = 0; done < limit;) {
                    int n = in.read(buf, 0, (int) Math.min(buf.length, limit - done));
                    out.write(buf, 0, n);
                    done += n;
                }
                out.flush();
            } finally {
                in.close();
            }
            if (limit < count) {
                throw new IOException("cut after " + limit + " bytes");
            }
            out.close();
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.getResponseBody().close();
    }
}
