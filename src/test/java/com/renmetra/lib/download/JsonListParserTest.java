/*
 * Checks JsonListParser.parseList on three kinds of response: a top-level array, a top-level
 * object, and empty or cut-off text. Rows come back as LinkedHashMaps; a nested object stays a map
 * and a nested array stays a list.
 */
package com.renmetra.lib.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A JSON web-service response becomes the rows that a list binds to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonListParserTest {

    @Test
    public void anArrayResponseGivesOneRowPerObjectInOrder() {
        ArrayList<Object> rows = new JsonListParser().parseList(
                "[{\"name\":\"Ann\",\"age\":31},{\"name\":\"Bob\",\"city\":null}]");

        assertEquals(2, rows.size());
        LinkedHashMap<?, ?> second = (LinkedHashMap<?, ?>) rows.get(1);
        assertEquals("Bob", second.get("name"));
        assertEquals("", second.get("city"));
        // A JSON number stays a number: the boxed 31 must be equal to the parsed value, so a
        // string "31" or a Long would fail this check.
        assertEquals(31, ((LinkedHashMap<?, ?>) rows.get(0)).get("age"));
    }

    @Test
    public void anObjectResponseIsTheOnlyEntryAndHoldsItsStatusAndRows() {
        ArrayList<Object> result = new JsonListParser().parseList(
                "{\"settings\":{\"success\":\"1\",\"message\":\"ok\"},"
                        + "\"data\":[{\"title\":\"First\"},{\"title\":\"Second\"}]}");

        // An object at the top level is not split into rows; the whole object becomes the single
        // entry.
        assertEquals(1, result.size());
        LinkedHashMap<?, ?> root = (LinkedHashMap<?, ?>) result.get(0);
        // "1" is quoted in the JSON, so it stays the string "1".
        assertEquals("1", ((LinkedHashMap<?, ?>) root.get("settings")).get("success"));
        List<?> data = (List<?>) root.get("data");
        assertEquals("Second", ((LinkedHashMap<?, ?>) data.get(1)).get("title"));
    }

    @Test
    public void anEmptyOrBrokenResponseGivesNoRows() {
        assertTrue(new JsonListParser().parseList("").isEmpty());
        // Cut-off JSON gives an empty list rather than an exception.
        assertTrue(new JsonListParser().parseList("[{\"name\":").isEmpty());
    }
}
