/*
 * Callback for page changes, given the data index and item count.
 */
package com.obtavio.configure.custom.banner;

public interface PageChangeListener {
    void onPageChanged(int index, int count);
}
