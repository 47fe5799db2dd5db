// Stand-in for pager2banner's com.to.aboomy.pager2banner.ScaleInTransformer (com.to.aboomy:pager2banner, not served).
package com.to.aboomy.pager2banner;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Shrinks the pages beside the current one to minScale (0.85), pivoting on the edge that faces the current page.
 */
public class ScaleInTransformer implements ViewPager2.PageTransformer {

    private static final float DEFAULT_MIN_SCALE = 0.85f;
    private final float minScale;

    public ScaleInTransformer() {
        this(DEFAULT_MIN_SCALE);
    }

    public ScaleInTransformer(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        int width = page.getWidth();
        page.setPivotY(page.getHeight() / 2f);
        float scale;
        if (position < -1) {
            scale = minScale;
            page.setPivotX(width);
        } else if (position <= 1) {
            scale = (1 - Math.abs(position)) * (1 - minScale) + minScale;
            if (position < 0) {
                page.setPivotX(width * (0.5f + 0.5f * -position));
            } else {
                page.setPivotX(width * (1 - position) * 0.5f);
            }
        } else {
            scale = minScale;
            page.setPivotX(0);
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
