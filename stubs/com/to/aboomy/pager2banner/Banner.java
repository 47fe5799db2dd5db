// Stand-in for pager2banner's com.to.aboomy.pager2banner.Banner (com.to.aboomy:pager2banner, not served): a FrameLayout holding a ViewPager2.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Pages its adapter's pages; with auto-play on it turns to the next page every autoTurningTime ms (wrapping to the
 * first) while attached and not touched. Page transformers are applied together.
 */
public class Banner extends FrameLayout {

    private static final long DEFAULT_AUTO_TIME = 2500;
    private final ViewPager2 viewPager2;
    private final CompositePageTransformer transformers = new CompositePageTransformer();
    private ViewPager2.OnPageChangeCallback outerPageChangeListener;
    private boolean autoPlay = true;
    private long autoTurningTime = DEFAULT_AUTO_TIME;

    private final Runnable autoTurning = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter adapter = viewPager2.getAdapter();
            if (autoPlay && adapter != null && adapter.getItemCount() > 1) {
                int next = (viewPager2.getCurrentItem() + 1) % adapter.getItemCount();
                // From the last page this stub jumps back to page 0 without animation, whereas
                // pager2banner loops endlessly by scrolling on through extra copies of the edge
                // pages.
                viewPager2.setCurrentItem(next, next != 0);
                postDelayed(this, autoTurningTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager2 = new ViewPager2(context);
        viewPager2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager2.setPageTransformer(transformers);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (outerPageChangeListener != null) {
                    outerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (outerPageChangeListener != null) {
                    outerPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (outerPageChangeListener != null) {
                    outerPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        addView(viewPager2);
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay) {
            startTurning();
        } else {
            stopTurning();
        }
        return this;
    }

    public Banner setAutoTurningTime(long autoTurningTime) {
        this.autoTurningTime = autoTurningTime;
        return this;
    }

    /**
     * Shows multiWidth px of the neighbouring pages on each side, with pageMargin px between pages.
     */
    public Banner setPageMargin(int multiWidth, int pageMargin) {
        int margin = Math.max(pageMargin, 0);
        addPageTransformer(new MarginPageTransformer(margin));
        View child = viewPager2.getChildAt(0);
        if (child instanceof RecyclerView) {
            int side = multiWidth + margin;
            child.setPadding(side, viewPager2.getPaddingTop(), side, viewPager2.getPaddingBottom());
            ((RecyclerView) child).setClipToPadding(false);
        }
        return this;
    }

    public Banner addPageTransformer(ViewPager2.PageTransformer transformer) {
        transformers.addTransformer(transformer);
        return this;
    }

    public Banner setOuterPageChangeListener(ViewPager2.OnPageChangeCallback listener) {
        this.outerPageChangeListener = listener;
        return this;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        viewPager2.setAdapter(adapter);
        startTurning();
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager2.setCurrentItem(item, smoothScroll);
    }

    public int getCurrentPager() {
        return viewPager2.getCurrentItem();
    }

    public ViewPager2 getViewPager2() {
        return viewPager2;
    }

    public void startTurning() {
        stopTurning();
        if (autoPlay) {
            postDelayed(autoTurning, autoTurningTime);
        }
    }

    public void stopTurning() {
        removeCallbacks(autoTurning);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopTurning();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startTurning();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTurning();
        super.onDetachedFromWindow();
    }
}
