/*
 * Holds banner settings as raw strings from the String setters and converts them only when read.
 * Most getters pass the stored text to DefDataUtil and return a boolean, int or
 * ImageView.ScaleType, so a malformed value shows up at read time rather than set time. The two
 * point image getters return their strings unchanged. Each getter reads only its own field, so the
 * setters may be called in any order.
 */
package com.obtavio.configure.model;

import android.widget.ImageView;

import com.obtavio.configure.tools.DefDataUtil;

import java.io.Serializable;

/**
 * Every field is a String, so serializing this object writes the unparsed text as it was set, not
 * the converted values.
 */
public class DBannerView extends DView implements Serializable {
		private String bannerAutoScroll;
		private String bannerViewType;
		private String bannerViewspacing;
		private String bannerViewinfiniteLoop;
		private String bannerViewitemSize;
		private String bannerInterval;
		private String bannerScrollListener;
		/*point*/
		private String hasPoint;
		private String pointContainerHeight;
		private String pointGravity;
		private String pointSpace;
		private String pointNormalImage;
		private String pointPressImage;
		private String pointNormalWidth;
		private String pointNormalHeight;
		private String pointPressWidth;
		private String pointPressHeight;
		/*image*/
		private String scaleType;


		/**
		 * Each call parses the stored string again and nothing is cached, so the next get sees any
		 * setter call.
		 */
		public boolean getBannerAutoScroll() {
			return DefDataUtil.getBoolValueDefFalse(bannerAutoScroll);
		}

		public void setBannerAutoScroll(String bannerAutoScroll) {
			this.bannerAutoScroll = bannerAutoScroll;
		}

		public int getBannerViewType() {
			// Type, item size and interval each use their own DefDataUtil helper rather than the
			// shared int parser, so how their text maps to an int is decided there, not here.
			return DefDataUtil.getBannerViewTypeDef(bannerViewType);
		}

		public void setBannerViewType(String bannerViewType) {
			this.bannerViewType = bannerViewType;
		}

		public int getBannerViewspacing() {
			return DefDataUtil.getIntValueDef0(bannerViewspacing);
		}

		public void setBannerViewspacing(String bannerViewspacing) {
			this.bannerViewspacing = bannerViewspacing;
		}

		public boolean getBannerViewinfiniteLoop() {
			return DefDataUtil.getBoolValueDefFalse(bannerViewinfiniteLoop);
		}

		public void setBannerViewinfiniteLoop(String bannerViewinfiniteLoop) {
			this.bannerViewinfiniteLoop = bannerViewinfiniteLoop;
		}

		public boolean getBannerScrollListener() {
			return DefDataUtil.getBoolValueDefFalse(bannerScrollListener);
		}

		public void setBannerScrollListener(String bannerScrollListener) {
			this.bannerScrollListener = bannerScrollListener;
		}

		public int getBannerViewitemSize() {
			return DefDataUtil.getBannerViewitemSizeDef(bannerViewitemSize);
		}

		public void setBannerViewitemSize(String bannerViewitemSize) {
			this.bannerViewitemSize = bannerViewitemSize;
		}

		public int getBannerInterval() {
			return DefDataUtil.getBannerIntervalDef(bannerInterval);
		}

		public void setBannerInterval(String bannerInterval) {
			this.bannerInterval = bannerInterval;
		}

		public boolean getHasPoint() {
			return DefDataUtil.getBoolValueDefFalse(hasPoint);
		}

		public void setHasPoint(String hasPoint) {
			this.hasPoint = hasPoint;
		}

		public int getPointContainerHeight() {
			return DefDataUtil.getIntValueDef0(pointContainerHeight);
		}

		public void setPointContainerHeight(String pointContainerHeight) {
			this.pointContainerHeight = pointContainerHeight;
		}

		/**
		 * Returns an int from a point-specific helper, which is separate from the gravity helper
		 * that DEditText and DTextView use.
		 */
		public int getPointGravity() {
			return DefDataUtil.getBannerPointGravityDef(pointGravity);
		}

		public void setPointGravity(String pointGravity) {
			this.pointGravity = pointGravity;
		}

		public int getPointSpace() {
			return DefDataUtil.getIntValueDef0(pointSpace);
		}

		public void setPointSpace(String pointSpace) {
			this.pointSpace = pointSpace;
		}

		/**
		 * Returned exactly as set, possibly null; unlike the numeric point fields, no conversion
		 * is applied.
		 */
		public String getPointNormalImage() {
			return pointNormalImage;
		}

		public void setPointNormalImage(String pointNormalImage) {
			this.pointNormalImage = pointNormalImage;
		}

		public String getPointPressImage() {
			return pointPressImage;
		}

		public void setPointPressImage(String pointPressImage) {
			this.pointPressImage = pointPressImage;
		}

		public int getPointNormalWidth() {
			return DefDataUtil.getIntValueDef0(pointNormalWidth);
		}

		public void setPointNormalWidth(String pointNormalWidth) {
			this.pointNormalWidth = pointNormalWidth;
		}

		public int getPointNormalHeight() {
			return DefDataUtil.getIntValueDef0(pointNormalHeight);
		}

		public void setPointNormalHeight(String pointNormalHeight) {
			this.pointNormalHeight = pointNormalHeight;
		}

		public int getPointPressWidth() {
			return DefDataUtil.getIntValueDef0(pointPressWidth);
		}

		public void setPointPressWidth(String pointPressWidth) {
			this.pointPressWidth = pointPressWidth;
		}

		public int getPointPressHeight() {
			return DefDataUtil.getIntValueDef0(pointPressHeight);
		}

		public void setPointPressHeight(String pointPressHeight) {
			this.pointPressHeight = pointPressHeight;
		}

		/**
		 * Maps the stored text to an ImageView.ScaleType through the same helper DImageView uses,
		 * so both views accept the same values.
		 */
		public ImageView.ScaleType getScaleType() {
			return DefDataUtil.getScaleTypeDef(scaleType);
		}

		public void setScaleType(String scaleType) {
			this.scaleType = scaleType;
		}
}
