/*
 * Applies a cover-flow look to a ViewPager as soon as Builder.build() runs. The constructor sets
 * the page margin and installs a transformer, and the CoverFlow object keeps nothing of its own.
 * The transformer scales, shifts and turns each page by its distance from the current one, capped
 * at one page either side.
 */
package com.obtavio.configure.custom.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page effect of a banner: pages beside the current one shrink by scale and turn by rotationY,
 * spaced by pagerMargin (negative overlaps them) and shifted in by spaceSize.
 */
public class CoverFlow {

    private CoverFlow(final Builder builder) {
        // The margin is cast to int, so any fraction is dropped.
        builder.pager.setPageMargin((int) builder.pagerMargin);
        builder.pager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Position is 0 for the current page and ±1 for its neighbours; clamping gives
                // pages further out the same look as a neighbour.
                float offset = Math.max(-1f, Math.min(1f, position));
                // E.g. scale 0.2 gives 1 - 0.2 * 0.5 = 0.9 for a page half-way out and 0.8 for a
                // neighbour.
                float scale = 1f - builder.scale * Math.abs(offset);
                page.setScaleX(scale);
                page.setScaleY(scale);
                // Negated, so a page to the right with a positive position moves left, toward the
                // current page.
                page.setTranslationX(-builder.spaceSize * offset);
                page.setRotationY(-builder.rotationY * offset);
            }
        });
    }

    /**
     * Fields stay 0 unless set, meaning no shrinking, shift or turn; with() must come before
     * build(), or the constructor fails on a null pager.
     */
    public static class Builder {
        private ViewPager pager;
        private float scale;
        private float pagerMargin;
        private float spaceSize;
        private float rotationY;

        public Builder with(ViewPager pager) {
            this.pager = pager;
            return this;
        }

        public Builder scale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder pagerMargin(float pagerMargin) {
            this.pagerMargin = pagerMargin;
            return this;
        }

        public Builder spaceSize(float spaceSize) {
            this.spaceSize = spaceSize;
            return this;
        }

        public Builder rotationY(float rotationY) {
            this.rotationY = rotationY;
            return this;
        }

        public CoverFlow build() {
            return new CoverFlow(this);
        }
    }
}
