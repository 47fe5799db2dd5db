package daily.yoga.workout.beginner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that doesn't respond to "Swipe Left/Right" events while swiping is disabled
 */

public class NotSwipeViewPager extends ViewPager {

    private boolean enableSwipe = true;

    public NotSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false while swiping is disabled leaves touches with the child views, so the pager
     * never starts a drag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableSwipe) return enableSwipe;

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * A touch that no child takes comes here; while swiping is disabled the pager does not drag
     * on it either.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return enableSwipe && super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

    public void setEnableSwipe(boolean enableSwipe) {
        this.enableSwipe = enableSwipe;
    }
}
