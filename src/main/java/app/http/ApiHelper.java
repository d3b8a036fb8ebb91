/*
 * Central setup for HTTP calls: it builds GET, PUT and JSON POST requests on the configurable base
 * URL, adding the stored account token as Authorization whenever one exists. It also holds a
 * shared Gson with a custom exclusion rule, the table that the response callbacks' onError uses to
 * turn server error codes into localized string resources, and a bounded pool of reusable
 * parameter maps.
 */
package app.http;

import android.content.Context;
import android.support.v4.util.Pools;
import android.text.TextUtils;

import app.network.RequestFactory;
import app.network.request.GetRequest;
import app.network.request.JsonPostRequest;
import app.network.request.PutRequest;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.util.HashMap;
import java.util.Map;

import com.brirotro.vitalscout.R;
import app.account.AccountManager;
import okhttp3.MediaType;

public class ApiHelper {
    
    /**
     * Header name sent on requests and also read back from responses by the callbacks to refresh
     * the stored token.
     */
    public static final String AUTHORIZATION_HEADER = "Authorization";
    public static final String APP_VERSION_HEADER = "appVersion";
    public static final String DEVICE_TOKEN_HEADER = "deviceToken";
    public static final String PLATFORM_HEADER = "platform";
    public static final String OS_VERSION_HEADER = "osVersion";
    public static final String PLATFORM_ANDROID = "android";

