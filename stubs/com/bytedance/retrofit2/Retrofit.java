// Stand-in for ByteDance's retrofit fork: builds an API interface whose @GET methods run over okhttp and return Observable of the Gson-parsed body, and whose @POST methods return a Call (query map, query and file parts).
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Part;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class Retrofit {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private Retrofit() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T create(String baseUrl, Class<T> api) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(proxy, args);
            }
            POST post = method.getAnnotation(POST.class);
            HttpUrl.Builder url = HttpUrl.get(baseUrl).newBuilder(post != null ? post.value() : method.getAnnotation(GET.class).value());
            MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("_", "");
            Annotation[][] annotations = method.getParameterAnnotations();
            for (int i = 0; i < annotations.length; i++) {
                for (Annotation annotation : annotations[i]) {
                    if (annotation instanceof Query && args[i] != null) {
                        url.addQueryParameter(((Query) annotation).a(), String.valueOf(args[i]));
                    } else if (annotation instanceof QueryMap && args[i] != null) {
                        for (Map.Entry<?, ?> entry : ((Map<?, ?>) args[i]).entrySet()) {
                            if (entry.getValue() != null) {
                                url.addQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                            }
                        }
                    } else if (annotation instanceof Part && args[i] instanceof TypedByteArray) {
                        TypedByteArray file = (TypedByteArray) args[i];
                        parts.addFormDataPart(((Part) annotation).value(), file.fileName(),
                                RequestBody.create(MediaType.get(file.mimeType()), file.getBytes()));
                    }
                }
            }
            Type bodyType = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
            if (post != null) {
                return new PostCall<>(new Request.Builder().url(url.build()).post(parts.build()).build(), bodyType);
            }
            return Observable.fromCallable(() -> call(url.build(), bodyType));
        });
    }

    private static Object call(HttpUrl url, Type bodyType) throws IOException {
        try (okhttp3.Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return GSON.fromJson(response.body().string(), bodyType);
        }
    }

    /** A POST sent once on okhttp's threads; cancel() drops the answer. */
    private static final class PostCall<T> implements Call<T> {
        private final okhttp3.Call call;
        private final Type bodyType;

        PostCall(Request request, Type bodyType) {
            this.call = CLIENT.newCall(request);
            this.bodyType = bodyType;
        }

        @Override
        public void enqueue(Callback<T> callback) {
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call c, IOException e) {
                    callback.onFailure(PostCall.this, e);
                }

                @Override
                public void onResponse(okhttp3.Call c, okhttp3.Response response) throws IOException {
                    try (okhttp3.Response r = response) {
                        T body = r.isSuccessful() ? GSON.fromJson(r.body().string(), bodyType) : null;
                        callback.onResponse(PostCall.this, new SsResponse<>(r.code(), body));
                    } catch (RuntimeException e) {
                        callback.onFailure(PostCall.this, e);
                    }
                }
            });
        }

        @Override
        public void cancel() {
            call.cancel();
        }

        @Override
        public boolean isCanceled() {
            return call.isCanceled();
        }
    }
}
