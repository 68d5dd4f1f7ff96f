/*
 * Image view settings: the image string is returned as set, while scaleType is turned into an
 * ImageView.ScaleType by DefDataUtil on each read.
 */
package com.obtavio.configure.model;

import android.widget.ImageView;

import com.obtavio.configure.tools.DefDataUtil;

import java.io.Serializable;

public class DImageView extends  DView implements Serializable {
		private String scaleType;
		private String image;

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public ImageView.ScaleType getScaleType() {
			return DefDataUtil.getScaleTypeDef(scaleType);
		}

		public void setScaleType(String scaleType) {
			this.scaleType = scaleType;
		}
}
