package com.renmetra.lib.core.util;

import com.renmetra.lib.common2.ListSearcher;

/**
 * The name some controls use for {@link ListSearcher}: the same search and sort of row lists.
 */
public class SearchSortUtils extends ListSearcher {
}
