/*
 * Shows a three-page banner in which the selected page decides what the workout list, the header
 * progress views and the add-workout controls show. Page 0 is the beginner plan, page 1 is the
 * advance plan and page 2 is the user's own workouts from WorkoutRepository. The three adapters
 * wrap the shared static lists BeginnerData.dayList, AdvanceData.dayList and
 * WorkoutRepository.workouts, which refreshData reloads before it notifies every adapter. Views
 * and adapters are created in onCreateView, and the list adapter and banner page then follow the
 * plan saved in UserPrefs. App bar scrolling is broadcast through EventBus as a shared ScrollState
 * object.
 */
package daily.yoga.workout.beginner;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.to.aboomy.pager2banner.Banner;
import com.to.aboomy.pager2banner.ScaleInTransformer;

import daily.yoga.workout.beginner.adapter.AdvanceWorkoutAdapter;
import daily.yoga.workout.beginner.adapter.WorkoutAdapter;
import daily.yoga.workout.beginner.data.AdvanceData;
import daily.yoga.workout.beginner.data.BeginnerData;
import daily.yoga.workout.beginner.data.WorkoutRepository;
import daily.yoga.workout.beginner.dialog.AddWorkoutDialog;
import daily.yoga.workout.beginner.dialog.PremiumGuideDialog;
import daily.yoga.workout.beginner.excercise.progress.AdvanceProgress;
import daily.yoga.workout.beginner.excercise.progress.WorkoutProgress;
import daily.yoga.workout.beginner.o.AdConfig;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workout.beginner.o.UserPrefs;
import daily.yoga.workout.beginner.wlibrary.MyWorkoutAdapter;
import daily.yoga.workouts.beginner.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WorkoutFragment extends Fragment {

    static String bannerId = AdConfig.adUnitId6;

    private RecyclerView workoutList;

    private Banner banner;

    private WorkoutAdapter workoutAdapter;
    private AdvanceWorkoutAdapter secondaryAdapter;
    private MyWorkoutAdapter customAdapter;
    private LinearLayout addWorkoutTip;
    private ImageView addWorkoutButton;

    private ProgressBar progressBar;
    private TextView daysLeftText;
    private TextView progressText;
    /**
     * Row index that scrollToCurrentDay scrolls to, taken from the progress object of the page
     * shown, or 0 on the custom page.
     */
    private int currentDays;

    private AppBarLayout appBarLayout;
    

    /**
     * Ignores what and payload, so any message rebuilds the banner and then reapplies the saved
     * plan's adapter, on the looper of the thread that created the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            initBanner();
            restoreAdapter();
        }
    };

    public WorkoutFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.workout_fragment_new, container, false);
        final Context context = view.getContext();
        workoutList = view.findViewById(R.id.workout_list);
        banner = view.findViewById(R.id.main_banner1);
        addWorkoutTip = view.findViewById(R.id.add_workout_tip);
        addWorkoutButton = view.findViewById(R.id.add_my_workout_btn);
        addWorkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding is allowed while no custom workout exists, for premium users, or when
                // AppUtils.isInstalledWithinDays(2) is true. For example, a non-premium user with
                // one saved workout and that check false gets the premium dialog instead.
                if (WorkoutRepository.workouts.size() == 0 || UserPrefs.getInstance(getContext()).isPremiumUser() || AppUtils.isInstalledWithinDays(2)) {
                    // Add workout logic
                    AddWorkoutDialog dialog = new AddWorkoutDialog(getActivity(), new AddWorkoutDialog.OnWorkoutAddedListener() {
                        @Override
                        public void onAdded() {
                            // Reloads the shared lists so the custom adapter shows the new
                            // workout; the tip can be hidden because at least one workout now
                            // exists.
                            refreshData();

                            addWorkoutTip.setVisibility(View.GONE);
                        }
                    }, UserPrefs.getInstance(getContext()).getWorkoutCount());
                    dialog.show();
                } else {
                    // Show the premium dialog
                    new PremiumGuideDialog(getContext()).show();

                }
            }
        });

        progressBar = view.findViewById(R.id.workout_header_progressbar);
        daysLeftText = view.findViewById(R.id.workout_header_progress_str1);
        progressText = view.findViewById(R.id.workout_header_progress_str2);

        workoutList.setLayoutManager(new LinearLayoutManager(context));
        // Loads the beginner data before the beginner adapter is built over BeginnerData.dayList
        // further down.
        BeginnerData.loadData();

        // Listen for AppBarLayout scroll changes
        appBarLayout = view.findViewById(R.id.workout_appbar);
        // Every offset change writes into the single ScrollState.INSTANCE and resets tab
        // to 0 before passing it on. Receivers all share that one object, so a later change
        // overwrites what they read.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Update offset when scrolling
                ScrollState.INSTANCE.scrollOffset = verticalOffset; // Update the scroll offset
                ScrollState.INSTANCE.tab = 0;
                EventBus.getDefault().post(ScrollState.INSTANCE);
            }
        });

        // Sets up banner pages and the page listener, then jumps to the saved plan's page.
        initBanner();




        // Both plan adapters get the same callbacks: the primary action updates the header
        // progress and reloads all data, and the secondary action rebuilds the banner.
        workoutAdapter = new WorkoutAdapter(BeginnerData.dayList, new WorkoutAdapter.ActionListener() {
            @Override
            public void onPrimaryAction() {
                updateProgressViews();
                refreshData();
            }

            @Override
            public void onSecondaryAction() {
                initBanner();
            }
        });
        secondaryAdapter = new AdvanceWorkoutAdapter(AdvanceData.dayList, new AdvanceWorkoutAdapter.ActionListener() {
            @Override
            public void onPrimaryAction() {
                updateProgressViews();
                refreshData();
            }
            @Override
            public void onSecondaryAction() {
                initBanner();
            }
        });
        customAdapter = new MyWorkoutAdapter(WorkoutRepository.workouts);
        // Runs after all three adapters exist, so the list starts on the saved plan's adapter
        // whichever page callback ran earlier.
        restoreAdapter();

        scrollToCurrentDay();
        view.findViewById(R.id.workout_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the beginner list is redrawn on a header tap, even when another page is
                // showing.
                workoutAdapter.notifyDataSetChanged();
            }
        });
        return view;
    }


    /**
     * Reapplies every banner setting and a new page adapter, so calling it again (from the handler
     * or onSecondaryAction) rebuilds the banner from scratch.
     */
    private void initBanner(){

        banner.setAutoPlay(false)
                .setPageMargin(35,25)
                .addPageTransformer(new ScaleInTransformer())
                .setOuterPageChangeListener(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        Log.e("aa", "initBanner2 onPageSelected "+position);


                        // Position maps to adapter as 0 beginner, 1 advance, 2 custom. The add
                        // button is shown only on page 2, and there the tip appears only while the
                        // custom list is empty.
                        if (position == 0) {
                            workoutList.setAdapter(workoutAdapter);
                            addWorkoutTip.setVisibility(View.GONE);
                            addWorkoutButton.setVisibility(View.GONE);
                        } else if (position == 1) {
                            workoutList.setAdapter(secondaryAdapter);
                            addWorkoutTip.setVisibility(View.GONE);
                            addWorkoutButton.setVisibility(View.GONE);
                        } else if (position == 2) {
                            workoutList.setAdapter(customAdapter);
                            if(WorkoutRepository.workouts.size() > 0){
                                addWorkoutTip.setVisibility(View.GONE);
                            }else{
                                addWorkoutTip.setVisibility(View.VISIBLE);
                            }
                            addWorkoutButton.setVisibility(View.VISIBLE);
                        }

                        // Runs after the adapter swap so the header, scroll position and app bar
                        // match the newly selected page.
                        updateProgressViews();
                        scrollToCurrentDay();
                        collapseAppBar();

                    }
                })
                .setAdapter(new BannerAdapter(AppUtils.getBannerImageList(3)));
                // Opens the page whose index equals the saved plan; for example, a saved plan of 1
                // opens the advance page.
                banner.setCurrentItem(UserPrefs.getInstance(getContext()).getCurrentPlan());
    }





    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every return to the screen so progress recorded elsewhere shows in the
        // header and lists.
        updateProgressViews();
        refreshData();

    }

    /**
     * Reloads all three sources before notifying, so each adapter redraws from the new data. The
     * tip is only ever hidden here and never shown.
     */
    private void refreshData(){
        BeginnerData.loadData();
        AdvanceData.loadData();
        WorkoutRepository.loadWorkouts();

        workoutAdapter.notifyDataSetChanged();
        secondaryAdapter.notifyDataSetChanged();
        customAdapter.notifyDataSetChanged();

        if(WorkoutRepository.workouts.size() > 0){
            addWorkoutTip.setVisibility(View.GONE);
        }
    }

    /**
     * Page 0 reads WorkoutProgress and page 1 reads AdvanceProgress. Days left is 30 minus the day
     * index, so an index of 12 shows 18. Page 2 uses INVISIBLE so the header keeps its layout
     * space, and any other page value leaves the views unchanged.
     */
    private void updateProgressViews(){
        if(banner.getCurrentPager() == 0){
            progressBar.setProgress(WorkoutProgress.getInstance().getMonthProgress());
            daysLeftText.setText(getString(R.string.workout_banner_days_left, String.valueOf(30 - WorkoutProgress.getInstance().getDayIndex())));
            progressText.setText(WorkoutProgress.getInstance().getMonthProgress()+"%");
            progressBar.setVisibility(View.VISIBLE);
            daysLeftText.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
        }else if(banner.getCurrentPager() == 1){
            progressBar.setProgress(AdvanceProgress.getInstance().getMonthProgress());
            daysLeftText.setText(getString(R.string.workout_banner_days_left, String.valueOf(30 - AdvanceProgress.getInstance().getDayIndexAdvance())));
            progressText.setText(AdvanceProgress.getInstance().getMonthProgress()+"%");
            progressBar.setVisibility(View.VISIBLE);
            daysLeftText.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
        }else if(banner.getCurrentPager() == 2){
            progressBar.setVisibility(View.INVISIBLE);
            daysLeftText.setVisibility(View.INVISIBLE);
            progressText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Moves the app bar to behavior offset 0, its unscrolled position, if it is not there already;
     * a behavior that is not an AppBarLayout.Behavior is left alone.
     */
    private void collapseAppBar(){
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            if (appBarLayoutBehavior.getTopAndBottomOffset() != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
        }
    }

    /**
     * Saved plan values 0, 1 and 2 pick the matching adapter; any other value keeps whatever
     * adapter the list already has.
     */
    private void restoreAdapter(){
            // Show the list of the saved plan
        int currentPlan = UserPrefs.getInstance(getContext()).getCurrentPlan();

        switch (currentPlan) {
            case 0:
                workoutList.setAdapter(workoutAdapter);
                break;
            case 1:
                workoutList.setAdapter(secondaryAdapter);
                break;
            case 2:
                workoutList.setAdapter(customAdapter);
                break;
        }
    }

    // ViewHolder for image banners
    static class ImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img);
        }
    }

    // Adapter for image banners
    static class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Kept by reference, so the page count follows any later change to the passed list.
         */
        private List<Integer> images;

        BannerAdapter(List<Integer> images) {
            this.images = images;
        }

        @Override
        public int getItemCount() { return images.size(); }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates ImageViewHolder
            // instances.
            ImageViewHolder h = (ImageViewHolder) holder;
            Glide.with(h.image).load(images.get(position))
                    .apply(new RequestOptions().transform(new RoundedCorners(30)))
                    .into(h.image);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_image, parent, false);
            return new ImageViewHolder(v);
        }
    }

    /**
     * Posted to the list so it runs after the list has taken its new adapter. It scrolls by day
     * index × 92 dp; for example, index 5 scrolls 460 dp. An index above 30 becomes 26, page 2
     * scrolls 0, and any other page keeps the previous index.
     */
    private void scrollToCurrentDay() {
        // Scroll to first uncompleted exercise
        workoutList.post(() -> {
            if(banner.getCurrentPager() == 0){
                currentDays = WorkoutProgress.getInstance().getDayIndex();
            }else if(banner.getCurrentPager() == 1){
                currentDays = AdvanceProgress.getInstance().getDayIndexAdvance();
            }else if(banner.getCurrentPager() == 2){
                currentDays = 0;
            }

            if (currentDays > 30 ) {

                currentDays = 26;
            }

            workoutList.smoothScrollBy(0,currentDays * AppUtils.dpToPx(92.0F));
        });
    }
}
