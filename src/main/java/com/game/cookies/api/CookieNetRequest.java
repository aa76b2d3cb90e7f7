/*
 * Wraps each catalogue endpoint in one GET request on the shared OkHttp client from GameCookie. A
 * public method names the path and any query pairs. requestObject or requestArray parses the body,
 * and request sends it and posts the outcome to the main looper. A malformed body is handled
 * differently by the two forms: the object form passes null to onSuccess, while the array form
 * calls onFailure. sBaseUrl is read when each request is built, so changing it affects only later
 * requests.
 */
package com.game.cookies.api;

import android.os.Handler;
import android.os.Looper;

import com.game.cookies.GameCookie;
import com.game.cookies.publics.net.OkHttpArrayResult;
import com.game.cookies.publics.net.OkHttpObjectResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

// 目录接口：每个请求异步执行，结果都在主线程回调。
public class CookieNetRequest {
    // 接口地址，启动和测试时指向桩服务器
    public static String sBaseUrl = "https://api.studio.example/cookie/";

    // 首页楼层
    public static void getGameList(OkHttpObjectResult result) {
        requestObject("game/list", result);
    }

    // 侧滑栏分类
    public static void getCategory(OkHttpArrayResult result) {
        requestArray("game/category", result);
    }

    // app信息（最新版本）
    public static void getAppInfo(OkHttpObjectResult result) {
        requestObject("app/info", result);
    }

    // 搜索热词
    public static void getSearchKey(OkHttpArrayResult result) {
        requestArray("search/key", result);
    }

    // 搜索页推荐游戏
    public static void getRecommend(OkHttpArrayResult result) {
        requestArray("game/recommend", result);
    }

    // 分类游戏（type）或搜索结果（key），start 是从1开始的偏移，每页20个
    public static void otherRequest(String type, String key, String start, OkHttpObjectResult result) {
        // With 20 games per page and a start counted from 1, the first page uses start 1 and the
        // second uses start 21.
        requestObject("game/other", result, "type", type, "key", key, "start", start);
    }

    // A body that is not a JSON object reaches onSuccess(null).
    private static void requestObject(String path, OkHttpObjectResult result, String... params) {
        request(path, params, body -> {
            JSONObject object;
            try {
                object = new JSONObject(body);
            } catch (JSONException e) {
                object = null;
            }
            result.onSuccess(object);
        }, result::onFailure);
    }

    // A body that is not a JSON array reaches onFailure.
    private static void requestArray(String path, OkHttpArrayResult result, String... params) {
        request(path, params, body -> {
            JSONArray array;
            try {
                array = new JSONArray(body);
            } catch (JSONException e) {
                result.onFailure(e.toString());
                return;
            }
            result.onSuccess(array);
        }, result::onFailure);
    }

    // GET sBaseUrl + path with the name/value pairs as query parameters: the body of a 2xx answer
    // goes to onBody, a failed connection or any other status to onFail, both on the main thread.
    private static void request(String path, String[] params, Consumer<String> onBody, Consumer<String> onFail) {
        // HttpUrl.get throws IllegalArgumentException on the calling thread if sBaseUrl + path is
        // not a valid URL, before anything is queued.
        HttpUrl.Builder url = HttpUrl.get(sBaseUrl + path).newBuilder();
        // params is read two at a time as name/value pairs, so ("type", t, "key", k) adds type=t
        // and key=k, each encoded by addQueryParameter.
        for (int i = 0; i < params.length; i += 2) {
            url.addQueryParameter(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(url.build()).get().build();
        // The handler is created on the caller's thread but bound to the main looper, so each post
        // runs on the UI thread whichever thread OkHttp calls back on.
        Handler handler = new Handler(Looper.getMainLooper());
        GameCookie.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> onFail.accept(e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Try-with-resources closes the response on every path, which releases its
                // connection.
                try (Response answer = response) {
                    int code = answer.code();
                    // isSuccessful covers codes 200 to 299; a 404, for example, reaches onFail as
                    // "HTTP 404".
                    if (!answer.isSuccessful()) {
                        handler.post(() -> onFail.accept("HTTP " + code));
                        return;
                    }
                    // The body is read here on OkHttp's thread, and only the finished string is
                    // posted to the main thread.
                    String body = answer.body().string();
                    handler.post(() -> onBody.accept(body));
                } catch (IOException e) {
                    // A read error partway through the body takes the same path as a failed
                    // connection.
                    onFailure(call, e);
                }
            }
        });
    }
}
