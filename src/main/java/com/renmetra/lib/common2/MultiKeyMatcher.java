/*
 * Match test for searchByKeys that ignores its compare arguments and reads the owner's current row
 * instead. It tries each key in order and, at the first non-empty value that contains the trimmed
 * search value with case ignored, adds the row once and stops.
 */
package com.renmetra.lib.common2;

import android.text.TextUtils;

import java.util.Comparator;

class MultiKeyMatcher implements Comparator {
    final ListSearcher owner;
    final String[] keys;
    final long maxMatches;

    MultiKeyMatcher(ListSearcher owner, String[] keys, long maxMatches) {
        this.owner = owner;
        this.keys = keys;
        this.maxMatches = maxMatches;
    }

    @SuppressWarnings("unlikely-arg-type")
    @Override
    public int compare(Object lhs, Object rhs) {

        for (String token : keys) {

            if (owner.currentRow.containsKey(token) && owner.currentRow.get(token) != null && !TextUtils.isEmpty(String.valueOf(owner.currentRow.get(token)))) {
                owner.fieldValue = owner.currentRow.get(token).toString().toLowerCase();

                if (!TextUtils.isEmpty(owner.searchValue) && owner.fieldValue.contains(owner.searchValue.trim().toLowerCase())) {
                    owner.results.add(owner.currentItem);
                    ++owner.matchCount;

                    // Reaching the limit also moves owner.position to rowCount, which ends the
                    // search loop after this row.
                    if (owner.matchCount == maxMatches) {
                        owner.position = owner.rowCount;
                        break;
                    }
                    break;
                }
            }
        }
        return 0;
    }
}
