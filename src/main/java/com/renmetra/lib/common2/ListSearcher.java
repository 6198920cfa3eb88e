/*
 * Filters and sorts lists of LinkedHashMap rows. Each search loop stores the row under test in
 * shared fields, then runs a RowMatcher or MultiKeyMatcher through Collections.binarySearch. The
 * matcher reads those fields, appends hits to results and can end the loop by setting position to
 * rowCount. Because this state lives in instance fields, calls on one instance must not overlap.
 */
package com.renmetra.lib.common2;

import com.renmetra.lib.config.logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ListSearcher {

    /**
     * Hit counter checked against the limit by the matchers; the search methods do not reset it.
     */
    int matchCount = 0;
    String searchKey = "";
    String searchValue = "";
    Map currentRow = null;
    LinkedHashMap<String, Object> filteredRow = null;
    /**
     * Copy of the whole row, which the matchers add to results.
     */
    LinkedHashMap<String, Object> currentItem = null;
    String fieldValue = "";
    int rowCount = 0;
    int position = 0;
    int counter = 0;
    int tally = 0;
    ArrayList<Object> results;
    private ArrayList<LinkedHashMap<String, Object>> rows;

    /**
     * Collects rows whose value under key contains value, ignoring case. Any exception, such as a
     * null list or a row that is not a LinkedHashMap, is logged and the hits found so far are
     * returned.
     */
    public ArrayList<Object> searchByKey(ArrayList<Object> datArray2, String key, String value, long limit) {

        results = new ArrayList<Object>();
        rows = new ArrayList<LinkedHashMap<String, Object>>();
        searchKey = key;
        searchValue = value;

        try {
            rowCount = datArray2.size();

            position = 0;
            while (position < rowCount) {
                LinkedHashMap sourceMap = new LinkedHashMap<String, Object>((LinkedHashMap) datArray2.get(position));
                filteredRow = new LinkedHashMap<String, Object>();

                if (sourceMap.containsKey(key)) {
                    filteredRow.put(key, sourceMap.get(key));
                }

                currentItem = new LinkedHashMap<String, Object>((LinkedHashMap) datArray2.get(position));

                // The matchers read currentRow and currentItem, so both are set first. A
                // comparator that always returns 0 ends binarySearch at its first probe, so the
                // matcher runs once per row.
                currentRow = filteredRow;

                // The matcher collects hits as a side effect; the search result itself is ignored
                Collections.binarySearch(datArray2, filteredRow, new RowMatcher(this, limit));

                ++position;
            }

        } catch (Exception e) {
            Logger.error("doSearching()", e.getMessage());
        }

        return results;
    }

    public ArrayList<Object> sortByField(ArrayList<Object> origArray, final String sortKey, final boolean sortOrder) {

        // A key containing "|||" marks a nested path, sorted by SortComparator with sortOrder as
        // its descending flag; any other key sorts ascending by FieldComparator. The list is
        // sorted in place.
        if (sortKey.contains(ArrayUtils.API_PAGINATION_TOKEN)) {
            Collections.sort(origArray, new SortComparator(this, sortKey, sortOrder));
        } else {
            Collections.sort(origArray, new FieldComparator(this, sortKey));
        }
        return origArray;
    }

    public ArrayList<Object> searchByKeys(ArrayList<Object> datArray2, String key, String value, long limit) {

        results = new ArrayList<Object>();
        rows = new ArrayList<LinkedHashMap<String, Object>>();
        searchKey = key;
        searchValue = value;

        // A null or empty list comes back as given, not as a new empty result.
        if (datArray2 == null || datArray2.isEmpty()) {
            return datArray2;
        }

        try {
            rowCount = datArray2.size();

            position = 0;
            while (position < rowCount) {
                LinkedHashMap sourceMap = new LinkedHashMap<String, Object>((LinkedHashMap) datArray2.get(position));
                filteredRow = new LinkedHashMap<String, Object>();

                // A key like "name|||city" splits into the fields to test, and a row hits when any
                // of them contains value.
                String[] keys = ArrayUtils.split(ArrayUtils.API_PAGINATION_TOKEN, key);

                for (String token : keys) {
                    if (sourceMap.containsKey(token)) {
                        filteredRow.put(token, sourceMap.get(token));
                    }
                }

                currentItem = new LinkedHashMap<String, Object>((LinkedHashMap) datArray2.get(position));

                currentRow = filteredRow;

                // The matcher collects hits as a side effect; the search result itself is ignored
                Collections.binarySearch(datArray2, filteredRow, new MultiKeyMatcher(this, keys, limit));

                ++position;
            }

        } catch (Exception e) {
            Logger.error("doSearching()", e.getMessage());
        }

        return results;
    }

}
