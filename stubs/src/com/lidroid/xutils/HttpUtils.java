// Stand-in for xUtils 2 HttpUtils: runs each request on a background thread with its own Apache
// DefaultHttpClient (whose cookie store keeps the session) and answers on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private final DefaultHttpClient client = new DefaultHttpClient(new PoolingClientConnectionManager());

    public void configTimeout(int ms) {
        HttpConnectionParams.setConnectionTimeout(client.getParams(), ms);
    }

    public void configSoTimeout(int ms) {
        HttpConnectionParams.setSoTimeout(client.getParams(), ms);
    }

    // Every caller passes 0 (no caching), which is all this stand-in does.
    public void configCurrentHttpCacheExpiry(long ms) {
    }

    public void configCookieStore(CookieStore store) {
        client.setCookieStore(store);
    }

    public HttpClient getHttpClient() {
        return client;
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * Returns nothing and calls only onSuccess or onFailure, whereas xUtils' send returns an
     * HttpHandler and also reports onStart and progress.
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        POOL.execute(() -> {
            try {
                HttpRequest request = new HttpRequest(method, url);
                if (params != null) request.setEntity(params.getEntity());
                // Each request is sent once; xUtils itself retries some failed requests by
                // default.
                HttpResponse response = client.execute(request);
                int code = response.getStatusLine().getStatusCode();
                String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
                if (code < 200 || code >= 300) {
                    String reason = response.getStatusLine().getReasonPhrase();
                    main.post(() -> callBack.onFailure(new HttpException(code, reason), reason));
                } else {
                    main.post(() -> callBack.onSuccess(new ResponseInfo<>(body)));
                }
            } catch (Exception e) {
                main.post(() -> callBack.onFailure(new HttpException(e), e.toString()));
            }
        });
    }
}
