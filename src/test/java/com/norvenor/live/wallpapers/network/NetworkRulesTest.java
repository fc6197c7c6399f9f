/*
 * Checks two request rules, with Robolectric supplying a plain Application. The first is how
 * CommonCallback folds Retrofit outcomes into its body-or-failure contract. The second is that
 * SecurityMgr.mdEncryption gives a signature that depends only on the entries of the parameter
 * map. The callback test calls the Retrofit-level entry points and reads back what the recorder
 * appended, so the list order is the call order.
 */
package com.norvenor.live.wallpapers.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import security.mobo.security.SecurityMgr;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkRulesTest {

    /** Records what reaches the callback: the body, or "cache" / "no cache" for a failure. */
    private static CommonCallback<String> recorder(List<String> out) {
        // Only the body-level onResponse and onFailure are overridden; the Retrofit-level
        // onResponse(call, response) and onFailure(call, t) used below belong to CommonCallback
        // and lead into these two.
        return new CommonCallback<String>() {
            @Override
            public void onResponse(String body) {
                out.add(body);
            }

            @Override
            public void onFailure(Throwable t, boolean useCache) {
                out.add(useCache ? "cache" : "no cache");
            }
        };
    }

    @Test
    public void commonCallbackMapsEveryMissingAnswerToACacheFallback() {
        List<String> out = new ArrayList<>();
        // Each call builds a fresh recorder over the same list, so the final assertion sees the
        // four outcomes in the order they were fed.
        recorder(out).onResponse(null, Response.success("body"));
        // A 500 with a body, a 200 with a null body and an IOException all arrive as onFailure
        // with useCache true; only a successful response that carries a body reaches onResponse.
        recorder(out).onResponse(null, Response.error(500, ResponseBody.create(MediaType.get("text/plain"), "x")));
        recorder(out).onResponse(null, Response.success((String) null));
        recorder(out).onFailure(null, new IOException("offline"));
        assertEquals(List.of("body", "cache", "cache", "cache"), out);
    }

    @Test
    public void signatureDependsOnlyOnTheParametersAndLeavesThemAlone() {
        // The same three entries are inserted in two orders and wrapped in HashMap, because Map.of
        // is immutable and the later put on same needs a mutable map.
        Map<String, String> first = new HashMap<>(Map.of("page", "1", "tm", "5", "packageName", "p"));
        Map<String, String> same = new HashMap<>(Map.of("packageName", "p", "tm", "5", "page", "1"));
        String sign = SecurityMgr.mdEncryption(RuntimeEnvironment.getApplication(), first);
        assertEquals(sign, SecurityMgr.mdEncryption(RuntimeEnvironment.getApplication(), same));
        // The signature is 32 characters long, and first still holding exactly three entries shows
        // the call added nothing to the caller's map.
        assertEquals(32, sign.length());
        assertEquals(3, first.size());
        // Changing one value must change the signature, so values feed it as well as keys.
        same.put("page", "2");
        assertNotEquals(sign, SecurityMgr.mdEncryption(RuntimeEnvironment.getApplication(), same));
    }
}
