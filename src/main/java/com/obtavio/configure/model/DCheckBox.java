/*
 * Check box settings are stored as raw strings and converted by DefDataUtil on read; the text and
 * both image getters return their strings as set.
 */
package com.obtavio.configure.model;

import com.obtavio.configure.tools.DefDataUtil;

import java.io.Serializable;

public class DCheckBox extends DView implements Serializable {
		private String isSelect;
		private String selectImage;
		/**
		 * Spelled normalIamge here and in its accessors, so callers must use that spelling.
		 */
		private String normalIamge;
		private String normalTextColor;
		private String selectTextColor;
		private String textSize;
		private String textSpace;
		private String text;


		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public int getTextSpace() {
			return DefDataUtil.getIntValueDef0(textSpace);
		}

		public void setTextSpace(String textSpace) {
			this.textSpace = textSpace;
		}

		public int getTextSize() {
			return DefDataUtil.getTextSizeDef(textSize);
		}

		public void setTextSize(String textSize) {
			this.textSize = textSize;
		}

		/**
		 * Normal and selected colours go through the same helper on their own fields, so an unset
		 * selected colour does not fall back to the normal one.
		 */
		public String getNormalTextColor() {
			return DefDataUtil.getTextColorDef(normalTextColor);
		}

		public void setNormalTextColor(String normalTextColor) {
			this.normalTextColor = normalTextColor;
		}

		public String getSelectTextColor() {
			return DefDataUtil.getTextColorDef(selectTextColor);
		}

		public void setSelectTextColor(String selectTextColor) {
			this.selectTextColor = selectTextColor;
		}

		public String getNormalIamge() {
			return normalIamge;
		}

		public void setNormalIamge(String normalIamge) {
			this.normalIamge = normalIamge;
		}

		public String getSelectImage() {
			return selectImage;
		}

		public void setSelectImage(String selectImage) {
			this.selectImage = selectImage;
		}

		/**
		 * The accessor pair is isSelect and setIsSelect, and isSelect is also the field's name;
		 * the getter parses the field on each call.
		 */
		public boolean isSelect() {
			return DefDataUtil.getBoolValueDefFalse(isSelect);
		}

		public void setIsSelect(String isSelect) {
			this.isSelect = isSelect;
		}


}
