// Stand-in for Fast Android Networking's ANRequest and its builders (the library is not served here).
// The request really goes to its URL through OkHttp on a background thread: body parameters as a form,
// a JSON object or array as a JSON body, files and parameters as multipart. The listener is called on
// the main thread (or on the executor given), onError for an HTTP status of 400 or more, a network
// failure or a body that is not what was asked for.
package com.androidnetworking.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.BitmapRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ANRequest {

    private static final ExecutorService NETWORK = Executors.newCachedThreadPool();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private interface Parser<T> {
        T parse(byte[] body) throws Exception;
    }

    private interface Delivery<T> {
        void response(T value);

        void error(ANError error);
    }

    private final RequestBuilder<?> builder;
    private AnalyticsListener analyticsListener;
    private UploadProgressListener uploadProgressListener;

    private ANRequest(RequestBuilder<?> builder) {
        this.builder = builder;
    }

    public ANRequest setAnalyticsListener(AnalyticsListener listener) {
        analyticsListener = listener;
        return this;
    }

    public ANRequest setUploadProgressListener(UploadProgressListener listener) {
        uploadProgressListener = listener;
        return this;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        send(new Parser<JSONObject>() {
            @Override
            public JSONObject parse(byte[] body) throws JSONException {
                return new JSONObject(new String(body, StandardCharsets.UTF_8));
            }
        }, new Delivery<JSONObject>() {
            @Override
            public void response(JSONObject value) {
                listener.onResponse(value);
            }

            @Override
            public void error(ANError error) {
                listener.onError(error);
            }
        });
    }

    public void getAsBitmap(final BitmapRequestListener listener) {
        send(new Parser<Bitmap>() {
            @Override
            public Bitmap parse(byte[] body) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(body, 0, body.length, options);
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                while ((builder.maxWidth > 0 && options.outWidth / (options.inSampleSize * 2) >= builder.maxWidth)
                        || (builder.maxHeight > 0 && options.outHeight / (options.inSampleSize * 2) >= builder.maxHeight)) {
                    options.inSampleSize *= 2;
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length, options);
                if (bitmap == null) {
                    throw new IllegalArgumentException("not an image");
                }
                return bitmap;
            }
        }, new Delivery<Bitmap>() {
            @Override
            public void response(Bitmap value) {
                listener.onResponse(value);
            }

            @Override
            public void error(ANError error) {
                listener.onError(error);
            }
        });
    }

    private <T> void send(final Parser<T> parser, final Delivery<T> delivery) {
        final Request request;
        try {
            request = new Request.Builder().url(builder.url).headers(builder.headers.build())
                    .method(builder.method, builder.body()).build();
        } catch (IllegalArgumentException e) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    delivery.error(new ANError(0, "requestCancelledError", e));
                }
            });
            return;
        }
        NETWORK.execute(new Runnable() {
            @Override
            public void run() {
                final long start = System.currentTimeMillis();
                OkHttpClient client = builder.client;
                Runnable result;
                try (Response response = client.newCall(request).execute()) {
                    final byte[] body = response.body() != null ? response.body().bytes() : new byte[0];
                    final long sent = request.body() != null ? request.body().contentLength() : 0;
                    final int code = response.code();
                    if (code >= 400) {
                        result = new Runnable() {
                            @Override
                            public void run() {
                                // The response body is dropped here, so a failed status gives an
                                // error with no server body, unlike the library, whose error
                                // carries it.
                                delivery.error(new ANError(code, "responseFromServerError", null));
                            }
                        };
                    } else {
                        T parsed = null;
                        Exception failure = null;
                        try {
                            parsed = parser.parse(body);
                        } catch (Exception e) {
                            failure = e;
                        }
                        final T value = parsed;
                        final Exception parse_failure = failure;
                        result = new Runnable() {
                            @Override
                            public void run() {
                                if (uploadProgressListener != null) {
                                    // Progress is reported once, after the reply, as all bytes
                                    // sent; the library reports it while the body is being
                                    // written.
                                    uploadProgressListener.onProgress(sent, sent);
                                }
                                if (analyticsListener != null) {
                                    // isFromCache is always false in this stub, which keeps no
                                    // cache; the library reports true for a cached response.
                                    analyticsListener.onReceived(System.currentTimeMillis() - start, sent, body.length, false);
                                }
                                if (parse_failure != null) {
                                    delivery.error(new ANError(code, "parseError", parse_failure));
                                } else {
                                    delivery.response(value);
                                }
                            }
                        };
                    }
                } catch (final IOException e) {
                    result = new Runnable() {
                        @Override
                        public void run() {
                            delivery.error(new ANError(0, "connectionError", e));
                        }
                    };
                }
                deliver(result);
            }
        });
    }

    private void deliver(Runnable runnable) {
        if (builder.executor != null) {
            builder.executor.execute(runnable);
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /** What the get, post and upload builders share. */
    @SuppressWarnings("unchecked")
    public static class RequestBuilder<T extends RequestBuilder<T>> {
        private final String method;
        private final String url;
        private final Headers.Builder headers = new Headers.Builder();
        private final List<String[]> bodyParameters = new ArrayList<>();
        private final List<String[]> multipartParameters = new ArrayList<>();
        private final List<Object[]> multipartFiles = new ArrayList<>();
        private String jsonBody;
        private OkHttpClient client;
        private Executor executor;
        private int maxWidth;
        private int maxHeight;

        /** client: the one AndroidNetworking.initialize was given, unless setOkHttpClient names another. */
        RequestBuilder(String method, String url, OkHttpClient client) {
            this.method = method;
            this.url = url;
            this.client = client;
        }

        public T addHeaders(String key, String value) {
            if (value != null) {
                headers.add(key, value);
            }
            return (T) this;
        }

        public T addBodyParameter(String key, String value) {
            bodyParameters.add(new String[]{key, value});
            return (T) this;
        }

        public T addJSONObjectBody(JSONObject body) {
            jsonBody = body.toString();
            return (T) this;
        }

        public T addJSONArrayBody(JSONArray body) {
            jsonBody = body.toString();
            return (T) this;
        }

        public T addMultipartFile(String key, File file) {
            multipartFiles.add(new Object[]{key, file});
            return (T) this;
        }

        public T addMultipartParameter(String key, String value) {
            multipartParameters.add(new String[]{key, value});
            return (T) this;
        }

        /**
         * The tag is ignored in this stub, so a request cannot be cancelled by tag as the library
         * allows.
         */
        public T setTag(Object tag) {
            return (T) this;
        }

        /**
         * The priority is ignored here and every request goes to the same cached thread pool,
         * while the library orders its queue by priority.
         */
        public T setPriority(Priority priority) {
            return (T) this;
        }

        public T setBitmapMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return (T) this;
        }

        public T setBitmapMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return (T) this;
        }

        public T setOkHttpClient(OkHttpClient client) {
            this.client = client;
            return (T) this;
        }

        public T setExecutor(Executor executor) {
            this.executor = executor;
            return (T) this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }

        private RequestBody body() {
            if (method.equals("GET")) {
                return null;
            }
            if (jsonBody != null) {
                return RequestBody.create(JSON, jsonBody);
            }
            if (!multipartFiles.isEmpty() || !multipartParameters.isEmpty()) {
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (String[] parameter : multipartParameters) {
                    multipart.addFormDataPart(parameter[0], parameter[1] == null ? "" : parameter[1]);
                }
                for (Object[] file : multipartFiles) {
                    File f = (File) file[1];
                    multipart.addFormDataPart((String) file[0], f.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), f));
                }
                return multipart.build();
            }
            FormBody.Builder form = new FormBody.Builder();
            for (String[] parameter : bodyParameters) {
                form.add(parameter[0], parameter[1] == null ? "" : parameter[1]);
            }
            return form.build();
        }
    }

    public static class GetRequestBuilder extends RequestBuilder<GetRequestBuilder> {
        public GetRequestBuilder(String url, OkHttpClient client) {
            super("GET", url, client);
        }
    }

    public static class PostRequestBuilder extends RequestBuilder<PostRequestBuilder> {
        public PostRequestBuilder(String url, OkHttpClient client) {
            super("POST", url, client);
        }
    }

    public static class MultiPartBuilder extends RequestBuilder<MultiPartBuilder> {
        public MultiPartBuilder(String url, OkHttpClient client) {
            super("POST", url, client);
        }
    }
}
