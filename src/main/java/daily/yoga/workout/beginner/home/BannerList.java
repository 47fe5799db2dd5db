/*
 * Supplies the course banners for the home list. defaultList holds five fixed banners, each
 * pairing an image, a title and a duration string resource with an ActionList id; CourseAdapter
 * reads them through getItems.
 */
package daily.yoga.workout.beginner.home;

import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workouts.beginner.R;

public class BannerList {
    private CourseBanner[] items;
    /**
     * Every default banner is marked not advanced, so CourseAdapter hides the advance sign for all
     * of them.
     */
    public static final BannerList defaultList = new BannerList(new CourseBanner[]{
            new CourseBanner(R.drawable.banner_balance_yoga, R.string.special_balance_yoga, R.string.special_balance_yoga_time, false, ActionList.BALANCE.getId()),
            new CourseBanner(R.drawable.banner_flexible_yoga, R.string.special_flexible_yoga, R.string.special_flexible_yoga_time, false, ActionList.FLEXIBLE.getId()),
            new CourseBanner(R.drawable.banner_morning_yoga, R.string.special_morning_yoga, R.string.special_morning_yoga_time, false, ActionList.MORNING.getId()),
            new CourseBanner(R.drawable.banner_bedtime_yoga, R.string.special_bedtime_yoga, R.string.special_bedtime_yoga_time, false, ActionList.BEDTIME.getId()),
            new CourseBanner(R.drawable.banner_full_body, R.string.special_full_body_stretch_yoga, R.string.special_full_body_stretch_yoga_time, false, ActionList.FULL_BODY.getId()),
    });

    /**
     * Keeps the array reference as given; getItems returns that same array, so changes through
     * either are visible to every holder of the list.
     */
    public BannerList(CourseBanner[] items) {
        this.items = items;
    }

    public CourseBanner[] getItems() {
        return items;
    }
}
