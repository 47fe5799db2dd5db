/*
 * Shows every course category in a swipeable pager with a tab strip. onCreate sets the layout and
 * the status bar color, wires the title bar, attaches a CoursePagerAdapter to the ViewPager, adds
 * seven named tabs and then links the TabLayout to the pager.
 */
package daily.yoga.workout.beginner.course;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import daily.yoga.workout.beginner.BaseActivity;
import daily.yoga.workouts.beginner.R;

public class MoreCourseActivity extends BaseActivity {
    private TabLayout tabLayout;
    private CoursePagerAdapter pagerAdapter;
    private ViewPager viewPager;

    private void setupTitleBar() {
        View titleArrow = findViewById(R.id.title_bar_arrow);
        TextView titleText = (TextView) findViewById(R.id.title_bar_text);
        titleArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the arrow through onBackPressed, so it closes the screen the same way the
                // system back button does.
                MoreCourseActivity.this.onBackPressed();
            }
        });
        titleText.setText(getString(R.string.course_all));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_course);
        // Window.setStatusBarColor exists only from API level 21, so older devices keep the
        // default color.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.abc_switch_thumb_material));
        }
        setupTitleBar();
        viewPager = (ViewPager) findViewById(R.id.course_view_page);
        // The support fragment manager hosts the seven fragments that the adapter creates.
        pagerAdapter = new CoursePagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive; on the yoga tab at
        // position 3, for example, pages 0 to 6 are all kept.
        viewPager.setOffscreenPageLimit(3);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // The tab order here matches CoursePagerAdapter's positions: abs, leg, arm, yoga, glute,
        // waist, back.
        TabLayout.Tab tab = this.tabLayout.newTab();
        tab.setText(R.string.library_abs);
        this.tabLayout.addTab(tab);
        tab = this.tabLayout.newTab();
        tab.setText(R.string.library_leg);
        this.tabLayout.addTab(tab);
        tab = this.tabLayout.newTab();
        tab.setText(R.string.library_arm);
        this.tabLayout.addTab(tab);
        tab = this.tabLayout.newTab();
        tab.setText(R.string.library_yoga);
        this.tabLayout.addTab(tab);
        tab = this.tabLayout.newTab();
        tab.setText(R.string.library_glute);
        this.tabLayout.addTab(tab);
        tab = this.tabLayout.newTab();
        tab.setText(R.string.library_waist);
        this.tabLayout.addTab(tab);
        tab = this.tabLayout.newTab();
        tab.setText(R.string.library_back);
        this.tabLayout.addTab(tab);
        // Runs after the adapter is set, so the tab strip has pages to follow, and links tab
        // selection and page swipes in both directions.
        this.tabLayout.setupWithViewPager(this.viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
