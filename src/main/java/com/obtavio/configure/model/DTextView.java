/*
 * Text view settings are stored as raw strings and converted by DefDataUtil on read, plus
 * selected-state values that fall back to the normal ones when unset.
 */
package com.obtavio.configure.model;

import android.text.TextUtils;

import com.obtavio.configure.tools.DefDataUtil;

import java.io.Serializable;

public class DTextView extends DView implements Serializable {
		private String text;
		private String hint;
		private String textSize;
		private String textColor;
		private String gravity;
		private String lines;
		/*selected*/
		private String selectBackgroundImage;
		private String selectTextColor;
		private String isSelected;
		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getHint() {
			return hint;
		}

		public void setHint(String hint) {
			this.hint = hint;
		}

		public int getTextSize() {
			return DefDataUtil.getTextSizeDef(textSize);
		}

		public void setTextSize(String textSize) {
			this.textSize = textSize;
		}

		public String getTextColor() {
			return DefDataUtil.getTextColorDef(textColor);
		}

		public void setTextColor(String textColor) {
			this.textColor = textColor;
		}

		public int getGravity() {
			return DefDataUtil.getGravityDef(gravity);
		}

		public void setGravity(String gravity) {
			this.gravity = gravity;
		}

		/**
		 * Parsed with the shared int helper that is used for spacing and sizes elsewhere.
		 */
		public int getLines() {
			return DefDataUtil.getIntValueDef0(lines);
		}

		public void setLines(String lines) {
			this.lines = lines;
		}

		public String getSelectBackgroundImage() {
			// Null or empty falls back to getBackgroundImage from DView, so a view with no
			// selected image keeps its normal background.
			return TextUtils.isEmpty(selectBackgroundImage)?getBackgroundImage():selectBackgroundImage;
		}

		public void setSelectBackgroundImage(String selectBackgroundImage) {
			this.selectBackgroundImage = selectBackgroundImage;
		}

		public String getSelectTextColor() {
			// Falls back to the raw textColor field rather than getTextColor, so the fallback
			// skips DefDataUtil; if both are unset, the result is textColor's own null or empty
			// value.
			return TextUtils.isEmpty(selectTextColor)?textColor:selectTextColor;
		}

		public void setSelectTextColor(String selectTextColor) {
			this.selectTextColor = selectTextColor;
		}

		public boolean getIsSelected() {
			return DefDataUtil.getBoolValueDefFalse(isSelected);
		}

		public void setIsSelected(String isSelected) {
			this.isSelected = isSelected;
		}


}
