/*
 * Checks XmlParser.parse2. The root element becomes the first entry; its attributes and child
 * elements become map keys, and repeated child elements are gathered into a list under their tag
 * name. Empty input gives null, and unclosed elements throw IllegalArgumentException.
 */
package com.renmetra.lib.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An XML web-service response becomes the rows that a list binds to. */
@RunWith(RobolectricTestRunner.class)
public class XmlParserTest {

    @Test
    public void repeatedElementsBecomeRowsWithTheirTextAndAttributes() {
        ArrayList<Object> result = new XmlParser().parse2(
                "<response status=\"ok\"><item id=\"1\"><name>Ann</name></item>"
                        + "<item id=\"2\"><name>Bob</name></item></response>");

        LinkedHashMap<?, ?> root = (LinkedHashMap<?, ?>) result.get(0);
        // The root's attributes sit in the same map as its child elements.
        assertEquals("ok", root.get("status"));
        List<?> rows = (List<?>) root.get("item");
        assertEquals(2, rows.size());
        // A child element that holds only text, such as name, becomes a plain value, and the
        // item's id attribute is kept as the string "2".
        assertEquals("Bob", ((LinkedHashMap<?, ?>) rows.get(1)).get("name"));
        assertEquals("2", ((LinkedHashMap<?, ?>) rows.get(1)).get("id"));
    }

    @Test
    public void anEmptyResponseGivesNoRowsAndABrokenOneFails() {
        // Unlike JsonListParser, which gives an empty list, empty XML gives null.
        assertNull(new XmlParser().parse2(""));
        assertThrows(IllegalArgumentException.class, () -> new XmlParser().parse2("<response><item>"));
    }
}
