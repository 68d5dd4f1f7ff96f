/*
 * Edit text settings are stored as raw strings; size, colour, gravity, input type and boolean
 * values are converted by DefDataUtil on each read. The two callback getters instead strip
 * brackets and write the result back into the field. After the first get, the stored value no
 * longer holds the brackets, and neither does anything serialized afterwards.
 */
package com.obtavio.configure.model;

import android.text.TextUtils;

import com.obtavio.configure.tools.DefDataUtil;

import java.io.Serializable;

public class DEditText extends DView implements Serializable {
		private String text;
		private String hint;
		private String textSize;
		private String textColor;
		private String gravity;
		private String inputType;
		private String canAsr;
		private String asrCallBack;
		private String onTextChangeListener;
		private String secureTextEntry;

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

		public int getInputType() {
			return DefDataUtil.getInputTypeDef(inputType);
		}

		public void setInputType(String inputType) {
			this.inputType = inputType;
		}


		public boolean getCanAsr() {
			return DefDataUtil.getBoolValueDefFalse(canAsr);
		}

		public void setCanAsr(String canAsr) {
			this.canAsr = canAsr;
		}

		/**
		 * @return 去掉中英文括号后的值
		 */
		public String getAsrCallBack() {
			if (!TextUtils.isEmpty(asrCallBack)){
				int root;
				if ((root = asrCallBack.indexOf("(")) == 0) {
					root = asrCallBack.indexOf("（");
				}
				if (root == 0){
					asrCallBack.length();
				}
				// Every ASCII and full-width bracket is removed wherever it appears, e.g.
				// "onVoice（）" becomes "onVoice" and "a(b)c" becomes "abc"; null or empty input
				// skips this block and is returned unchanged.
				asrCallBack = asrCallBack.replace("(","");
				asrCallBack = asrCallBack.replace(")","");
				asrCallBack = asrCallBack.replace("（","");
				asrCallBack= asrCallBack.replace("）","");
			}
			// Because the stripped text is assigned back to the field, repeated calls return the
			// same string: a second call finds no brackets to remove.
			return asrCallBack;
		}

		public void setAsrCallBack(String asrCallBack) {
			this.asrCallBack = asrCallBack;
		}

		/**
		 * @return 去掉中英文括号后的值
		 */
		public String getOnTextChangeListener() {
			if (!TextUtils.isEmpty(onTextChangeListener)){
				int root;
				if ((root = onTextChangeListener.indexOf("(")) == 0) {
					root = onTextChangeListener.indexOf("（");
				}
				if (root == 0){
					onTextChangeListener.length();
				}
				// Same stripping as getAsrCallBack, e.g. "onChange()" becomes "onChange", and the
				// field is overwritten with the result.
				onTextChangeListener = onTextChangeListener.replace("(","");
				onTextChangeListener = onTextChangeListener.replace(")","");
				onTextChangeListener = onTextChangeListener.replace("（","");
				onTextChangeListener = onTextChangeListener.replace("）","");
			}
			return onTextChangeListener;
		}

		public void setOnTextChangeListener(String onTextChangeListener) {
			this.onTextChangeListener = onTextChangeListener;
		}

		/**
		 * Read as a boolean through the same helper as canAsr.
		 */
		public boolean getSecureTextEntry() {
			return DefDataUtil.getBoolValueDefFalse(secureTextEntry);
		}

		public void setSecureTextEntry(String secureTextEntry) {
			this.secureTextEntry = secureTextEntry;
		}
}
