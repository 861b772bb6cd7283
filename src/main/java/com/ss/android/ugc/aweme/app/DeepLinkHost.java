/*
 * Wires the app into the deep-link SDK. init registers a thread pool and an OkHttp-based HTTP
 * client with ServiceLocator, then passes app info, App Link hosts and a URI filter to
 * DeepLinkApi.init. Links in the app's own scheme are opened by an explicit ACTION_VIEW intent
 * limited to this package, whether they come from the clipboard filter or a resolved scheme
 * callback. Every HTTP call is redirected to serverBaseUrl, and reported SDK events are logged and
 * kept in a shared list.
 */
package com.ss.android.ugc.aweme.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.bytedance.ug.sdk.deeplink.AppInfo;
import com.bytedance.ug.sdk.deeplink.DeepLinkApi;
import com.bytedance.ug.sdk.deeplink.DeepLinkCallback;
import com.bytedance.ug.sdk.deeplink.DeepLinkInitParams;
import com.bytedance.ug.sdk.deeplink.ServiceLocator;
import com.bytedance.ug.sdk.deeplink.TaskExecutor;
import com.bytedance.ug.sdk.deeplink.network.HttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 宿主接入 zlink 深链 SDK：注册线程和网络，提供应用信息、App Link Host 和 scheme 打开
 */
public final class DeepLinkHost {
    public static final String APP_ID = "1001";
    public static final String SCHEME = "aweme";
    /**
     * Returned by HostCallback.getHostList; an immutable single-element list.
     */
    public static final List<String> APP_LINK_HOSTS = Collections.singletonList("link.aweme.test");

    /** zlink 与 settings 服务的地址（scheme://host:port），启动参数 -Dzlink.server；为空时请求直接失败 */
    public static volatile String serverBaseUrl = System.getProperty("zlink.server");

    /** 最近上报的埋点：事件名与参数 */
    public static final List<Object[]> events = Collections.synchronizedList(new ArrayList<Object[]>());

    /**
     * Cached pool: idle threads are reused and new ones are made on demand, so SDK tasks never
     * queue behind each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Shared client; per-request builders derived from it reuse its connection pool.
     */
    private static final OkHttpClient okHttpClient = new OkHttpClient();

    public static void init(final Application application) {
        ServiceLocator.register(TaskExecutor.class, executor::execute);
        ServiceLocator.register(HttpClient.class, new NetworkClient());
        DeepLinkInitParams params = new DeepLinkInitParams();
        params.application = application;
        params.dependAbility = new HostAppInfo(application);
        params.appLinkHostProvider = new HostCallback(application);
        // 剪切板里的本应用 scheme：由宿主直接打开
        params.uriFilter = (uri, fromClipboard) -> uri != null && uri.startsWith(SCHEME + "://") && open(application, uri);
        params.autoCheck = true;
        DeepLinkApi.init(params);
    }

    static String deviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        // The first call generates a random UUID and stores it; later calls return the stored
        // value, so the id lasts until app data is cleared.
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply() writes to disk asynchronously, but the in-memory value is visible at once to
            // later reads.
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    static boolean open(Context context, String uri) {
        // setPackage keeps the intent inside this app, and NEW_TASK is needed because the context
        // may be the Application rather than an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                .setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Always true: a failure to start the activity surfaces as an exception instead.
        return true;
    }

    static final class HostAppInfo implements AppInfo {
        private final Context context;

        HostAppInfo(Context context) {
            this.context = context;
        }

        @Override
        public List<String> getSchemes() {
            return Collections.singletonList(SCHEME);
        }

        @Override
        public boolean matchesScheme(String uri) {
            return uri != null && uri.startsWith(SCHEME + "://");
        }

        @Override
        public String getAppId() {
            return APP_ID;
        }

        @Override
        public String getDeviceId() {
            return deviceId(context);
        }

        @Override
        public void onEvent(String event, JSONObject params) {
            Log.i("DeepLinkHost", event + " " + params);
            // Each event is stored as a two-element array of name and parameters.
            events.add(new Object[]{event, params});
        }
    }

    static final class HostCallback implements DeepLinkCallback {
        private final Context context;

        HostCallback(Context context) {
            this.context = context;
        }

        @Override
        public List<String> getHostList() {
            return APP_LINK_HOSTS;
        }

        @Override
        public void onSchemeResolved(String scheme) {
            open(context, scheme);
        }
    }

    /**
     * 宿主网络：所有请求发往 serverBaseUrl 对应的服务
     */
    static final class NetworkClient implements HttpClient {
        private static HttpUrl.Builder target(String url) throws IOException {
            // serverBaseUrl is read on every request, so setting it later redirects subsequent
            // calls.
            if (serverBaseUrl == null) {
                throw new IOException("no zlink server configured");
            }
            // HttpUrl.get throws IllegalArgumentException for a malformed base or URL, which
            // propagates to the SDK.
            HttpUrl base = HttpUrl.get(serverBaseUrl);
            // Keeps the path and query of the SDK's URL and swaps in the server's scheme, host and
            // port; a base without an explicit port gets the scheme default, 80 or 443.
            return HttpUrl.get(url).newBuilder().scheme(base.scheme()).host(base.host()).port(base.port());
        }

        @Override
        public String request(String url, Map<String, String> params, boolean addCommonParams, long timeoutMs) throws Exception {
            HttpUrl.Builder builder = target(url);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            // The per-call timeout applies only to request(); post() uses the shared client's
            // defaults.
            OkHttpClient client = okHttpClient.newBuilder().callTimeout(timeoutMs, TimeUnit.MILLISECONDS).build();
            try (Response response = client.newCall(new Request.Builder().url(builder.build()).build()).execute()) {
                // The body text is returned whatever the HTTP status; try-with-resources closes
                // the response.
                return response.body().string();
            }
        }

        @Override
        public String post(String url, byte[] body, boolean addCommonParams, String contentType, boolean compress) throws Exception {
            // A null body is sent as empty; MediaType.get throws for an invalid content type.
            RequestBody requestBody = RequestBody.create(MediaType.get(contentType), body == null ? new byte[0] : body);
            try (Response response = okHttpClient.newCall(new Request.Builder().url(target(url).build()).post(requestBody).build()).execute()) {
                return response.body().string();
            }
        }
    }
}
