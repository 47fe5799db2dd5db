/*
 * Builds the discover screen from five RecyclerViews and four click targets that open other
 * activities. Two lists are horizontal strips: recommended workouts and the action library. Three
 * are vertical course lists for abs, yoga and legs, fed from CourseCatalog. The fragment listens
 * on the default EventBus from onCreate to onDestroy. On a LanguageWrapper event it replaces every
 * list's adapter with a new one and sets each fixed label again from its string resource, so the
 * screen redraws in the new language. onLanguageChange depends on the views and rootView that
 * onCreateView stores.
 */
package daily.yoga.workout.beginner.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import daily.yoga.workout.beginner.course.CourseCatalog;
import daily.yoga.workout.beginner.course.MoreCourseActivity;
import daily.yoga.workout.beginner.discover.ActionLibraryAdapter;
import daily.yoga.workout.beginner.discover.CourseListAdapter;
import daily.yoga.workout.beginner.discover.CourseWorkoutAdapter;
import daily.yoga.workout.beginner.discover.CourseWorkoutAdapter2;
import daily.yoga.workout.beginner.discover.TopWorkoutActivity;
import daily.yoga.workout.beginner.discover.TopWorkoutAdapter;
import daily.yoga.workout.beginner.r.c.LanguageWrapper;
import daily.yoga.workout.beginner.wlibrary.MyWorkoutActivity;
import daily.yoga.workout.beginner.wlibrary.WlibraryActivity;
import daily.yoga.workouts.beginner.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoverFragment extends Fragment {

    /**
     * Root of the inflated layout, kept so that onLanguageChange can look up the label TextViews
     * long after inflation.
     */
    private View rootView;
    private RecyclerView recommendRecycler;
    private TopWorkoutAdapter recommendAdapter;

    private RecyclerView actionRecycler;
    private ActionLibraryAdapter actionAdapter;
    private RecyclerView absRecycler;
    private CourseListAdapter absAdapter;
    private RecyclerView yogaRecycler;
    private CourseWorkoutAdapter2 yogaAdapter;
    private RecyclerView legRecycler;
    private CourseWorkoutAdapter legAdapter;

    public DiscoverFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_discover, container, false);
        recommendRecycler = rootView.findViewById(R.id.discover_recommend_workout);
        actionRecycler = rootView.findViewById(R.id.discover_action_library);
        absRecycler = rootView.findViewById(R.id.abs_recycle_view);
        yogaRecycler = rootView.findViewById(R.id.yoga_recycle_view);
        legRecycler = rootView.findViewById(R.id.leg_recycle_view);
        // Nested scrolling is turned off on all five lists, so none of them takes part in nested
        // scrolling with an enclosing scrolling view.
        recommendRecycler.setNestedScrollingEnabled(false);
        actionRecycler.setNestedScrollingEnabled(false);
        absRecycler.setNestedScrollingEnabled(false);
        yogaRecycler.setNestedScrollingEnabled(false);
        legRecycler.setNestedScrollingEnabled(false);
        // TopWorkoutAdapter and ActionLibraryAdapter are built from the activity. The three course
        // adapters take fixed lists from CourseCatalog.
        recommendAdapter = new TopWorkoutAdapter(getActivity());

        actionAdapter = new ActionLibraryAdapter(getActivity());

        absAdapter = new CourseListAdapter(CourseCatalog.absBannerCourses);
        yogaAdapter = new CourseWorkoutAdapter2(CourseCatalog.yogaBannerCourses);
        legAdapter = new CourseWorkoutAdapter(CourseCatalog.legBannerCourses);

        // A LayoutManager can be attached to only one RecyclerView, so the recommend and action
        // lists each get their own horizontal instance.
        LinearLayoutManager recommendLayoutManager = new LinearLayoutManager(getActivity());
        recommendLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        LinearLayoutManager actionLayoutManager = new LinearLayoutManager(getActivity());
        actionLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recommendRecycler.setLayoutManager(recommendLayoutManager);
        actionRecycler.setLayoutManager(actionLayoutManager);

        recommendRecycler.setAdapter(recommendAdapter);

        actionRecycler.setAdapter(actionAdapter);

        // The three course lists keep the default vertical orientation and build their layout
        // managers from the application context.
        absRecycler.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        absRecycler.setAdapter(absAdapter);

        yogaRecycler.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        yogaRecycler.setAdapter(yogaAdapter);

        legRecycler.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        legRecycler.setAdapter(legAdapter);


        // The header opens TopWorkoutActivity. The next three listeners open the action library,
        // the full course list and MyWorkoutActivity, each through getActivity().
        rootView.findViewById(R.id.discover_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), TopWorkoutActivity.class));
            }
        });

        rootView.findViewById(R.id.action_more_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), WlibraryActivity.class));
            }
        });

        rootView.findViewById(R.id.course_more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), MoreCourseActivity.class));
            }
        });

        rootView.findViewById(R.id.course_myworkout_item_cover).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = MyWorkoutActivity.createIntent(getActivity(), 0);
                getActivity().startActivity(intent);
            }
        });

        return rootView;
    }

    /**
     * This matches the register call in onCreate. Without it, the default EventBus would keep a
     * reference to the fragment after it is destroyed and would keep delivering events to it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only calls through to super; nothing is refreshed on resume, so language changes reach this
     * screen only through onLanguageChange.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Every list gets a new adapter built the same way as in onCreateView, so the rows are rebuilt
     * in the new language; the adapter fields still point at the first instances. The TextViews
     * below are then reset one by one, because text set at inflation stays in the old language
     * until it is set again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageChange(LanguageWrapper wrapper) {
        recommendRecycler.setAdapter(new TopWorkoutAdapter(getActivity()));
        absRecycler.setAdapter(new CourseListAdapter(CourseCatalog.absBannerCourses));
        yogaRecycler.setAdapter(new CourseWorkoutAdapter2(CourseCatalog.yogaBannerCourses));
        legRecycler.setAdapter(new CourseWorkoutAdapter(CourseCatalog.legBannerCourses));
        actionRecycler.setAdapter(new ActionLibraryAdapter(getActivity()));
        ((TextView) rootView.findViewById(R.id.discover_text_recommend)).setText(R.string.course_recommend);
        ((TextView) rootView.findViewById(R.id.discover_text_course)).setText(R.string.course_title);
        ((TextView) rootView.findViewById(R.id.discover_text_action_lir)).setText(R.string.library_title);
        ((TextView) rootView.findViewById(R.id.course_more_btn)).setText(R.string.course_more_course);
        ((TextView) rootView.findViewById(R.id.discover_header_seven_min_tag)).setText(R.string.discover_header_seven_min);
        ((TextView) rootView.findViewById(R.id.discover_header_title)).setText(R.string.discover_top_7min_title);

        ((TextView) rootView.findViewById(R.id.discover_header_desc)).setText(R.string.discover_top_7min_desc);
        ((TextView) rootView.findViewById(R.id.discover_abs_title)).setText(R.string.special_abs_title);
        ((TextView) rootView.findViewById(R.id.discover_yoga_title)).setText(R.string.special_yoga_title);
        ((TextView) rootView.findViewById(R.id.discover_leg_title)).setText(R.string.special_leg_title);
        ((TextView) rootView.findViewById(R.id.discover_my_workout_title)).setText(R.string.course_my_workout);
        ((TextView) rootView.findViewById(R.id.course_myworkout_title)).setText(R.string.premium_custom);
        ((TextView) rootView.findViewById(R.id.course_myworkout_desc)).setText(R.string.premium_custom_content);
    }

}
