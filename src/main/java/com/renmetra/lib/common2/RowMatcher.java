/*
 * Match test for searchByKey, run once per row through binarySearch. It ignores its arguments,
 * reads the owner's current row and search fields, adds hits to owner.results and always returns
 * 0.
 */
package com.renmetra.lib.common2;

import android.text.TextUtils;

import java.util.Comparator;

class RowMatcher implements Comparator {
    final ListSearcher owner;
    final long maxMatches;

    RowMatcher(ListSearcher owner, long maxMatches) {
        this.owner = owner;
        this.maxMatches = maxMatches;
    }

    @SuppressWarnings("unlikely-arg-type")
    @Override
    public int compare(Object lhs, Object rhs) {
        if (owner.currentRow.containsKey(owner.searchKey) && owner.currentRow.get(owner.searchKey) != null) {
            owner.fieldValue = owner.currentRow.get(owner.searchKey).toString().toLowerCase();
            // The test is a substring check after lowercasing: value "Alice Smith" with search "
            // smi " matches because "alice smith" contains "smi".
            if (!TextUtils.isEmpty(owner.searchValue) && owner.fieldValue.contains(owner.searchValue.trim().toLowerCase())) {
                owner.results.add(owner.currentItem);
                ++owner.matchCount;

                if (owner.matchCount == maxMatches) {
                    owner.position = owner.rowCount;
                }
            }
        } else {
            if (owner.searchKey.equalsIgnoreCase("all")) {
                // For the key "all", the search value is matched against the bracketed toString of
                // currentRow's values, such as "[x, y]".
                String concatValues = owner.currentRow.values().toString().toLowerCase();
                concatValues = concatValues.toString().toLowerCase();
                if (concatValues.contains(owner.searchValue.trim().toLowerCase())) {
                    owner.results.add(owner.currentItem);
                    ++owner.matchCount;
                }

                if (owner.matchCount == maxMatches) {
                    owner.position = owner.rowCount;
                }
            }
        }
        return 0;
    }
}
