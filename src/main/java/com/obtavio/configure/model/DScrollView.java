/*
 * Scroll view settings with one primitive boolean scroll flag, which is false until set.
 */
package com.obtavio.configure.model;

import java.io.Serializable;

public class DScrollView extends  DView implements Serializable {
		private boolean onScrollListener;
		public boolean isOnScrollListener() {
			return onScrollListener;
		}

		public void setOnScrollListener(boolean onScrollListener) {
			this.onScrollListener = onScrollListener;
		}
}
