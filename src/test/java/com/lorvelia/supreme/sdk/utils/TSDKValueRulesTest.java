/*
 * Checks the forgiving value helpers. Number parsing yields 0 instead of throwing, string getters
 * fall back for null and empty input, MD5 digests come out as uppercase hex, and the list index
 * and emptiness checks accept null.
 */
package com.lorvelia.supreme.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TSDKValueRulesTest {

    @Test
    public void badNumbersParseAsZero() {
        // Surrounding spaces are trimmed before parsing.
        assertEquals(12, TSDKStringUtils.parseInt(" 12 "));
        assertEquals(0, TSDKStringUtils.parseInt(null));
        assertEquals(0, TSDKStringUtils.parseInt(""));
        // A decimal is not a valid int, so it gives 0 rather than being truncated to 1.
        assertEquals(0, TSDKStringUtils.parseInt("1.5"));
        assertEquals(0, TSDKStringUtils.parseInt("abc"));
        assertEquals(12.5f, TSDKStringUtils.parseFloat("12.5"), 0f);
        assertEquals(0f, TSDKStringUtils.parseFloat(null), 0f);
        // A non-numeric prefix makes the whole float parse fail, so the result is 0.
        assertEquals(0f, TSDKStringUtils.parseFloat("x1"), 0f);
    }

    @Test
    public void notNullStringFallsBack() {
        // The one-argument form falls back to an empty string.
        assertEquals("", TSDKStringUtils.getNotNullString(null));
        assertEquals("深圳", TSDKStringUtils.getNotNullString("深圳"));
        assertEquals("待完善", TSDKStringUtils.getNotNullString(null, "待完善"));
        // The two-argument form uses the fallback for an empty string as well as for null.
        assertEquals("待完善", TSDKStringUtils.getNotNullString("", "待完善"));
        assertEquals("深圳", TSDKStringUtils.getNotNullString("深圳", "待完善"));
    }

    @Test
    public void md5IsUpperHexOfUtf8() {
        // The expected value is the MD5 digest of abc written in uppercase hex.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", TSDKEncryptUtils.encryptMD5ToString("abc"));
        // Non-ASCII input is only checked for length: the 16 digest bytes give 32 hex characters.
        assertEquals(32, TSDKEncryptUtils.encryptMD5ToString("审核1700000123").length());
    }

    @Test
    public void collectionBounds() {
        List<String> list = Arrays.asList("a", "b");
        assertFalse(TSDKCollectionUtils.isIndexOutOfBounds(list, 0));
        assertFalse(TSDKCollectionUtils.isIndexOutOfBounds(list, 1));
        // Valid indexes run from 0 to size − 1, so index 2 of a two-element list is out of bounds,
        // as is any negative index.
        assertTrue(TSDKCollectionUtils.isIndexOutOfBounds(list, 2));
        assertTrue(TSDKCollectionUtils.isIndexOutOfBounds(list, -1));
        // A null list counts as out of bounds for every index, and as empty below.
        assertTrue(TSDKCollectionUtils.isIndexOutOfBounds(null, 0));
        assertTrue(TSDKCollectionUtils.isEmpty(null));
        assertTrue(TSDKCollectionUtils.isEmpty(new ArrayList<String>()));
        assertTrue(TSDKCollectionUtils.isNotEmpty(list));
    }
}
