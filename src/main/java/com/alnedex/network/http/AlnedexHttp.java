/*
 * Lazily builds one Retrofit Api for baseUrl. Its OkHttp interceptor reads the stored user on each
 * request to add the token, and a converter placed before Gson's unwraps every answer body.
 * setBaseUrl drops the cached Api so the next getApi builds against the new address. getApi throws
 * until setBaseUrl has been called with a non-null URL.
 */
package com.alnedex.network.http;

import com.alnedex.network.AlnedexUserManager;
import com.alnedex.network.resp.AlnedexIntegralResult;
import com.alnedex.network.resp.AlnedexUser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit client of the game server. Every answer is {"code":0,"msg":"ok","data":{...}}: calls
 * get "data"; a code other than 0 fails the call with an ApiException. Once logged in, requests
 * carry the user's token in the "token" header.
 */
public class AlnedexHttp {
    private static final Gson GSON = new Gson();
    private static String baseUrl;
    /**
     * Null until the first getApi, and again after each setBaseUrl.
     */
    private static Api api;

    public interface Api {
        @POST("/diamond/v1/coin/integral/query")
        Observable<AlnedexIntegralResult> requestIntegral(@Body Map<String, Object> params);

        /** "data" of any path, unparsed (JsonNull when absent). */
        @POST
        Observable<JsonElement> post(@Url String path, @Body Map<String, Object> params);
    }

    /** An answer whose code is not 0. */
    public static class ApiException extends IOException {
        /**
         * The server's code, or -1 when the answer had no code or no usable "data".
         */
        public final int code;

        ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
        api = null;
    }

    public static synchronized Api getApi() {
        if (api == null) {
            if (baseUrl == null) throw new IllegalStateException("game server base URL not set");
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                // The user is read per request, so a token saved after login applies without
                // rebuilding the client.
                AlnedexUser.User user = AlnedexUserManager.restoreUser();
                if (user != null && user.getToken() != null) {
                    request = request.newBuilder().header("token", user.getToken()).build();
                }
                return chain.proceed(request);
            }).build();
            // Retrofit asks converter factories in order. DataConverterFactory answers every
            // response type, so Gson's factory only serves request bodies.
            api = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                    .addConverterFactory(new DataConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create(GSON))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(Api.class);
        }
        return api;
    }

    /** Unwraps "data" of every answer; request bodies are left to GsonConverterFactory. */
    private static class DataConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Closing in finally releases the connection even when parsing or unwrap throws.
            return (Converter<ResponseBody, Object>) body -> {
                try {
                    return unwrap(GSON.fromJson(body.charStream(), JsonObject.class), type);
                } finally {
                    body.close();
                }
            };
        }
    }

    private static Object unwrap(JsonObject answer, Type type) throws ApiException {
        // {"code":1001,"msg":"x"} throws ApiException(1001, "x"); an empty body parses to null and
        // gives -1 with "bad answer".
        int code = answer != null && answer.has("code") ? answer.get("code").getAsInt() : -1;
        if (code != 0) {
            throw new ApiException(code, answer != null && answer.has("msg") ? answer.get("msg").getAsString() : "bad answer");
        }
        JsonElement data = answer.has("data") ? answer.get("data") : JsonNull.INSTANCE;
        // Api.post asks for JsonElement and gets "data" as is, JsonNull included, so a missing
        // "data" is not a failure there.
        if (type == JsonElement.class) return data;
        Object result = GSON.fromJson(data, type);
        // Any other type fails with -1 when "data" is null or absent.
        if (result == null) throw new ApiException(-1, "answer without data");
        return result;
    }
}
