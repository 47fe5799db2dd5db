/*
 * Shows five workout cover cards in a scrolling page; tapping a card's cover opens SpecialActivity
 * for the matching ActionList id. After the first layout, each card's height is recalculated from
 * its width to keep a fixed ratio, and every scroll change publishes the shared ScrollState on
 * EventBus. The fragment is registered with EventBus from onCreate to onDestroy, so
 * language-change events reset the card titles. The scroll listener lives only from onCreateView
 * to onDestroyView.
 */
package daily.yoga.workout.beginner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workout.beginner.r.c.LanguageWrapper;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workouts.beginner.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseFragment extends Fragment implements  View.OnClickListener{

    /**
     * The inflated page, kept so onDestroyView and onLanguageChange can reach it; it is null until
     * onCreateView runs, and onLanguageChange reads it without a check.
     */
    private  View rootView;
    /**
     * Held so that onDestroyView can remove this exact instance; the tree observer finds listeners
     * to remove by identity.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    /**
     * Outer card containers whose heights get resized; clicks go to the separate *_cover views
     * inside them, not to these.
     */
    private  View asbItem,legItem,coreItem,buttItem,warmupItem;

    /**
     * Dispatches on the clicked view's id. Only the five cover ids wired in onCreateView reach
     * here, and any other id falls through with no action. The fragment must be attached, because
     * activity is used without a null check.
     */
    @Override
    public void onClick(View v) {
        Activity activity =getActivity();
        switch (v.getId()) {
            case R.id.course_asb_item_cover: {
                // Every card passes 0 as the second argument; only the third, the ActionList id,
                // differs between the cards.
                Intent intent = SpecialActivity.createIntent(activity, 0, ActionList.ABS.getId());

                activity.startActivity(intent);
            }
            break;
            case R.id.course_leg_item_cover: {
                Intent intent = SpecialActivity.createIntent(activity, 0, ActionList.LEG.getId());
                activity.startActivity(intent);
            }
            break;
            case R.id.course_core_item_cover: {
                Intent intent = SpecialActivity.createIntent(activity, 0, ActionList.CORE.getId());
                activity.startActivity(intent);
            }
            break;
            case R.id.course_butt_item_cover: {
                Intent intent = SpecialActivity.createIntent(activity, 0, ActionList.BUTT.getId());
                activity.startActivity(intent);
            }
            break;
            case R.id.course_warmup_item_cover: {
                Intent intent = SpecialActivity.createIntent(activity, 0, ActionList.WARMUP.getId());
                activity.startActivity(intent);
            }
            break;
        }


    }
    /**
     * Registering here, not in onCreateView, keeps the subscription for the whole fragment
     * instance, across view recreation.
     */
    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_course, container,false);
        asbItem=rootView.findViewById(R.id.course_asb_item);
        legItem=rootView.findViewById(R.id.course_leg_item);
        coreItem=rootView.findViewById(R.id.course_core_item);
        buttItem=rootView.findViewById(R.id.course_butt_item);
        warmupItem=rootView.findViewById(R.id.course_warmup_item);
        rootView.findViewById(R.id.course_myworkout_item);
        rootView.findViewById(R.id.course_asb_item_cover).setOnClickListener(this);
        rootView.findViewById(R.id.course_leg_item_cover).setOnClickListener(this);
        rootView.findViewById(R.id.course_core_item_cover).setOnClickListener(this);
        rootView.findViewById(R.id.course_butt_item_cover).setOnClickListener(this);
        rootView.findViewById(R.id.course_warmup_item_cover).setOnClickListener(this);


        // The cast requires fragment_course's root element to be a ScrollView; any other root type
        // throws ClassCastException here.
        final ScrollView scrollView = (ScrollView) rootView;
        // The assignment inside the call stores the listener in scrollListener so that
        // onDestroyView can remove it later.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener = new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                // The same shared ScrollState object is mutated and posted on every scroll change.
                // The offset is the negated scrollY, so scrolling down 120 px posts -120.
                // tab is always set to 3 here.
                ScrollState instance = ScrollState.INSTANCE;

                instance.scrollOffset = -scrollView.getScrollY();
                instance.tab = 3;
                EventBus.getDefault().post(instance);
            }
        });
        // post defers the sizing until after layout, so getWidth returns the measured width
        // instead of 0. For a width of 1080 px, 441 × 1080 / 1025 = 464.68, which truncates to 464
        // px.
        asbItem.post(new Runnable() {
            @Override
            public void run() {
                // keep the 1025:441 cover aspect ratio
                int height=(int)(441.0f*asbItem.getWidth()/1025);
                // The new LinearLayout params replace the existing ones, so the card's parent must
                // be a LinearLayout; width stays MATCH_PARENT and the 8 dp bottom margin spaces
                // the cards apart.
                LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
                p.bottomMargin=AppUtils.dpToPx(8);
                asbItem.setLayoutParams(p);

            }
        });
        legItem.post(new Runnable() {
            @Override
            public void run() {
                // Same sizing as asbItem: the height is computed from this card's own width,
                // truncated toward zero.
                int height=(int)(441.0f*legItem.getWidth()/1025);
                legItem.getLayoutParams().height=height;
                LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
                p.bottomMargin=AppUtils.dpToPx(8);
                legItem.setLayoutParams(p);
            }
        });
        coreItem.post(new Runnable() {
            @Override
            public void run() {
                int height=(int)(441.0f*coreItem.getWidth()/1025);
                coreItem.getLayoutParams().height=height;
                LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
                p.bottomMargin=AppUtils.dpToPx(8);
                coreItem.setLayoutParams(p);
            }
        });
        buttItem.post(new Runnable() {
            @Override
            public void run() {
                int height=(int)(441.0f*buttItem.getWidth()/1025);
                buttItem.getLayoutParams().height=height;
                LinearLayout.LayoutParams  p=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
                p.bottomMargin=AppUtils.dpToPx(8);
                buttItem.setLayoutParams(p);
            }
        });
        warmupItem.post(new Runnable() {
            @Override
            public void run() {
                int height=(int)(441.0f*warmupItem.getWidth()/1025);
                warmupItem.getLayoutParams().height=height;
                LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
                p.bottomMargin=AppUtils.dpToPx(8);
                warmupItem.setLayoutParams(p);

            }
        });

        return rootView;
    }

    /**
     * The scroll listener sits in the window's tree observer, which outlives this view; it is taken
     * out while the view is still attached.
     */
    @Override
    public void onDestroyView() {
        rootView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Paired with the register call in onCreate; a subscriber left registered would keep
        // receiving events after the fragment is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN delivery makes the setText calls run on the UI thread whichever thread posted the
     * event. The titles are reloaded from string resources, so they follow the current locale; the
     * event's own content is never read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageChange(LanguageWrapper languageWrapper) {

        TextView abs = rootView.findViewById(R.id.course_abs_title);
        abs.setText(R.string.special_abs_title);
        TextView legs = rootView.findViewById(R.id.course_leg_title);
        legs.setText(R.string.special_leg_title);
        TextView core = rootView.findViewById(R.id.course_core_title);
        core.setText(R.string.special_core_title);
        TextView butt = rootView.findViewById(R.id.course_butt_title);
        butt.setText(R.string.special_butt_title);
        TextView warmup = rootView.findViewById(R.id.course_warmup_title);
        warmup.setText(R.string.special_warmup_title);

    }
}
