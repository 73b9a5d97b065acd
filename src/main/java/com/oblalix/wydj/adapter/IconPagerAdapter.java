package com.oblalix.wydj.adapter;

/**
 * Implementers return one icon resource id per page, for index 0 up to getCount() minus 1.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at index
     *
     * @param index The index of the page
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
