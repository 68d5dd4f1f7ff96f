/*
 * Scroll tab settings are kept as raw strings. The two scroll bar getters parse their text and
 * convert it through PxTransUtils.auto2px, text sizes use DefDataUtil, and the colours, indicator
 * colour and scroll type are returned as set.
 */
package com.obtavio.configure.model;

import android.text.TextUtils;

import com.obtavio.basic.utils.PxTransUtils;
import com.obtavio.configure.tools.DefDataUtil;

import java.io.Serializable;

public class DScrollTabLayout extends  DView implements Serializable {
		private String scrollBarWidth;
		private String scrollBarheight;
		private String indicatorColor;
		private String scrollType;
		private String normaltextSize;
		private String normalTextColor;
		private String selectedTextColor;
		private String selectedtextSize;

		public int getScrollBarWidth() {
			// The single | evaluates both sides, which does no harm since "wrap".equals(null) is
			// false; null, empty or "wrap" gives -1 without any conversion.
			if (TextUtils.isEmpty(scrollBarWidth) | "wrap".equals(scrollBarWidth)){
				return -1;
			}else{
				// Any other text must be a decimal integer or parseInt throws
				// NumberFormatException; e.g. "200" is passed to auto2px as 200 and the result is
				// truncated to int.
				return (int) PxTransUtils.auto2px(Integer.parseInt(scrollBarWidth));
			}
		}

		public void setScrollBarWidth(String scrollBarWidth) {
			this.scrollBarWidth = scrollBarWidth;
		}

		public int getScrollBarheight() {
			if (TextUtils.isEmpty(scrollBarheight)|"wrap".equals(scrollBarheight)){
				// Empty or "wrap" is replaced by "150" and stored, so the field keeps "150" from
				// then on and converts like any other number.
				scrollBarheight = "150";
			}
			return (int) PxTransUtils.auto2px(Integer.parseInt(scrollBarheight));
		}

		public void setScrollBarheight(String scrollBarheight) {
			this.scrollBarheight = scrollBarheight;
		}

		public String getIndicatorColor() {
			return indicatorColor;
		}

		public void setIndicatorColor(String indicatorColor) {
			this.indicatorColor = indicatorColor;
		}

		public String getScrollType() {
			return scrollType;
		}

		public void setScrollType(String scrollType) {
			this.scrollType = scrollType;
		}

		public int getNormaltextSize() {
			return DefDataUtil.getTextSizeDef(normaltextSize);
		}

		public void setNormaltextSize(String normaltextSize) {
			this.normaltextSize = normaltextSize;
		}

		public String getNormalTextColor() {
			return normalTextColor;
		}

		public void setNormalTextColor(String normalTextColor) {
			this.normalTextColor = normalTextColor;
		}

		public String getSelectedTextColor() {
			return selectedTextColor;
		}

		public void setSelectedTextColor(String selectedTextColor) {
			this.selectedTextColor = selectedTextColor;
		}

		public int getSelectedtextSize() {
			return DefDataUtil.getTextSizeDef(selectedtextSize);
		}

		public void setSelectedtextSize(String selectedtextSize) {
			this.selectedtextSize = selectedtextSize;
		}

}
