/*
 * Posts a parameter map to a server path through AlnedexHttp's Api, parses the unwrapped "data"
 * with Gson and reports success or a failure code to a callback. The public post reads the target
 * type from the callback's own subclass. The private call adapts the simpler CallBack, which sees
 * null on any failure. The request methods build their maps with params, and login and WeChat
 * binding reshape or store the result through AlnedexUserManager.
 */
package com.alnedex.network;

import android.util.Log;

import com.alnedex.network.http.AlnedexApiCallBack;
import com.alnedex.network.http.AlnedexHttp;
import com.alnedex.network.resp.AlnedexUser;
import com.alnedex.network.resp.AlnedexWithDrawListResult;
import com.alnedex.network.resp.AlnedexWithDrawResult;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * Calls of the game server. Each runs on the io scheduler and answers on the Android main thread.
 */
public class AlnedexHttpHelper {
    private static final String TAG = "AlnedexHttpHelper";
    private static final Gson GSON = new Gson();

    /** result is null when the call failed. */
    public interface CallBack<T> {
        void onResult(T result);
    }

    /** Posts params to path; "data" is parsed into the type argument of cb's class. */
    public static <T> void post(String path, Map<String, Object> params, AlnedexApiCallBack<T> cb) {
        // T is only recoverable when cb's class extends AlnedexApiCallBack with a concrete
        // argument, as in new AlnedexApiCallBack<AlnedexUser>() {...}; otherwise "data" is handed
        // over as a raw JsonElement.
        Type superType = cb.getClass().getGenericSuperclass();
        send(path, params, superType instanceof ParameterizedType
                ? ((ParameterizedType) superType).getActualTypeArguments()[0] : JsonElement.class, cb);
    }

    private static <T> void send(String path, Map<String, Object> params, Type type, AlnedexApiCallBack<T> cb) {
        // defer runs getApi at subscription on the io thread, so its IllegalStateException (no
        // base URL) reaches the error branch below instead of the caller.
        Observable.defer(() -> AlnedexHttp.getApi().post(path, params))
                .map(data -> GSON.<T>fromJson(data, type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cb::onSuccess, e -> {
                    // A server code from ApiException comes first, then the HTTP status, else -1
                    // (for example a network IOException or a Gson parse error).
                    int code = e instanceof AlnedexHttp.ApiException ? ((AlnedexHttp.ApiException) e).code
                            : e instanceof HttpException ? ((HttpException) e).code() : -1;
                    Log.w(TAG, path + " failed: " + code + " " + e);
                    cb.onApiFail(code, e.getMessage() != null ? e.getMessage() : e.toString());
                });
    }

    /**
     * Every failure becomes onResult(null), so code and message are lost to these callers.
     */
    private static <T> void call(String path, Map<String, Object> params, Class<T> type, CallBack<T> cb) {
        send(path, params, type, new AlnedexApiCallBack<T>() {
            @Override
            public void onSuccess(T result) {
                cb.onResult(result);
            }

            @Override
            public void onApiFail(int code, String desc) {
                cb.onResult(null);
            }
        });
    }

    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        // Arguments alternate key then value: params("mid", "coin", "cid", 3) gives {mid=coin,
        // cid=3}, and the int stays a number in the JSON body.
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    /** Signs the device in; answers the user (with its token), null on failure. */
    public static void login(String deviceId, CallBack<AlnedexUser.User> cb) {
        // A failed call and an answer without user both give null; the user is not stored here.
        call("/diamond/v1/user/login", params("device_id", deviceId), AlnedexUser.class,
                r -> cb.onResult(r == null ? null : r.getUser()));
    }

    public static void requestWithDrawList(CallBack<AlnedexWithDrawListResult> cb) {
        call("/diamond/v1/coin/withdraw/list", params(), AlnedexWithDrawListResult.class, cb);
    }

    public static void requestWithDraw(String mid, int cid, CallBack<AlnedexWithDrawResult> cb) {
        call("/diamond/v1/coin/withdraw", params("mid", mid, "cid", cid), AlnedexWithDrawResult.class, cb);
    }

    /** Binds the WeChat openId; once bound, the stored user has it too. */
    public static void requestBindWechat(String openId, CallBack<Object> cb) {
        // With Object.class, an answer whose "data" is null or absent fails in AlnedexHttp.unwrap,
        // so r is null and the stored user keeps its old openid.
        call("/diamond/v1/user/bindwx", params("openid", openId), Object.class, r -> {
            AlnedexUser.User user = AlnedexUserManager.restoreUser();
            if (r != null && user != null) {
                user.setOpenId(openId);
                AlnedexUserManager.saveUser(user);
            }
            cb.onResult(r);
        });
    }

    /** Reports a watched ad; the answer is only logged. */
    public static void requestSeeAd() {
        // Failures also arrive here as null and are only logged.
        call("/diamond/v1/coin/ad/see", params(), Object.class, r -> Log.i(TAG, "see ad reported: " + r));
    }
}
