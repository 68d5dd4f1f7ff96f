/*
 * Collection view settings: a raw item path string and a click flag.
 */
package com.obtavio.configure.model;

import java.io.Serializable;

public class DCollectionView extends DView implements Serializable {
		private String itemPath;
		/**
		 * A primitive boolean, unlike the string flags of other views, so it is false until set.
		 */
		private boolean onItemClickListener;
		public boolean isOnItemClickListener() {
			return onItemClickListener;
		}

		public void setOnItemClickListener(boolean onItemClickListener) {
			this.onItemClickListener = onItemClickListener;
		}

		public String getItemPath() {
			return itemPath;
		}

		public void setItemPath(String itemPath) {
			this.itemPath = itemPath;
		}
}
