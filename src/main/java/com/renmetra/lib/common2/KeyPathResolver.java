package com.renmetra.lib.common2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * KeyPathResolver allows for the dynamic retrieval of object properties based on
 * their object key and a key path separated by periods.
 */
public class KeyPathResolver {
	/**
	 * Static, so shared by every resolver: only one findValue call may run at a time, across all
	 * instances.
	 */
	static boolean matched = false;
	String[] pathParts;
	/**
	 * Index into pathParts of the part being matched. findValue resets it to 0 after each search.
	 */
	static byte level = 0;
	static byte savedLevel = 0;
	static int pathLength = 0;
	ArrayList<Object> rootList;

	/**
	 * <ul>
	 * Returns the object value for the given id typically in the form of a
	 * hierarchical address separated by periods, for nested collections.
	 * 
	 * <li>If there are more than one of the same key, return the very first one
	 * <li>If key doesn't exist return "###KEY_NOTFOUND###" <abbr
	 * title="for example">e.g.</abbr> <code>color</code>, <code>background.r</code>
	 * <code>transform.origin.x</code> and etc.
	 * </ul>
	 * 
	 * @param id
	 *            the key or key path (separated by periods) of the desired
	 *            object value.
	 * @param list
	 *            the list whose first element is the map to search.
	 * @return the object value, "###KEY_NOTFOUND###", or <code>null</code>
	 *         if the first element of the list is not a map.
	 * @throws RuntimeException
	 *             if the id or the list is empty or null.
	 * 
	 * @see {@linkplain <code>searchMap</code>}
	 * 
	 */
	public Object findValue(final String id, final ArrayList<Object> list) {
		Object returnMe = null;
		if (TextUtils.isEmpty(id) || id == null) {
			throw new RuntimeException(
					"Please Note : id cannot be Empty or Null");
		} else {
			// Splits on literal periods, so "transform.origin.x" gives three parts. Trailing empty
			// parts are dropped.
			pathParts = id.split("\\.");
			pathLength = pathParts.length;
		}
		if (list == null || list.isEmpty()) {
			throw new RuntimeException(
					"Please Note : ArrayList cannot be Empty or Null");
		} else {
			rootList = list;
			Object obj = rootList.get(0);
			// Only a LinkedHashMap first element is searched. Anything else returns null, not
			// "###KEY_NOTFOUND###".
			if (LinkedHashMap.class.isInstance(obj)) {
				LinkedHashMap<String, Object> rootMap = (LinkedHashMap<String, Object>) obj;
				try {
					returnMe = this.searchMap(rootMap);
				} finally {
					// Reset so the next call starts matching at the first path part.
					savedLevel = 0;
					level = 0;
				}
				if (returnMe == null)
					returnMe = "###KEY_NOTFOUND###";
			}
		}
		return returnMe;
	}

    /**
     * Returns the value of an object by searching for a key or key collection
     * by iterating over the {@link LinkedHashMap} or {@link ArrayList} objects.
     * <p>
     * This method calls itself recursively for nested maps and lists.
     *
     * @param map the object to search.
     * @return the object value including <code>null</code>.
     */
	@SuppressWarnings("unchecked")
	public Object searchMap(LinkedHashMap<String, Object> map) {
		Object returnMe;
		// Level on entry. If it is unchanged after the loop, no key in this map matched the
		// current part.
		savedLevel = level;

		Map.Entry<String, Object> lastEntry = null;
		Iterator currentIterator = map.entrySet().iterator();
		while (currentIterator.hasNext()) {
			Map.Entry<String, Object> entry = (Map.Entry<String, Object>) currentIterator
					.next();
			lastEntry = entry;
			// Only the first matching key is followed. A middle part descends, and the last part
			// returns its value, even when that value is null.
			if (entry.getKey().equals(pathParts[level])) {
				if (level + 1 != pathLength) {
					level++;
					break;
				} else
					matched = true;
			}
			returnMe = entry.getValue();
			if (matched) {
				matched = false;
				return returnMe;
			}
		}

		returnMe = null;

		if (level == savedLevel) {
			returnMe = null;
		} else if (returnMe == null) {
			Object obj;
			// The loop broke right after the matched entry, so lastEntry is that entry and is
			// non-null.
			if (map.containsKey(lastEntry.getKey())) {
				obj = map.get(lastEntry.getKey());
			} else
				obj = null;
			if (LinkedHashMap.class.isInstance(obj)) {
				LinkedHashMap<String, Object> previousMap = (LinkedHashMap<String, Object>) obj;
				returnMe = this.searchMap(previousMap);
			} else if (ArrayList.class.isInstance(obj)) {
				returnMe = null;
				ArrayList<Object> previousctrl = (ArrayList<Object>) obj;
				byte listLevel = level;
				for (Object object : previousctrl) {
					if (object instanceof LinkedHashMap) {
						LinkedHashMap<String, Object> previousMap = (LinkedHashMap<String, Object>) object;
						returnMe = this.searchMap(previousMap);
						if (returnMe != null) {
							return returnMe;
						}
						level = listLevel;
					}
				}
			} else {
				// A middle part whose value is null, or is neither a map nor a list, throws. For
				// example, "color.r" throws when color is a string.
				throw new RuntimeException(
						"Please Note: The object is not an instance of ArrayList or HashMap");
			}
		}
		return returnMe;
	}
}
