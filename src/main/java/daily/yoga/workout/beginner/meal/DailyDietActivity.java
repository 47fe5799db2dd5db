/*
 * Shows the four meals of one plan day, chosen by the zero-based "diet_day" extra, and lets a
 * radio group switch between the regular and the vegetarian menu. showDiet() calls loadDiet(),
 * which picks a language-specific JSON asset through DietFileResolver, parses it with Gson and
 * returns that day's DayMeals. formatItems() then turns each meal list into bulleted text. The
 * vegetarian flag is shared by the radio listener and showDiet(), and a static interstitial
 * manager is created in onCreate() and read on back press.
 */
package daily.yoga.workout.beginner.meal;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import daily.yoga.workout.beginner.BaseActivity;
import daily.yoga.workout.beginner.o.AdConfig;
import daily.yoga.workout.beginner.o.AdNetworkConfig;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workout.beginner.o.InterstitialAdManager;
import daily.yoga.workout.beginner.o.UserPrefs;
import daily.yoga.workouts.beginner.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class DailyDietActivity extends BaseActivity {

    /**
     * Zero-based index into the parsed diet list; the title shows dayIndex + 1, so extra 0 is
     * titled as day 1.
     */
    private int dayIndex;
    private RadioGroup mealTabGroup;
    /**
     * Starts false, so the first display from onCreate() is the regular menu until the radio group
     * changes it.
     */
    boolean vegetarian = false;
    private TextView dinnerText, lunchText;
    private TextView breakfastText,secondBreakfastText;
    /**
     * Static, so each new instance replaces it in onCreate(), and onBackPressed() reads whichever
     * instance was set last.
     */
    public static InterstitialAdManager interstitialAd;
    private String[] adIds = new String[]{AdConfig.adUnitId3, AdConfig.testDeviceId};
    private static final String TAG = AdConfig.adUnitId2;

    /**
     * The language comes from the device's default locale, so the same index can read a different
     * asset on each device; index must fall inside the parsed list or ArrayList.get() throws
     * IndexOutOfBoundsException.
     */
    public static DayMeals loadDiet(Context context, boolean vegetarian, int index) throws IOException {
        String countryCode = Locale.getDefault().getLanguage();
        DietFileResolver dietResolver = new DietFileResolver();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        InputStream inputStream = null;
        if (vegetarian) {
            try {
                dietResolver.selectVeganLanguage(countryCode);
                inputStream = context.getAssets().open(dietResolver.getVeganDietFile());
                c.e.a.b_2.b("diet", dietResolver.getVeganDietFile());
                c.e.a.b_2.b("country", countryCode);
            } catch (IOException e) {
                e.printStackTrace();
                // If the vegetarian asset cannot be opened, the method ends here and returns null.
                return null;
            }
        } else {
            try {
                dietResolver.selectLanguage(countryCode);
                inputStream = context.getAssets().open(dietResolver.getDietFile());
                c.e.a.b_2.b("diet", dietResolver.getDietFile());
                c.e.a.b_2.b("country", countryCode);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The buffer is sized from available() and filled by a single read(), then decoded as
        // UTF-8 before Gson maps the top-level object onto WeeklyDiet.
        int size = inputStream.available();
        byte[] buffer = new byte[size];
        inputStream.read(buffer);
        inputStream.close();
        String json = new String(buffer, "UTF-8");
        WeeklyDiet weekDiet = gson.fromJson(json, WeeklyDiet.class);

        return weekDiet.getDiet().get(index);
    }

    private void bindViews() {
        breakfastText = findViewById(R.id.tv_diet_breakfast);
        secondBreakfastText = findViewById(R.id.tv_diet_second_breakfast);
        dinnerText = (TextView) findViewById(R.id.tv_diet_dinnner);
        lunchText = (TextView) findViewById(R.id.tv_diet_lunch);

        mealTabGroup = (RadioGroup) findViewById(R.id.mealTab);
        mealTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                        // checkedId is the RadioButton selected
                                                        RadioButton rb = (RadioButton) findViewById(checkedId);
                                                        // The checked button's label is compared with the
                                                        // vegetarian string resource, so that button's text
                                                        // must stay equal to the resource.
                                                        if (rb.getText().equals(getString(R.string.diet_vegetarian_diet))) {
                                                            vegetarian = true;
                                                        } else {
                                                            vegetarian = false;
                                                        }

                                                        showDiet(vegetarian);
                                                    }
                                                }
        );
    }

    /**
     * Each item gets a ▸ prefix; the first ends with one newline and each later one gets a newline
     * before and after, so [oats, milk] becomes "▸ oats\n\n▸ milk\n".
     */
    private String formatItems(ArrayList<String> items) {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i == 0) {
                str.append("\u25b8 " + items.get(i) + "\n");
            } else if (i == items.size()) {
                str.append("\u25b8 " + items.get(i));
            } else {
                str.append("\n" + "\u25b8 " + items.get(i) + "\n");
            }
        }
        return str.toString();
    }

    /**
     * Reopens and reparses the asset on every call, including each radio change, then fills all
     * four meal views.
     */
    private void showDiet(boolean isVegetarian) {
        DayMeals dayMeals = null;
        try {
            dayMeals = loadDiet(this, isVegetarian, dayIndex);
        } catch (IOException e) {
            e.printStackTrace();
        }
        breakfastText.setText(formatItems(dayMeals.getBreakfast()));
        secondBreakfastText.setText(formatItems(dayMeals.getSecondBreakfast()));
        dinnerText.setText(formatItems(dayMeals.getDinner()));
        lunchText.setText(formatItems(dayMeals.getLunch()));
    }

    private void initViews() {
        View titleBarArrow = findViewById(R.id.title_bar_arrow);
        TextView titleBarTextView = (TextView) findViewById(R.id.title_bar_text);
        dayIndex = getIntent().getIntExtra("diet_day", 0);
        titleBarTextView.setText(getString(R.string.diet_text_day) + " " + Integer.toString(dayIndex + 1));
        // Must run before showDiet() in onCreate(), because it assigns the TextViews that
        // showDiet() writes to.
        bindViews();

        titleBarArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The normal back handling runs first, then the first-entry diet flag in UserPrefs is
        // cleared.
        super.onBackPressed();
        UserPrefs prefs = UserPrefs.getInstance(this);
        prefs.setFirstEnterDiet(false);

        if (interstitialAd != null) {
            // reset() is called only when AdConfig.shouldShowAds() allows ads and the interstitial
            // cooldown has passed.
            if (AdConfig.shouldShowAds(this) && AppUtils.isInterstitialCooldownPassed(this)) {
                interstitialAd.reset();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar color call exists only from Lollipop onward, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(getResources().getColor(R.color.abc_switch_thumb_material));

        setContentView(R.layout.activity_diet);

        initViews();
        showDiet(vegetarian);
        // Created after the first menu is shown; an ad unit is chosen from adIds and the network
        // weights only when ads are allowed.
        interstitialAd = new InterstitialAdManager(this);
        if (AdConfig.shouldShowAds(this))
            interstitialAd.selectAdUnit(AdNetworkConfig.getAdWeights(this), adIds);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
