/*
 * Checks which JSON value kinds JsonUtils.json2Map keeps, and what it gives for text that is not
 * JSON.
 */
package com.jp.commonsdk.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.jp.commonsdk.base.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonUtilsTest {

    @Test
    public void keepsIntsDoublesAndStringsOnly() {
        Map<String, Object> map = JsonUtils.json2Map(
                "{\"a\":1,\"b\":true,\"c\":\"x\",\"d\":3000000000,\"e\":2.5,\"f\":{\"g\":1},\"h\":[1],\"i\":null}");
        // Only a (int), c (string) and e (double) survive. The boolean, 3000000000 (beyond int
        // range), the object, the array and null are all dropped.
        assertEquals(Map.of("a", 1, "c", "x", "e", 2.5), map);
        // Text that cannot be parsed gives an empty map.
        assertEquals(Map.of(), JsonUtils.json2Map("not json"));
    }
}
