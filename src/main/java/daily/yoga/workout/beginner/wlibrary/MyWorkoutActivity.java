/*
 * Lists the user's custom workouts from the shared WorkoutRepository.workouts list and lets the
 * user add new ones. onCreate refreshes the repository, builds the adapter over that list and sets
 * up an interstitial ad manager held in a static field. onResume and the add dialog's callback
 * both go through reloadData to refresh and redraw. The add button opens the add dialog, or the
 * premium guide when its conditions fail, and back may reset the ad manager before leaving.
 */
package daily.yoga.workout.beginner.wlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import daily.yoga.workout.beginner.BaseActivity;
import daily.yoga.workout.beginner.dialog.AddWorkoutDialog;
import daily.yoga.workout.beginner.dialog.PremiumGuideDialog;
import daily.yoga.workout.beginner.o.AdConfig;
import daily.yoga.workout.beginner.o.AdNetworkConfig;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workout.beginner.o.InterstitialAdManager;
import daily.yoga.workout.beginner.o.UserPrefs;
import daily.yoga.workout.beginner.data.WorkoutRepository;
import daily.yoga.workouts.beginner.R;

public class MyWorkoutActivity extends BaseActivity {

    /**
     * Public and static, so code outside this screen can reach it; each onCreate replaces it with
     * a manager bound to the new activity.
     */
    public static InterstitialAdManager adManager;
    private RecyclerView recyclerView;
    private MyWorkoutAdapter adapter;
    private TextView addButton;
    private LinearLayout emptyTip;
    private Context appContext;
    /**
     * Candidate ad unit ids passed to selectAdUnit together with the network weights.
     */
    private String[] adUnitIds = {
            AdConfig.adUnitId1,
            AdConfig.testDeviceId,
    };

    public static Intent createIntent(Context context, int entry) {
        Intent intent = new Intent(context, MyWorkoutActivity.class);
        intent.putExtra("entry", entry);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    /**
     * Both the adapter and this check read the static list that refresh updates. The empty tip is
     * only ever hidden here; nothing in this class shows it again.
     */
    private void reloadData() {
        WorkoutRepository.refresh();
        adapter.notifyDataSetChanged();

        if (WorkoutRepository.workouts.size() > 0) {
            emptyTip.setVisibility(View.GONE);
        }
    }

    private void initAddButton() {

        final Activity activity = this;
        addButton = (TextView) findViewById(R.id.my_workout_add_btn);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog opens when there are no workouts yet, for premium users, or when
                // isInstalledWithinDays(200) holds; otherwise the premium guide is shown. The
                // current workout count is passed to the dialog, and a successful add reloads the
                // list.
                if (WorkoutRepository.workouts.size() == 0 || UserPrefs.getInstance(appContext).isPremiumUser() || AppUtils.isInstalledWithinDays(200)) {

                    AddWorkoutDialog dialog = new AddWorkoutDialog(activity, new AddWorkoutDialog.OnWorkoutAddedListener() {
                        @Override
                        public void onAdded() {
                            reloadData();
                        }
                    }, UserPrefs.getInstance(appContext).getWorkoutCount());

                    dialog.show();
                } else {
                    PremiumGuideDialog dialog = new PremiumGuideDialog(MyWorkoutActivity.this);
                    dialog.show();
                }
            }
        });
    }

    private void initTitleBar() {
        View backArrow = findViewById(R.id.title_bar_arrow);
        TextView titleText = (TextView) findViewById(R.id.title_bar_text);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        titleText.setText(getString(R.string.my_workout_title));
    }

    @Override
    public void onBackPressed() {

        if (adManager != null) {
            // The reset runs only when a manager exists and all three ad checks pass; back
            // navigation continues either way.
            if (AdConfig.shouldShowAds(this) && AppUtils.isInterstitialCooldownPassed(this) && AppUtils.isInstalledForAtLeastDays(1)) {
                adManager.reset();
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_workout);

        // Window.setStatusBarColor needs API 21 (Lollipop), so older devices keep the theme
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.abc_switch_thumb_material));
        }

        initTitleBar();

        adManager = new InterstitialAdManager(this);

        if (AdConfig.shouldShowAds(this)) {

            adManager.selectAdUnit(AdNetworkConfig.getAdWeights(this), adUnitIds);
        }

        // appContext must be set before the layout manager and the add button's click handler use
        // it.
        appContext = getApplication();
        recyclerView = (RecyclerView) findViewById(R.id.my_workout_list);
        emptyTip = (LinearLayout) findViewById(R.id.add_workout_tip);

        recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
        // Refreshed before the adapter is built, so the adapter starts over the stored workouts.
        WorkoutRepository.refresh();
        adapter = new MyWorkoutAdapter(WorkoutRepository.workouts);
        recyclerView.setAdapter(adapter);

        initAddButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up workouts created or changed while the screen was in the background.
        reloadData();
    }
}
