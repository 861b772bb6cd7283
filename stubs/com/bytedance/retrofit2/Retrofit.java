// Stand-in for ByteDance's retrofit fork: builds an API interface whose @GET methods run over okhttp and return Observable of the Gson-parsed body.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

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
            HttpUrl.Builder url = HttpUrl.get(baseUrl).newBuilder(method.getAnnotation(GET.class).value());
            Annotation[][] annotations = method.getParameterAnnotations();
            for (int i = 0; i < annotations.length; i++) {
                for (Annotation annotation : annotations[i]) {
                    if (annotation instanceof Query && args[i] != null) {
                        url.addQueryParameter(((Query) annotation).a(), String.valueOf(args[i]));
                    }
                }
            }
            Type bodyType = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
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
}
