/*
 * Compares map rows by a value nested under a "|||"-separated key path, and is used by sortByField
 * when the key contains that separator. compare splits the path on each call and descends through
 * the intermediate maps. It then orders the final values as text ignoring case, swapping the
 * operands when descending is set.
 */
package com.renmetra.lib.common2;

import android.text.TextUtils;

import java.util.Comparator;
import java.util.LinkedHashMap;

class SortComparator implements Comparator<Object> {
    final ListSearcher owner;
    final String sortKey;
    final boolean descending;

    SortComparator(ListSearcher owner, String sortKey, boolean descending) {
        this.owner = owner;
        this.sortKey = sortKey;
        this.descending = descending;
    }

    /**
     * Walks nested maps along the "|||"-separated key path and compares the
     * values found under the last key, ignoring case.
     */
    @Override
    public int compare(Object l, Object r) {
        @SuppressWarnings("unchecked")
        LinkedHashMap<String, Object> lhs = (LinkedHashMap<String, Object>) l;
        @SuppressWarnings("unchecked")
        LinkedHashMap<String, Object> rhs = (LinkedHashMap<String, Object>) r;

        String[] tokens = ArrayUtils.split(ArrayUtils.API_PAGINATION_TOKEN, sortKey);

        int tokenSize = tokens.length;

        for (int count = 0; count < tokenSize; count++) {
            if (count == tokenSize - 1) {
                // Missing keys or empty text on either side fall through to return 0, so such rows
                // tie with everything, and a null value is compared as "null". With the path
                // "address|||city", "bergen" sorts before "Oslo" in ascending order.
                if (lhs.containsKey(tokens[count]) && rhs.containsKey(tokens[count])) {
                    if (descending) {
                        if (!TextUtils.isEmpty(String.valueOf(lhs.get(tokens[count]))) && !TextUtils.isEmpty(String.valueOf(rhs.get(tokens[count])))) {
                            return String.valueOf(rhs.get(tokens[count])).compareToIgnoreCase(String.valueOf(lhs.get(tokens[count])));
                        }
                    } else {
                        if (!TextUtils.isEmpty(String.valueOf(lhs.get(tokens[count]))) && !TextUtils.isEmpty(String.valueOf(rhs.get(tokens[count])))) {
                            return String.valueOf(lhs.get(tokens[count])).compareToIgnoreCase(String.valueOf(rhs.get(tokens[count])));
                        }
                    }
                }
            } else {
                // Unless both sides hold a LinkedHashMap at an intermediate key, neither descends,
                // and the next token is looked up at the current level.
                if (lhs.get(tokens[count]) instanceof LinkedHashMap && rhs.get(tokens[count]) instanceof LinkedHashMap) {
                    lhs = (LinkedHashMap<String, Object>) lhs.get(tokens[count]);
                    rhs = (LinkedHashMap<String, Object>) rhs.get(tokens[count]);
                }
            }
        }

        return 0;
    }


}
