/* Stand-in for the speed-test server (a remote service that cannot be had here): a small HTTP
 * server on 127.0.0.1. GET /ping answers a tiny reply, GET /download?bytes=N sends N bytes and
 * POST /upload reads the body and drops it. Each reply can wait a set latency, as a distant server
 * would. Started by the tests and by the start. */
package speedtest.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SpeedTestServer {
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final long latencyMillis;

    private SpeedTestServer(long latencyMillis) throws IOException {
        this.latencyMillis = latencyMillis;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ping", exchange -> reply(exchange, 2, false));
        server.createContext("/download", exchange -> reply(exchange,
                Long.parseLong(exchange.getRequestURI().getQuery().replace("bytes=", "")), false));
        server.createContext("/upload", exchange -> reply(exchange, 2, true));
        server.setExecutor(executor);
        server.start();
    }

    /**
     * Starts a server on a free port of 127.0.0.1; each reply waits latencyMillis first.
     */
    public static SpeedTestServer start(long latencyMillis) throws IOException {
        return new SpeedTestServer(latencyMillis);
    }

    /**
     * The base URL, e.g. http://127.0.0.1:40123.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void reply(HttpExchange exchange, long length, boolean readBody) throws IOException {
        try (InputStream in = exchange.getRequestBody(); OutputStream out = exchange.getResponseBody()) {
            byte[] buffer = new byte[64 * 1024];
            // The upload is counted by the client alone, so its bytes are dropped.
            while (readBody && in.read(buffer) != -1) {
                continue;
            }
            Thread.sleep(latencyMillis);
            exchange.sendResponseHeaders(200, length);
            for (long left = length; left > 0; left -= buffer.length) {
                out.write(buffer, 0, (int) Math.min(left, buffer.length));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            exchange.close();
        }
    }
}
