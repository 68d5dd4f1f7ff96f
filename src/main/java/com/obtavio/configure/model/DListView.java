/*
 * List view settings: the item, header and footer paths are returned as raw strings, the refresh
 * and load-more flags are parsed from strings on read, and the item click flag is a plain boolean.
 */
package com.obtavio.configure.model;

import com.obtavio.configure.tools.DefDataUtil;

import java.io.Serializable;

public class DListView extends DView implements Serializable {
		private String itemPath;
		private String headerPath;
		private String footerPath;
		private String isRefresh;
		private String isLoadMore;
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

		public String getHeaderPath() {
			return headerPath;
		}

		public void setHeaderPath(String headerPath) {
			this.headerPath = headerPath;
		}

		public String getFooterPath() {
			return footerPath;
		}

		public void setFooterPath(String footerPath) {
			this.footerPath = footerPath;
		}

		/**
		 * Declared as Boolean, so the primitive from DefDataUtil is autoboxed and never null here;
		 * the field is isRefresh but the accessors are getRefresh and setRefresh.
		 */
		public Boolean getRefresh() {
			return DefDataUtil.getBoolValueDefFalse(isRefresh);
		}

		public void setRefresh(String isRefresh) {
			this.isRefresh = isRefresh;
		}

		public Boolean getLoadMore() {
			return DefDataUtil.getBoolValueDefFalse(isLoadMore);
		}

		public void setLoadMore(String isLoadMore) {
			this.isLoadMore = isLoadMore;
		}
}
