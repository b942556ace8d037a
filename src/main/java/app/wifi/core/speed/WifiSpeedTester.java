/*
 * startTest runs the three phases in a loop on an RxJava io thread. Each phase calls transfer on
 * serverUrl plus a path, and ping wraps four small transfers. Every measurement goes into the one
 * SpeedTestResult and is posted to the default EventBus; that same object travels with each
 * progress and phase event, so a receiver that keeps it sees later values. The open connection is
 * shared with the cancel action through a volatile field, so disposing from another thread can cut
 * off a blocked read or write.
 */
package app.wifi.core.speed;

import android.content.Context;

import androidx.core.util.Pair;

import com.rentaro.lieying.R;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.common.base.utils.event.EventMessage;
import app.system.SpUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

/**
 * Measures ping, then download, then upload against the speed-test server named by the setting
 * SP_SPEED_TEST_SERVER (default: the string speed_test_server), and posts each step as an
 * EventMessage: 8001 ping progress, 8002 / 8005 download / upload progress, 8003 a phase done,
 * 8004 the server could not be reached.
 */
public class WifiSpeedTester {
    public static final String SP_SPEED_TEST_SERVER = "SP_SPEED_TEST_SERVER";
    private static final int PING_COUNT = 4;
    /**
     * 8 MiB, 8,388,608 bytes: the download asks for this many, and the upload sends at most this
     * many.
     */
    private static final int TRANSFER_BYTES = 8 * 1024 * 1024;
    /**
     * An 8 s cap per transfer; on a slow link the phase ends early and its speed comes from what
     * moved.
     */
    private static final long MAX_PHASE_NANOS = 8_000_000_000L;
    private static final long PROGRESS_NANOS = 200_000_000L;
    private static final int TIMEOUT_MILLIS = 5000;

    private final String serverUrl;
    private final SpeedTestResult result = new SpeedTestResult();
    private volatile HttpURLConnection openConnection;

    public WifiSpeedTester(Context context) {
        // Read once here, so a later change to the setting affects only new testers; the stored
        // value must be a String, since the default is one.
        serverUrl = (String) SpUtils.get(context, SP_SPEED_TEST_SERVER, context.getString(R.string.speed_test_server));
    }

