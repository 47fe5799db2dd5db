/*
 * Builds a larger course page in a scrolling view. Six cover cards open SpecialActivity for their
 * ActionList id, and the my-workout cover opens MyWorkoutActivity. Four tool tiles open their own
 * activities, and both the more text and the more button open MoreCourseActivity. The men-workout
 * cover opens a store page through AppUtils. Card sizing after layout, ScrollState posting on
 * scroll and the EventBus lifecycle match CourseFragment, and a language change resets six titles.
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
import daily.yoga.workout.beginner.course.MoreCourseActivity;
import daily.yoga.workout.beginner.meal.MealplanActivity;
import daily.yoga.workout.beginner.steps.StepActivity;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workout.beginner.waterReminder.WaterActivity;
import daily.yoga.workout.beginner.wlibrary.MyWorkoutActivity;
import daily.yoga.workout.beginner.wlibrary.WlibraryActivity;
import daily.yoga.workouts.beginner.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewCourseFragment extends Fragment implements  View.OnClickListener{

    /**
     * The inflated page, whose root must be a ScrollView; it is set in onCreateView and read by
     * onDestroyView and onLanguageChange.
     */
    private  View rootView;
    /**
     * Stored so that onDestroyView removes the same listener instance that onCreateView added.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    /**
     * Card containers that get resized after layout; their clickable covers are separate views
     * found by *_cover ids.
     */
    private  View asbItem,legItem,coreItem,buttItem,warmupItem,yogaItem,menWorkoutItem;
    /**
     * Tool tiles and the two more controls; unlike the cards, these views take clicks directly.
     */
    private View waterItem,dietItem,workoutLibraryItem,stepItem,moreTextView,moreButton;
    /**
     * Package id appended to both the market: URI and the https store URL built in onClick.
     */
    private   String appPackageName="gymworkout.workout.buildmuscle.exercise";

    /**
     * One listener serves every clickable view here and dispatches on the view id; an id with no
     * case does nothing. Every branch uses the activity without a null check, so the fragment must
     * be attached.
     */
    @Override
    public void onClick(View v) {
        Activity activity =getActivity();
        switch (v.getId()) {
            case R.id.course_asb_item_cover: {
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
            // The sixth card uses the same SpecialActivity route, with the YOGA id.
            case R.id.course_yoga_item_cover: {
                Intent intent = SpecialActivity.createIntent(activity, 0, ActionList.YOGA.getId());
                activity.startActivity(intent);
            }
            break;
            case  R.id.course_myworkout_item_cover: {
                // Uses MyWorkoutActivity's own factory, passing 0, rather than SpecialActivity.
                Intent intent = MyWorkoutActivity.createIntent(activity, 0);
                activity.startActivity(intent);
            }
            break;
            case R.id.course_water: {
                // Tool tiles start their activity with a plain explicit intent and no extras.
                Intent intent =new Intent(activity,WaterActivity.class);
                activity.startActivity(intent);
            }
            break;
            case R.id.course_diet: {
                Intent intent =new Intent(activity,MealplanActivity.class);
                activity.startActivity(intent);
            }
            break;
            case R.id.course_workoutlibrary: {
                Intent intent =new Intent(activity,WlibraryActivity.class);
                activity.startActivity(intent);
            }
            break;
            case R.id.course_step: {
                Intent intent =new Intent(activity,StepActivity.class);
                activity.startActivity(intent);
            }
            break;
            case R.id.men_workout_item_cover: {
                // Both URIs are handed over, and AppUtils.openMarketOrBrowser decides which one to
                // open; this branch calls getActivity() again instead of using activity.
                AppUtils.openMarketOrBrowser(getActivity(), "market://details?id=" + appPackageName, "https://play.google.com/store/apps/details?id=" + appPackageName);

            }
            break;
            // Both ids fall through to the same case, so the label and the button do the same
            // thing.
            case R.id.course_more_text:
            case R.id.course_more_btn: {
                Intent intent =new Intent(activity,MoreCourseActivity.class);
                activity.startActivity(intent);
            }
            break;
        }


    }
    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribing in onCreate keeps the fragment registered across view recreation until
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager attaches the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_course_new, container,false);
        waterItem=rootView.findViewById(R.id.course_water);
        dietItem=rootView.findViewById(R.id.course_diet);
        workoutLibraryItem=rootView.findViewById(R.id.course_workoutlibrary);
        stepItem=rootView.findViewById(R.id.course_step);
        asbItem=rootView.findViewById(R.id.course_asb_item);
        legItem=rootView.findViewById(R.id.course_leg_item);
        coreItem=rootView.findViewById(R.id.course_core_item);
        buttItem=rootView.findViewById(R.id.course_butt_item);
        warmupItem=rootView.findViewById(R.id.course_warmup_item);
        yogaItem=rootView.findViewById(R.id.course_yoga_item);
        menWorkoutItem=rootView.findViewById(R.id.course_men_workout);
        rootView.findViewById(R.id.course_myworkout_item);
        moreTextView=rootView.findViewById(R.id.course_more_text);
        moreButton=rootView.findViewById(R.id.course_more_btn);
        // Tiles get the listener on themselves, so their own ids are the ones onClick switches on.
        waterItem.setOnClickListener(this);
        dietItem.setOnClickListener(this);
        workoutLibraryItem.setOnClickListener(this);
        stepItem.setOnClickListener(this);
        // For the cards, only the cover views are wired, which matches the *_cover ids used in
        // onClick.
        rootView.findViewById(R.id.course_asb_item_cover).setOnClickListener(this);
        rootView.findViewById(R.id.course_leg_item_cover).setOnClickListener(this);
        rootView.findViewById(R.id.course_core_item_cover).setOnClickListener(this);
        rootView.findViewById(R.id.course_butt_item_cover).setOnClickListener(this);
        rootView.findViewById(R.id.course_warmup_item_cover).setOnClickListener(this);
        rootView.findViewById(R.id.course_yoga_item_cover).setOnClickListener(this);
        rootView.findViewById(R.id.men_workout_item_cover).setOnClickListener(this);
        rootView.findViewById(R.id.course_myworkout_item_cover).setOnClickListener(this);
        // Both more controls share this listener and reach the same fall-through case in onClick.
        moreButton.setOnClickListener(this);
        moreTextView.setOnClickListener(this);

        // Throws ClassCastException if fragment_course_new's root is not a ScrollView.
        final ScrollView scrollView = (ScrollView) rootView;
        // The listener is stored in scrollListener by the assignment inside the call, so it can be
        // removed later.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener = new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                // Reuses the single ScrollState object on every scroll. scrollOffset is minus
                // scrollY, so 300 px scrolled gives -300. tab is always set to 3.
                ScrollState instance = ScrollState.INSTANCE;

                instance.scrollOffset = -scrollView.getScrollY();
                instance.tab = 3;
                EventBus.getDefault().post(instance);
            }
        });
        // Runs after layout so that getWidth is the measured width and not 0; for example, 720 px
        // × 441 / 1025 = 309.77, which truncates to 309 px.
        asbItem.post(new Runnable() {
            @Override
            public void run() {
                // keep the 1025:441 cover aspect ratio
                int height=(int)(441.0f*asbItem.getWidth()/1025);
                // Replaces the params with new LinearLayout ones, so the parent must be a
                // LinearLayout; width stays MATCH_PARENT and the 8 dp bottom margin separates the
                // cards.
                LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
                p.bottomMargin=AppUtils.dpToPx(8);
                asbItem.setLayoutParams(p);

            }
        });
        legItem.post(new Runnable() {
            @Override
            public void run() {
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
        // The yoga card gets the same width-derived height and margin as the other cards.
        yogaItem.post(new Runnable() {
            @Override
            public void run() {
                int height=(int)(441.0f*yogaItem.getWidth()/1025);
                yogaItem.getLayoutParams().height=height;
                LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
                p.bottomMargin=AppUtils.dpToPx(8);
                yogaItem.setLayoutParams(p);

            }
        });
        //men workout
        menWorkoutItem.post(new Runnable() {
            @Override
            public void run() {
                int height=(int)(441.0f*yogaItem.getWidth()/1025);
                menWorkoutItem.getLayoutParams().height=height;
                LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
                p.bottomMargin=AppUtils.dpToPx(8);
                menWorkoutItem.setLayoutParams(p);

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
        // Matches the register call in onCreate; leaving it out would keep this fragment
        // subscribed after destruction.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so the setText calls are safe whichever thread posted the event;
     * the LanguageWrapper argument itself is ignored.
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
        // Only the six card titles are refreshed; the tiles and the more text keep the text they
        // already show.
        TextView yoga = rootView.findViewById(R.id.course_yoga_title);
        yoga.setText(R.string.special_yoga_title);
    }
}
