package com.dorlerix;

/**
 * Kinds of query a QUERY node runs, from query.query_type upper-cased with Locale.US.
 */
enum QueryType {
    SELECT,
    INSERT,
    UPDATE,
    DELETE
}