    /**
     * Runs on an io thread once subscribed and completes after the upload phase; it ends with an
     * error (after event 8004) when the server cannot be reached. Disposing stops the transfer.
     */
    public Observable<Void> startTest() {
        return Observable.<Void>create(emitter -> {
            // Disposing closes the open connection, so a transfer waiting on the server ends too.
            emitter.setCancellable(() -> {
                HttpURLConnection open = openConnection;
                if (open != null) {
                    open.disconnect();
                }
            });
            SpeedTestType phase = SpeedTestType.PING;
            try {
                // phase tracks the running phase, so a failure reports which one, e.g. 1 when the
                // download fails.
                for (SpeedTestType type : SpeedTestType.values()) {
                    phase = type;
                    if (type == SpeedTestType.PING) {
                        result.setPing(ping(emitter));
                    } else if (type == SpeedTestType.DOWNLOAD) {
                        transfer("/download?bytes=" + TRANSFER_BYTES, 8002, emitter);
                    } else {
                        transfer("/upload", 8005, emitter);
                    }
                    // A disposed run stops with neither a phase event nor onComplete.
                    if (emitter.isDisposed()) {
                        return;
                    }
                    post(8003, type.getValue(), result);
                }
                emitter.onComplete();
            } catch (IOException e) {
                // An IOException caused by disposing, when disconnect aborts the stream, is not
                // reported.
                if (!emitter.isDisposed()) {
                    post(8004, phase.getValue(), "无法连接测速服务器 " + serverUrl + ": " + e);
                    emitter.tryOnError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Times PING_COUNT small requests, posting each, and returns their mean in ms.
     */
    private float ping(ObservableEmitter<Void> emitter) throws IOException {
        float total = 0;
        // The loop also ends as soon as the run is disposed.
        for (int index = 1; index <= PING_COUNT && !emitter.isDisposed(); index++) {
            long start = System.nanoTime();
            transfer("/ping", 0, emitter);
            if (emitter.isDisposed()) {
                break;
            }
            // Each time covers opening the connection and reading the whole reply.
            float ms = (System.nanoTime() - start) / 1_000_000f;
            total += ms;
            post(8001, index, ms);
        }
        // Example: times of 20, 30, 25 and 25 ms give 100 / 4 = 25 ms.
        return total / PING_COUNT;
    }

    /**
     * Requests path and reads the reply, or for 8005 first sends TRANSFER_BYTES, stopping early
     * when disposed or after 8 s. For 8002 / 8005 it stores the measured bytes per second in the
     * result and posts it about every 200 ms and at the end.
     */
    private void transfer(String path, int progressType, ObservableEmitter<Void> emitter) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
        // Published before any I/O, so a dispose during connect can still disconnect it.
        openConnection = connection;
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        connection.setUseCaches(false);
        // progressType also sets the mode: 8005 uploads, 8002 downloads with progress, and 0
        // (ping) reads without reporting.
        boolean upload = progressType == 8005;
        byte[] buffer = new byte[64 * 1024];
        if (upload) {
            connection.setDoOutput(true);
            // Chunked mode streams the body in 64 KiB chunks instead of holding all of it in
            // memory to compute a length.
            connection.setChunkedStreamingMode(buffer.length);
        }
        long start = System.nanoTime();
        long lastProgress = start;
        long moved = 0;
        try {
            InputStream in = upload ? null : connection.getInputStream();
            OutputStream out = upload ? connection.getOutputStream() : null;
            while (!emitter.isDisposed() && System.nanoTime() - start < MAX_PHASE_NANOS) {
                // An upload sends full buffers until the total is reached, 8,388,608 / 65,536 =
                // 128 writes, after which count is 0; a download takes whatever read returns,
                // which is -1 at end of stream.
                int count = upload ? (int) Math.min(buffer.length, TRANSFER_BYTES - moved) : in.read(buffer);
                if (count <= 0) {
                    break;
                }
                if (upload) {
                    out.write(buffer, 0, count);
                }
                moved += count;
                if (progressType != 0 && System.nanoTime() - lastProgress >= PROGRESS_NANOS) {
                    lastProgress = System.nanoTime();
                    // At least 200 ms have passed, so the divisor is never zero: 1,048,576 bytes
                    // after 500 ms give 1,048,576 × 1e9 / 500,000,000 = 2,097,152 B/s.
                    report(progressType, moved, moved * 1e9 / (lastProgress - start));
                }
            }
            if (emitter.isDisposed()) {
                return;
            }
            if (upload) {
                out.close();
                // getInputStream waits for the server's reply, so the upload time includes the
                // body's arrival, and an error status throws IOException.
                connection.getInputStream().close();
            }
            if (progressType != 0) {
                // Math.max keeps the divisor at least 1 ns; this final report follows the last
                // periodic one.
                report(progressType, moved, moved * 1e9 / Math.max(1, System.nanoTime() - start));
            }
        } finally {
            // Runs on every exit, including errors and early returns, so no connection is left
            // open.
            connection.disconnect();
        }
    }

    private void report(int progressType, long moved, double speed) {
        // Only 8002 and 8005 reach here, so anything other than 8002 is stored as the upload
        // speed.
        if (progressType == 8002) {
            result.setDownloadSpeed(speed);
        } else {
            result.setUploadSpeed(speed);
        }
        post(progressType, moved, result);
    }

    private static <A, B> void post(int type, A first, B second) {
        // Both values are boxed into a Pair, e.g. 8001 carries an Integer index and a Float time
        // in ms.
        EventBus.getDefault().post(new EventMessage<>(type, new Pair<>(first, second)));
    }
}
