package com.dorlerix;

/**
 * Operators of workflow conditions and query where/having fields, from "operator" upper-cased
 * with Locale.US. getSqlOperator gives the SQL text placed before the field's value.
 */
enum ComparisonOperator {
    EQ("="),
    NE("<>"),
    NU("IS NULL"),
    NN("IS NOT NULL"),
    LE("<="),
    LT("<"),
    GE(">="),
    GT(">");

    private final String sqlOperator;

    ComparisonOperator(String sqlOperator) {
        this.sqlOperator = sqlOperator;
    }

    String getSqlOperator() {
        return sqlOperator;
    }
}
