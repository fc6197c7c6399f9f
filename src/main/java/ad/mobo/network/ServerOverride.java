/*
 * Rewrites outgoing OkHttp requests inside the interceptor chain. The property is read afresh for
 * each request, so setting or clearing it affects the very next call without rebuilding the
 * client.
 */
package ad.mobo.network;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The setting that points the app at another server: while the Java system property
 * "wallpaper.server" holds a base URL (e.g. http://127.0.0.1:8080/), every request, absolute URLs
 * included, goes to that scheme, host and port with its own path and query. Without it requests
 * are left alone.
 */
public final class ServerOverride implements Interceptor {
    public static final String PROPERTY = "wallpaper.server";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty()) {
            return chain.proceed(request);
        }
        // HttpUrl.get throws IllegalArgumentException when the value is not a well-formed http or
        // https URL, and that exception propagates out of intercept.
        HttpUrl base = HttpUrl.get(server);
        HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
