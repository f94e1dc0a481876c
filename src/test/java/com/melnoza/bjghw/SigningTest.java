/*
 * Checks the request signing done by globalBodyParam on a FeedBackActivity. It adds platform, ts,
 * version and key to the query parameters and writes the same ts back into the caller's map. The
 * key must be the MD5 of every parameter as key=value, joined by & in key order and followed by a
 * sign parameter carrying the secret, written as 32 lowercase hex digits.
 */
package com.melnoza.bjghw;

import static org.junit.Assert.assertEquals;

import com.melnoza.bjghw.activity.FeedBackActivity;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;

public class SigningTest extends AppTestBase {

    @Test
    public void keyIsTheMd5OfAllParametersSortedByKeyWithTheSecret() throws Exception {
        RequestParams params = new RequestParams("https://www.app-host.example/bjghw.php?op=login");
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", "13800000000");
        map.put("code", "123456");
        Robolectric.buildActivity(FeedBackActivity.class).setup().get().globalBodyParam(params, map);

        Map<String, String> sent = new HashMap<>();
        for (KeyValue kv : params.getQueryStringParams()) {
            sent.put(kv.key, String.valueOf(kv.value));
        }
        assertEquals("Umeng", sent.get("platform"));
        // ts has to appear in both places, so the map the caller keeps matches what is sent.
        assertEquals(sent.get("ts"), map.get("ts"));
        // Key order here is code, mobile, platform, ts, version; ts and version are read back
        // because they are not fixed.
        String plain = "code=123456&mobile=13800000000&platform=Umeng&ts=" + sent.get("ts") + "&version=" + sent.get("version")
                + "&sign=YOUR_SIGN_SECRET";
        byte[] md5 = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, …) reads the digest as positive, and %032x keeps leading zeros so the
        // length is always 32.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), sent.get("key"));
    }
}
