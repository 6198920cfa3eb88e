/*
 * Orders map rows ascending by the text of one field, case-sensitively. A missing or null value
 * compares as the string "null", and an element that is not a LinkedHashMap throws
 * ClassCastException.
 */
package com.renmetra.lib.common2;

import java.util.Comparator;
import java.util.LinkedHashMap;

class FieldComparator implements Comparator<Object> {
    final ListSearcher owner;
    final String fieldName;

    FieldComparator(ListSearcher owner, String fieldName) {
        this.owner = owner;
        this.fieldName = fieldName;
    }

    @Override
    public int compare(Object l, Object r) {
        @SuppressWarnings("unchecked")
        LinkedHashMap<String, Object> lhs = (LinkedHashMap<String, Object>) l;
        @SuppressWarnings("unchecked")
        LinkedHashMap<String, Object> rhs = (LinkedHashMap<String, Object>) r;

        return String.valueOf(lhs.get(fieldName)).compareTo(String.valueOf(rhs.get(fieldName)));
    }

}
