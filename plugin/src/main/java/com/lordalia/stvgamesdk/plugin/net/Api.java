/*
 * Sends requests to the SDK's server through one generic helper. Each call runs on a new thread,
 * POSTs a JSON body to apiHost plus a path, parses the reply with Gson into the callback's type
 * argument, and hands back either the result or the error on the main thread. apiHost and the app
 * id come from Launcher's init, so no call may run before it.
 */
package com.lordalia.stvgamesdk.plugin.net;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.GameNoticeResult;
import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Calls to the SDK's server at the address that Launcher's init gave; JSON posted off the UI thread.
 */
public class Api {
    private static final String TAG = "Api";
    public static String apiHost;

    /**
     * Logs the machine type of a game that reached its main scene.
     */
    public static void mathineTypeLog(Activity activity, String type) {
        JSONObject body = new JSONObject();
        try {
            body.put("appId", Launcher.mAppId)
                    .put("packageName", activity.getPackageName())
                    .put("type", type)
                    .put("model", Build.MODEL)
                    .put("brand", Build.BRAND)
                    .put("androidVersion", Build.VERSION.RELEASE)
                    .put("sdkVersion", PluginConstants.SDK_VERSION_CODE);
        } catch (JSONException e) {
            // After a JSON error, the body sent holds only the fields put before it.
            LOG.i(TAG, "mathineTypeLog: " + e);
        }
        post("/log/machineType", body.toString(), new JsonCallback<Object>() {
            @Override
            public void onResponse(Object obj) {
                LOG.i(TAG, "mathineTypeLog sent");
            }

            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "mathineTypeLog failed: " + e);
            }
        });
    }

    public static void getGameNotice(JsonCallback<GameNoticeResult> callback) {
        // The body is built by joining strings: with app id 7 it is {"appId":7}.
        post("/notice", "{\"appId\":" + Launcher.mAppId + "}", callback);
    }

    private static <T> void post(String path, String body, JsonCallback<T> callback) {
        // The result type is read from the callback class's first generic interface. The callback
        // must therefore be a class that names JsonCallback with a concrete type, as the anonymous
        // classes here do. A raw implementation fails this cast and throws on the calling thread.
        Type type = ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
        // Made on the calling thread and used from the worker to post results back to the main
        // looper.
        Handler main = new Handler(Looper.getMainLooper());
        // A new thread for every request, with no pool and no limit.
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(apiHost + path).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                // Any status other than 200 becomes an IOException and so an onError call.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " from " + path);
                }
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        answer.write(buffer, 0, n);
                    }
                }
                // Gson parse errors are caught below like network errors and reach onError.
                T result = new Gson().fromJson(answer.toString(StandardCharsets.UTF_8.name()), type);
                main.post(() -> callback.onResponse(result));
            } catch (Exception e) {
                main.post(() -> callback.onError(e));
            }
        }).start();
    }
}
