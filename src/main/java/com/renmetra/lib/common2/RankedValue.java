/*
 * Pairs a float score with an int rank, both mutable and package-visible.
 */
package com.renmetra.lib.common2;

class RankedValue {
    float score;
    int rank;

    public RankedValue(float score, int rank) {
        this.score = score;
        this.rank = rank;
    }

}