    /**
     * System property that points the app at another server (e.g. a local stand-in); read for
     * every request.
     */
    public static final String BASE_URL_PROPERTY = "vitalscout.api.url";
    public static final String DEFAULT_BASE_URL = "https://service.example/api";

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }


    public static final Gson GSON = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            Expose expose = f.getAnnotation(Expose.class);
            return (expose != null && expose.serialize() == false);
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();
    /**
     * Server error code to string resource id, filled once in the static block and only read
     * afterwards. Codes missing from it keep the server's own message; for example 100003 is
     * replaced by the text of R.string.error_100003.
     */
    public static final Map<Integer, Integer> ERROR_MESSAGES;
    static {
        ERROR_MESSAGES = new HashMap<>();
        ERROR_MESSAGES.put(100000, R.string.error_100000);
        ERROR_MESSAGES.put(100001, R.string.error_100001);
        ERROR_MESSAGES.put(100002, R.string.error_100002);
        ERROR_MESSAGES.put(100003, R.string.error_100003);
        ERROR_MESSAGES.put(100004, R.string.error_100004);

        ERROR_MESSAGES.put(100005, R.string.error_100005);
        ERROR_MESSAGES.put(100006, R.string.error_100006);
        ERROR_MESSAGES.put(100007, R.string.error_100007);

        ERROR_MESSAGES.put(100008, R.string.error_100008);
        ERROR_MESSAGES.put(100009, R.string.error_100009);

        ERROR_MESSAGES.put(100010, R.string.error_100010);
        ERROR_MESSAGES.put(100011, R.string.error_100011);
        ERROR_MESSAGES.put(100012, R.string.error_100012);
        ERROR_MESSAGES.put(100013, R.string.error_100013);
        ERROR_MESSAGES.put(100014, R.string.error_100014);
        ERROR_MESSAGES.put(100015, R.string.error_100015);
        ERROR_MESSAGES.put(100016, R.string.error_100016);
        ERROR_MESSAGES.put(100017, R.string.error_100017);

        ERROR_MESSAGES.put(100101, R.string.error_100101);
        ERROR_MESSAGES.put(100102, R.string.error_100102);
        ERROR_MESSAGES.put(100103, R.string.error_100103);
        ERROR_MESSAGES.put(100104, R.string.error_100104);
        ERROR_MESSAGES.put(100105, R.string.error_100105);

        ERROR_MESSAGES.put(100201, R.string.error_100201);
        ERROR_MESSAGES.put(100202, R.string.error_100202);
        ERROR_MESSAGES.put(100203, R.string.error_100203);
        ERROR_MESSAGES.put(100204, R.string.error_100204);
        ERROR_MESSAGES.put(100205, R.string.error_100205);
        ERROR_MESSAGES.put(100206, R.string.error_100206);

        ERROR_MESSAGES.put(100301, R.string.error_100301);
        ERROR_MESSAGES.put(100302, R.string.error_100302);
        ERROR_MESSAGES.put(100303, R.string.error_100303);
        ERROR_MESSAGES.put(100304, R.string.error_100304);

        ERROR_MESSAGES.put(100401, R.string.error_100401);
        ERROR_MESSAGES.put(100402, R.string.error_100402);

        ERROR_MESSAGES.put(100501, R.string.error_100501);
        ERROR_MESSAGES.put(100502, R.string.error_100502);

        ERROR_MESSAGES.put(100600, R.string.error_100600);
        ERROR_MESSAGES.put(100601, R.string.error_100601);
        ERROR_MESSAGES.put(100602, R.string.error_100602);
        ERROR_MESSAGES.put(100603, R.string.error_100603);
        ERROR_MESSAGES.put(100604, R.string.error_100604);

        ERROR_MESSAGES.put(200001, R.string.error_200001);
        ERROR_MESSAGES.put(200002, R.string.error_200002);
        ERROR_MESSAGES.put(200003, R.string.error_200003);
        ERROR_MESSAGES.put(200004, R.string.error_200004);
        ERROR_MESSAGES.put(200005, R.string.error_200005);

        ERROR_MESSAGES.put(400001, R.string.error_400001);
        ERROR_MESSAGES.put(400002, R.string.error_400002);
        ERROR_MESSAGES.put(400003, R.string.error_400003);
        ERROR_MESSAGES.put(400004, R.string.error_400004);
        ERROR_MESSAGES.put(400005, R.string.error_400005);
        ERROR_MESSAGES.put(400006, R.string.error_400006);
        ERROR_MESSAGES.put(400007, R.string.error_400007);

    }

    public static JsonPostRequest createJsonPostRequest(Context context) {
        // The content type is fixed to UTF-8 JSON; the GET and PUT builders set none.
        JsonPostRequest jsonPostRequest = RequestFactory
                .postJson()
                .url(getBaseUrl())
                .contentType(MediaType.parse("application/json;charset=utf-8"));

        // TextUtils.isEmpty treats null and empty alike, so without a token no Authorization
        // header is sent.
        if (!TextUtils.isEmpty(AccountManager.getInstance(context).getToken())) {
            jsonPostRequest.header(ApiHelper.AUTHORIZATION_HEADER, AccountManager.getInstance(context).getToken());
        }

        return jsonPostRequest;
    }


    public static GetRequest createGetRequest(Context context) {
        GetRequest getRequest = RequestFactory.get()
                .url(getBaseUrl());

        // Same token rule as the POST builder.
        if (!TextUtils.isEmpty(AccountManager.getInstance(context).getToken())) {
            getRequest.header(ApiHelper.AUTHORIZATION_HEADER, AccountManager.getInstance(context).getToken());
        }
        return getRequest;
    }


    public static PutRequest createPutRequest(Context context) {
        PutRequest putRequest = RequestFactory.put()
                .url(getBaseUrl());

        if (!TextUtils.isEmpty(AccountManager.getInstance(context).getToken())) {
            putRequest.header(ApiHelper.AUTHORIZATION_HEADER, AccountManager.getInstance(context).getToken());
        }
        return putRequest;
    }


    /**
     * Holds at most 20 idle maps; SynchronizedPool locks acquire and release, so the pool may be
     * shared across threads, though each HashMap it hands out is not synchronized.
     */
    public static Pools.Pool<Map<String, Object>> jsonMapPool = new Pools.SynchronizedPool<>(20);

    public static Map<String, Object> acquireParamMap() {
        // acquire returns null when the pool is empty, and a new HashMap is made; a reused map is
        // cleared here rather than on release, so a released map keeps its entries until
        // reacquired.
        Map<String, Object> map = jsonMapPool.acquire();
        if (map == null) {
            map = new HashMap<>();
        } else {
            map.clear();
        }
        return map;
    }

    public static void releaseParamMap(Map<String, Object> paramMap) {
        // The caller must stop using the map after this, since the next acquire clears it. With 20
        // maps already pooled, release returns false and the map is dropped; releasing one already
        // in the pool throws IllegalStateException.
        jsonMapPool.release(paramMap);
    }

}
