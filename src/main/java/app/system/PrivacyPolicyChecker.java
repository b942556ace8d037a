/*
 * Decides whether the app may go ahead and answers each caller through a PolicyCallback. The
 * answer is an immediate true for the "ddl" channel, a stored agreement, or a cached "policy"
 * flag. Otherwise callers queue, and the first one starts a single background POST. A "RELEASE"
 * reply stores the flag and answers true; any other outcome answers false. The static queue, flag
 * and main-thread handler are shared: checkPolicy fills the queue and claims the flag, and
 * flushCallbacks empties the queue and releases the flag.
 */
package app.system;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.squareup.component.common.core.model.KeyModel;
import com.squareup.component.common.core.model.RequestModel;
import com.squareup.component.common.core.publish.CoreConstant;
import com.tencent.mmkv.MMKV;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import app.common.util.AppUtils;
import app.common.util.PrefsHelper;
import app.system.channel.ChannelUtils;

public abstract class PrivacyPolicyChecker {

    /**
     * Set while a request is in flight. checkPolicy claims it with compareAndSet, and only
     * flushCallbacks clears it.
     */
    public static AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Callbacks waiting for the result of the request in flight.
     */
    public static ConcurrentLinkedQueue<PolicyCallback> pendingCallbacks = new ConcurrentLinkedQueue<>();
    /**
     * Bound to the main looper, so queued callbacks run on the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static byte[] readBytes(InputStream input) throws IOException {
        return readFully(input);
    }

    /**
     * Called from the request thread. It takes the class lock through flushCallbacks, so it waits
     * while a checkPolicy call holds the lock.
     */
    public static void dispatchPolicyResult(final boolean permitted) {
        flushCallbacks(permitted);
    }

    /**
     * Each callback runs on the main thread 500 ms later. Clearing the queue and resetting the
     * flag let the next checkPolicy start a new request. It holds checkPolicy's lock, so no
     * caller queues a callback between the loop and the clear.
     */
    public static synchronized void flushCallbacks(final boolean permitted) {
        if (!pendingCallbacks.isEmpty()) {
            for (final PolicyCallback callback : pendingCallbacks) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onResult(permitted);
                    }
                }, 500);
            }
            pendingCallbacks.clear();
        }
        // The flag is reset even when the queue was empty, for example when every caller passed a
        // null callback.
        requesting.set(false);
    }

    /**
     * Synchronized on the class, like flushCallbacks, so queuing a callback and claiming the
     * request flag happen as one step.
     */
    public static synchronized void checkPolicy(final Context context, final PolicyCallback callback) {
        String channel = ChannelUtils.getMetaValue(context, "CHANNEL");
        // The exempt channel and a stored agreement answer synchronously on the caller's thread.
        // Queued callers are instead answered on the main thread after a 500 ms delay.
        if (channel.equals("ddl")) {
            if (callback != null) callback.onResult(true);
            return;
        }
        if (PrefsHelper.getBoolean("SP_PRIVACY_AGREE")) {
            if (callback != null) callback.onResult(true);
            return;
        }
        final MMKV kv = MMKV.defaultMMKV();
        // The cached flag is written only after a RELEASE reply. Once one request has succeeded,
        // later calls skip the network.
        if (kv.decodeBool("policy", false)) {
            if (callback != null) callback.onResult(true);
            return;
        }
        if (callback != null) {
            pendingCallbacks.add(callback);
        }
        // Only one request runs at a time; later callers wait in the queue
        if (requesting.compareAndSet(false, true)) {
            // A new single-thread executor is made for each request. Calling shutdown right after
            // submit lets the submitted task finish and then lets the thread end.
            final ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        String urlPath = "https://api.service.example/api/" + context.getPackageName() + "/router";
                        // The request body carries this app's package name, channel and version.
                        KeyModel keyModel = KeyModel.create()
                                .of(CoreConstant.PARAMS_KEY_PACKAGE_NAME, context.getPackageName())
                                .of(CoreConstant.PARAMS_KEY_CHANNEL_NAME, ChannelUtils.getMetaValue(context, "CHANNEL"))
                                .of(CoreConstant.PARAMS_KEY_VERSION_NUMBER, AppUtils.getAppVersion(context));
                        RequestModel requestModel = new RequestModel("app.scenes.scenesStatus", keyModel, context.getPackageName());
                        String jsonParam = requestModel.toString();
                        URL url = new URL(urlPath);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setDoInput(true);
                        connection.setUseCaches(false);
                        // Connect and read timeouts are 10 seconds each. A timeout throws, and the
                        // catch answers false.
                        connection.setReadTimeout(10000);
                        connection.setConnectTimeout(10000);
                        connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                        connection.connect();
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8));
                        writer.write(jsonParam);
                        writer.close();
                        int responseCode = connection.getResponseCode();
                        Log.e("MainApplication", "" + responseCode);
                        // Only HTTP 200 with a JSON body whose "data" string is RELEASE answers
                        // true. Any other value, a missing key, or another status answers false.
                        if (responseCode == 200) {
                            byte[] bytes = readBytes(connection.getInputStream());
                            String str = new String(bytes, StandardCharsets.UTF_8);
                            // A body that is not JSON throws here and is answered false.
                            JSONObject js = new JSONObject(str);
                            String scenes = js.optString("data");
                            if (scenes.equals("RELEASE")) {
                                kv.encode("policy", true);
                                dispatchPolicyResult(true);
                            } else {
                                dispatchPolicyResult(false);
                            }
                        } else {
                            dispatchPolicyResult(false);
                        }
                    } catch (Exception e) {
                        Log.e("MainApplication", String.valueOf(e.getMessage()));
                        dispatchPolicyResult(false);
                    }
                }
            });
            executorService.shutdown();
        }
    }

    /**
     * Copies the stream 1 KB at a time until read returns -1, then closes the input and returns
     * everything read.
     */
    public static byte[] readFully(InputStream is) throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] tmp = new byte[1024];
        while (true) {
            int len = is.read(tmp);
            if (len == -1) {
                break;
            }
            stream.write(tmp, 0, len);
        }
        is.close();
        return stream.toByteArray();
    }

    public interface PolicyCallback {

        /**
         * Receives true when the app may proceed, false otherwise.
         */
        void onResult(boolean permitted);

    }
}
