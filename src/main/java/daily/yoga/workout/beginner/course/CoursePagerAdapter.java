/*
 * Supplies the seven course pages of a ViewPager. All seven fragments are created up front in the
 * constructor, and getItem returns the same instance for a position every time. The position order
 * is abs, leg, arm, yoga, glute, waist, back, and getItem, getPageTitle and getCount must stay in
 * step with it.
 */
package daily.yoga.workout.beginner.course;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import daily.yoga.workouts.beginner.R;

public class CoursePagerAdapter extends FragmentPagerAdapter {
    private CourseTabFragment absFragment;
    private LegCourseFragment legFragment;
    private ArmCourseFragment armFragment;
    private GluteCourseFragment gluteFragment;
    private YogaCourseFragment yogaFragment;
    private WaistCourseFragment waistFragment;
    private BackCourseFragment backFragment;
    private Context context;

    public CoursePagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        // The abs page is the only one built from CourseTabFragment; index 0 makes it pick
        // CourseCatalog.absCourses.
        this.absFragment = new CourseTabFragment(0);
        this.legFragment = new LegCourseFragment();
        this.armFragment = new ArmCourseFragment();
        this.gluteFragment = new GluteCourseFragment();
        this.yogaFragment = new YogaCourseFragment();
        this.waistFragment = new WaistCourseFragment();
        this.backFragment = new BackCourseFragment();
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return this.context.getString(R.string.library_abs);
        }
        if (position == 1) {
            return this.context.getString(R.string.library_leg);
        }
        if (position == 2) {
            return this.context.getString(R.string.library_arm);
        }
        if (position == 3) {
            return this.context.getString(R.string.library_yoga);
        }
        if (position == 4) {
            return this.context.getString(R.string.library_glute);
        }
        if (position == 5) {
            return this.context.getString(R.string.library_waist);
        }
        if (position == 6) {
            return this.context.getString(R.string.library_back);
        }
        // Positions outside 0 to 6 get an empty title.
        return "";
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return this.absFragment;
        }
        if (position == 1) {
            return this.legFragment;
        }
        if (position == 2) {
            return this.armFragment;
        }
        if (position == 3) {
            return this.yogaFragment;
        }
        if (position == 4) {
            return this.gluteFragment;
        }
        if (position == 5) {
            return this.waistFragment;
        }
        // Any position not matched above falls through to here, so both position 6 and
        // out-of-range values return the back fragment.
        return this.backFragment;
    }

    @Override
    public int getCount() {
        // Must match the seven titles and fragments above.
        return 7;
    }
}
