// Stand-in for the maker's HTTP module (cn.com.pc.framwork): real HTTP over java.net; system property pcalive.http.base redirects every request.
package cn.com.pc.framwork.module.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpManager {
    public enum RequestType {FORCE_NETWORK, NETWORK_FIRST}

    public enum RequestMode {GET, POST}

    public interface RequestCallBack {
        void onReceiveResponse(PCResponse response);

        void onReceiveFailure(Exception e);
    }

    public static class PCResponse {
        private final String response;

        public PCResponse(String response) {
            this.response = response;
        }

        public String getResponse() {
            return response;
        }

        @Override
        public String toString() {
            return response;
        }
    }

    private static final HttpManager instance = new HttpManager();
    private final Map<String, String> cache = new ConcurrentHashMap<>();
    private final ExecutorService pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpManager");
            t.setDaemon(true);
            return t;
        }
    });

    public static HttpManager getInstance() {
        return instance;
    }

    public void asyncRequest(String url, RequestCallBack callback, RequestType type, String key) {
        asyncRequest(url, callback, type, RequestMode.GET, key, null, null);
    }

    public void asyncRequest(final String url, final RequestCallBack callback, final RequestType type, final RequestMode mode,
                             final String key, final Map<String, String> headers, final Map<String, String> body) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                int[] code = {-1};
                String text;
                try {
                    text = fetch(url, mode, headers, body, code);
                    if (type == RequestType.NETWORK_FIRST && key != null) {
                        cache.put(key, text);
                    }
                } catch (IOException e) {
                    text = type == RequestType.NETWORK_FIRST && key != null ? cache.get(key) : null;
                    if (text == null) {
                        fail(callback, code[0], e);
                        return;
                    }
                }
                deliver(callback, new PCResponse(text));
            }
        });
    }

    private static String fetch(String url, RequestMode mode, Map<String, String> headers, Map<String, String> body, int[] code) throws IOException {
        String base = System.getProperty("pcalive.http.base");
        if (base != null && !base.isEmpty()) {
            String file = new URL(url).getFile();
            url = base.replaceAll("/+$", "") + (file.isEmpty() ? "/" : file);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(20000);
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                c.setRequestProperty(h.getKey(), h.getValue());
            }
        }
        if (mode == RequestMode.POST) {
            StringBuilder form = new StringBuilder();
            if (body != null) {
                for (Map.Entry<String, String> p : body.entrySet()) {
                    form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
                }
            }
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = c.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
        }
        try {
            code[0] = c.getResponseCode();
            if (code[0] / 100 != 2) {
                throw new IOException("HTTP " + code[0] + " for " + url);
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }

    private static void deliver(final RequestCallBack callback, final PCResponse response) {
        if (callback instanceof RequestCallBackHandler) {
            final RequestCallBackHandler handler = (RequestCallBackHandler) callback;
            final Object result = handler.doInBackground(response);
            onMain(new Runnable() {
                @Override
                public void run() {
                    handler.onResponse(result, response);
                }
            });
        } else if (callback != null) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    callback.onReceiveResponse(response);
                }
            });
        }
    }

    private static void fail(final RequestCallBack callback, final int code, final Exception e) {
        if (callback != null) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (callback instanceof RequestCallBackHandler) {
                        ((RequestCallBackHandler) callback).onFailure(code, e);
                    } else {
                        callback.onReceiveFailure(e);
                    }
                }
            });
        }
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
