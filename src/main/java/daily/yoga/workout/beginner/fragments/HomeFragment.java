/*
 * Builds the home screen: a turning banner with one page per workout plan, a list of recommended
 * courses, and cards that open the step, water and meal plan screens. onCreate makes both
 * adapters, onCreateView finds the views and calls initBanner, and onPause and onResume stop and
 * restart the banner's auto turning. In onAttach the host MainActivity is given a Handler, and any
 * message it sends runs initBanner again, which reapplies the banner setup and moves to the plan
 * saved in UserPrefs. The fragment stays registered with the default EventBus from onCreate to
 * onDestroy and gets its events on the main thread.
 */
package daily.yoga.workout.beginner.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.to.aboomy.pager2banner.Banner;
import com.to.aboomy.pager2banner.ScaleInTransformer;
import com.white.progressview.CircleProgressView;

import common.time.core.receiver.event.TimeSetEvent;
import daily.yoga.workout.beginner.MainActivity;
import daily.yoga.workout.beginner.excercise.progress.AdvanceProgress;
import daily.yoga.workout.beginner.excercise.progress.WorkoutProgress;
import daily.yoga.workout.beginner.home.BannerList;
import daily.yoga.workout.beginner.home.CourseAdapter;
import daily.yoga.workout.beginner.home.WorkoutPlanActivity;
import daily.yoga.workout.beginner.meal.MealplanActivity;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workout.beginner.o.UserPrefs;
import daily.yoga.workout.beginner.steps.StepActivity;
import daily.yoga.workout.beginner.steps.StepCounter;
import daily.yoga.workout.beginner.steps.event.Marker;
import daily.yoga.workout.beginner.steps.event.Sentinel;
import daily.yoga.workout.beginner.steps.event.StepEvent;
import daily.yoga.workout.beginner.waterReminder.WaterActivity;
import daily.yoga.workout.beginner.waterReminder.WaterDao;
import daily.yoga.workout.beginner.wlibrary.MyWorkoutActivity;
import daily.yoga.workouts.beginner.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends Fragment {

    private RecyclerView recommendList;
    private CourseAdapter recommendAdapter;

    private View stepCard;
    private View waterCard;
    private View dietCard;
    private MainActivity mainActivity;

    private BannerAdapter bannerAdapter;
    private Banner banner;
    private int currentPage;


    /**
     * Sets the banner to turn pages by itself every 6000 ms, with page margins and a scaling
     * transition, and records each selected page in currentPage. It then attaches bannerAdapter
     * and jumps to the saved plan. The plan value is used directly as a page position: per the
     * click handling in BannerViewHolder.bind, 0 and 1 are the two progress plans and 2 is the
     * custom page.
     */
    private void initBanner() {

        banner.setAutoPlay(true)
                .setAutoTurningTime(6000)
                .setPageMargin(35, 25)
                .addPageTransformer(new ScaleInTransformer())
                .setOuterPageChangeListener(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        Log.e("aa", "initBanner2 onPageSelected " + position);
                        currentPage = position;
                    }
                })
                .setAdapter(bannerAdapter);

        int plan = UserPrefs.getInstance(getContext()).getCurrentPlan();
        banner.setCurrentItem(plan);
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment. handleMessage ignores what the message holds and only reruns
     * initBanner, which needs banner to have been set in onCreateView.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initBanner();
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast means this fragment can only be hosted by MainActivity; any other host throws
        // ClassCastException here. Giving the activity the handler lets it ask for a banner
        // refresh by sending any message.
        mainActivity = (MainActivity) context;
        mainActivity.setHandler(handler);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy, so events keep arriving for the whole life of
        // the fragment, including while it has no view.
        EventBus.getDefault().register(this);

        StepCounter.getInstance();

        getActivity().getSharedPreferences("user_pref", Context.MODE_PRIVATE);
        new WaterDao(getActivity());

        // The argument 3 matches the three entries in each BannerViewHolder array, and bind
        // indexes those arrays by page position.
        bannerAdapter = new BannerAdapter(AppUtils.getBannerImageList(3));

        // Both adapters are made once per fragment instance, so a recreated view reattaches the
        // same adapters and the same data.
        recommendAdapter = new CourseAdapter(BannerList.defaultList);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        banner = rootView.findViewById(R.id.top_banner);
        TextView currDayBtn = rootView.findViewById(R.id.curr_day_target_btn);
        CircleProgressView currView = rootView.findViewById(R.id.curr_day_circle_view);


        stepCard = rootView.findViewById(R.id.course_step);
        waterCard = rootView.findViewById(R.id.course_water);
        dietCard = rootView.findViewById(R.id.course_diet);

        recommendList = rootView.findViewById(R.id.recommend_recyclerView);
        recommendList.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        recommendList.setAdapter(recommendAdapter);
        // Nested scrolling is turned off so this list does not scroll on its own as a nested
        // child.
        recommendList.setNestedScrollingEnabled(false);

        // Each card opens its own screen with an explicit intent and passes no extras.
        stepCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), StepActivity.class);
                startActivity(intent);
            }
        });

        waterCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WaterActivity.class);
                startActivity(intent);
            }
        });

        dietCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MealplanActivity.class);
                startActivity(intent);
            }
        });

        // Must run after banner is assigned above; it also needs bannerAdapter, which onCreate has
        // already made.
        initBanner();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Auto turning stops while the fragment is not in the foreground and is turned back on in
        // onResume.
        banner.setAutoPlay(false);

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("HomeFragment", "onResume: ");
        // Rebinding every page makes bind reapply each holder's texts and progress. Those values
        // are read when a holder is constructed, so a reused holder shows what the plan singletons
        // held at that time.
        bannerAdapter.notifyDataSetChanged();
        banner.setAutoPlay(true)
                .setAutoTurningTime(6000);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeSet(TimeSetEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepChanged(StepEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepReset(Marker marker) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepCacheLoaded(Sentinel sentinel) {
    }

    /**
     * Supplies one banner page per image id. onBindViewHolder loads the image with Glide using
     * 30-pixel rounded corners, then has the holder fill in the plan views for the same position.
     */
    class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Integer> imageIds;

        BannerAdapter(List<Integer> imageIdList) {
            imageIds = imageIdList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_image, parent, false);

            return new BannerViewHolder(view);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because onCreateViewHolder creates nothing but BannerViewHolder.
            BannerViewHolder vh = (BannerViewHolder) holder;
            Glide
                    .with(vh.image)
                    .load(imageIds.get(position))
                    .apply(new RequestOptions().transform(new RoundedCorners(30)))
                    .into(vh.image);
            vh.bind(position);
        }

        @Override
        public int getItemCount() {
            return imageIds.size();
        }
    }

    /**
     * As an inner class it uses the fragment's getString and getResources, so holders can only be
     * built while the fragment is attached. Its arrays are indexed by page position: entry 0 uses
     * the beginner title and WorkoutProgress, entry 1 the advance title and AdvanceProgress, and
     * entry 2 the custom title.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        private int[] workoutPlanBgs = new int[]{
                R.drawable.workout_plan1_bg, R.drawable.workout_plan2_bg, R.drawable.workout_plan3_bg
        };

        private int[] bannerRoles = new int[]{
                R.drawable.banner_role1, R.drawable.banner_role2, R.drawable.banner_role3
        };

        private int[] planButtonBgs = new int[]{
                R.drawable.workout_plan1_btn_bg, R.drawable.workout_plan2_btn_bg, R.drawable.workout_plan3_btn_bg
        };

        private String[] planTitles = new String[]{
                getString(R.string.workout_plan_beginner_title), getString(R.string.workout_plan_advance_title), getString(R.string.workout_plan_custom_title)
        };
        /**
         * Days left is 30 minus the plan's day index, so a day index of 4 shows 26; the custom
         * entry shows a fixed description instead.
         */
        private String[] planDaysLeft = new String[]{
                getString(R.string.workout_banner_days_left, String.valueOf(30 - WorkoutProgress.getInstance().getDayIndex())),
                getString(R.string.workout_banner_days_left, String.valueOf(30 - AdvanceProgress.getInstance().getDayIndexAdvance())),
                getString(R.string.workout_plan_custom_desc)
        };

        /**
         * Each bar starts 10 points above the plan's month progress, so a month progress of 0
         * still shows 10; the custom entry is 0, and bind hides its bar.
         */
        private int[] planProgress = new int[]{
                WorkoutProgress.getInstance().getMonthProgress() + 10,
                AdvanceProgress.getInstance().getMonthProgress() + 10,
                0
        };


        private final ImageView image;
        private View planBgView;
        private TextView planTitleView;
        private TextView progressTextView;
        private ProgressBar progressBar;
        private ImageView roleImage;
        private TextView planButton;

        private Context context;

        BannerViewHolder(@NonNull View itemView) {

            super(itemView);
            image = itemView.findViewById(R.id.img);
            planBgView = itemView.findViewById(R.id.workout_plan_bg);
            planTitleView = itemView.findViewById(R.id.plan_title);
            progressTextView = itemView.findViewById(R.id.workout_header_progress_str);
            progressBar = itemView.findViewById(R.id.workout_header_progressbar);
            roleImage = itemView.findViewById(R.id.plan_role);
            planButton = itemView.findViewById(R.id.plan_btn);

            // The item view's context is kept so the click listener can start the plan screens.
            context = itemView.getContext();

        }

        public void bind(final int position) {
            // Every view, including the bar's visibility, is set on each bind, because a recycled
            // holder may have shown a different page before.
            planBgView.setBackground(getResources().getDrawable(workoutPlanBgs[position]));
            roleImage.setImageResource(bannerRoles[position]);
            planButton.setBackground(getResources().getDrawable(planButtonBgs[position]));
            planTitleView.setText(planTitles[position]);
            progressTextView.setText(planDaysLeft[position]);

            progressBar.setProgress(planProgress[position]);
            // Only the last page, index 2, hides its progress bar.
            if (position == workoutPlanBgs.length - 1) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }

            // The listener captures this bind's position: pages 0 and 1 open WorkoutPlanActivity
            // for that plan, and any later page opens MyWorkoutActivity with 0.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (position < 2) {//初、中级
                        Intent intent = WorkoutPlanActivity.createIntent(context, position);
                        context.startActivity(intent);
                    } else {//自定义
                        Intent intent = MyWorkoutActivity.createIntent(context, 0);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
}
