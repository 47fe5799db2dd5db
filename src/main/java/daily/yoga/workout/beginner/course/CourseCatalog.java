/*
 * Holds fixed lists of course cards: one CourseCatalog per body area, plus banner versions for
 * abs, legs and yoga. Each card pairs a drawable, a title and a level string with an advanced flag
 * and the id of an ActionList. The static initializer builds every catalog once, when the class is
 * first used, and adapters read a catalog's array through getItems.
 */
package daily.yoga.workout.beginner.course;

import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workouts.beginner.R;

public class CourseCatalog {
    /**
     * Each of these fields is assigned exactly once in the static block below.
     */
    public final static CourseCatalog waistCourses;
    public final static CourseCatalog buttCourses;
    public final static CourseCatalog backCourses;
    public final static CourseCatalog absCourses;
    public final static CourseCatalog absBannerCourses;
    public final static CourseCatalog legCourses;
    public final static CourseCatalog legBannerCourses;
    public final static CourseCatalog yogaCourses;
    public final static CourseCatalog yogaBannerCourses;
    public final static CourseCatalog armCourses;
    /**
     * getItems returns this array itself, so all callers share the same array.
     */
    private CourseItem[] items;

    static {
        // These locals carry ActionLists from a full catalog to the banner catalog built right
        // after it.
        ActionList beginnerList;
        ActionList intermediate1List;
        ActionList intermediate2List;
        ActionList yogaBeginnerList;
        ActionList yogaIntermediate1List;
        ActionList warmupList;
        // Assignments inside the array, such as beginnerList = ActionList.absBeginner, store the
        // list while reading its id. absCourses has four items, the last at advance level 1, and
        // only the beginner item has advanced set to false.
        absCourses = new CourseCatalog(new CourseItem[]{new CourseItem(R.drawable.abs_workout, R.string.special_abs_title, R.string.course_level_beginner, false, (beginnerList = ActionList.absBeginner).getId()), new CourseItem(R.drawable.core_workout, R.string.special_abs_title, R.string.course_level_intermediate_1, true, (intermediate1List = ActionList.absCore).getId()), new CourseItem(R.drawable.abs_workout_intermediate2, R.string.special_abs_title, R.string.course_level_intermediate_2, true, (intermediate2List = ActionList.absIntermediate2).getId()), new CourseItem(R.drawable.abs_workout_advanced1, R.string.special_abs_title, R.string.course_level_advance_1, true, ActionList.absAdvanced1.getId())});
        // Must run before legCourses, because the next line reassigns beginnerList,
        // intermediate1List and intermediate2List to the leg lists; swapping the two lines would
        // give the abs banner the leg ids. The banner repeats the first three abs items with
        // banner drawables.
        absBannerCourses = new CourseCatalog(new CourseItem[]{new CourseItem(R.drawable.discover_abs_banner_1, R.string.special_abs_title, R.string.course_level_beginner, false, beginnerList.getId()), new CourseItem(R.drawable.discover_abs_banner_2, R.string.special_abs_title, R.string.course_level_intermediate_1, true, intermediate1List.getId()), new CourseItem(R.drawable.discover_abs_banner_3, R.string.special_abs_title, R.string.course_level_intermediate_2, true, intermediate2List.getId())});
        // Reuses the same three locals for the leg beginner and intermediate lists, overwriting
        // the abs lists stored above.
        legCourses = new CourseCatalog(new CourseItem[]{new CourseItem(R.drawable.leg_workout, R.string.special_leg_title, R.string.course_level_beginner, false, (beginnerList = ActionList.legBeginner).getId()), new CourseItem(R.drawable.leg_workout_intermediate1, R.string.special_leg_title, R.string.course_level_intermediate_1, true, (intermediate1List = ActionList.legIntermediate1).getId()), new CourseItem(R.drawable.leg_workout_intermediate2, R.string.special_leg_title, R.string.course_level_intermediate_2, true, (intermediate2List = ActionList.legIntermediate2).getId()), new CourseItem(R.drawable.leg_workout_advance1, R.string.special_leg_title, R.string.course_level_advance_1, true, ActionList.legAdvance1.getId())});
        // Built right after legCourses, for the same ordering reason as absBannerCourses.
        legBannerCourses = new CourseCatalog(new CourseItem[]{new CourseItem(R.drawable.discover_leg_banner_1, R.string.special_leg_title, R.string.course_level_beginner, false, beginnerList.getId()), new CourseItem(R.drawable.discover_leg_banner_2, R.string.special_leg_title, R.string.course_level_intermediate_1, true, intermediate1List.getId()), new CourseItem(R.drawable.discover_leg_banner_3, R.string.special_leg_title, R.string.course_level_intermediate_2, true, intermediate2List.getId())});
        // All three arm items have advanced set, so CourseAdapter shows the sign on every arm row.
        armCourses = new CourseCatalog(new CourseItem[]{new CourseItem(R.drawable.arm_workout, R.string.special_arm_title, R.string.course_level_beginner, true, ActionList.armBeginner.getId()), new CourseItem(R.drawable.arm_workout_intermediate1, R.string.special_arm_title, R.string.course_level_intermediate_1, true, ActionList.armIntermediate1.getId()), new CourseItem(R.drawable.arm_workout_advanced1, R.string.special_arm_title, R.string.course_level_advance_1, true, ActionList.armAdvanced1.getId())});
        // yogaBeginnerList, yogaIntermediate1List and warmupList keep the lists for
        // yogaBannerCourses on the next line.
        yogaCourses = new CourseCatalog(new CourseItem[]{new CourseItem(R.drawable.yoga_workout, R.string.special_yoga_title, R.string.course_level_beginner, true, (yogaBeginnerList = ActionList.yogaBeginner).getId()), new CourseItem(R.drawable.yoga_workout_intermediate1, R.string.special_yoga_title, R.string.course_level_intermediate_1, true, (yogaIntermediate1List = ActionList.yogaIntermediate1).getId()), new CourseItem(R.drawable.warmup_workout, R.string.special_warmup_title, R.string.course_level_intermediate_2, false, (warmupList = ActionList.warmup).getId())});
        // Its third item reuses the warmup list and warmup title, with advanced false, like the
        // matching item in yogaCourses.
        yogaBannerCourses = new CourseCatalog(new CourseItem[]{new CourseItem(R.drawable.discover_yoga_banner_1, R.string.special_yoga_title, R.string.course_level_beginner, true, yogaBeginnerList.getId()), new CourseItem(R.drawable.discover_yoga_banner_2, R.string.special_yoga_title, R.string.course_level_intermediate_1, true, yogaIntermediate1List.getId()), new CourseItem(R.drawable.discover_yoga_banner_3, R.string.special_warmup_title, R.string.course_level_intermediate_2, false, warmupList.getId())});
        // The butt, waist and back catalogs each take beginner, intermediate 1 and advance 1 lists
        // straight from ActionList and have no banner version.
        buttCourses = new CourseCatalog(new CourseItem[]{new CourseItem(R.drawable.butt_workout, R.string.special_butt_title, R.string.course_level_beginner, true, ActionList.buttBeginner.getId()), new CourseItem(R.drawable.buttock_intermediate1, R.string.special_butt_title, R.string.course_level_intermediate_1, true, ActionList.buttIntermediate1.getId()), new CourseItem(R.drawable.buttock_workout_advanced1, R.string.special_butt_title, R.string.course_level_advance_1, true, ActionList.buttAdvanced1.getId())});
        waistCourses = new CourseCatalog(new CourseItem[]{new CourseItem(R.drawable.waist_workout, R.string.special_waist_title, R.string.course_level_beginner, true, ActionList.waistBeginner.getId()), new CourseItem(R.drawable.waist_workout_intermediate1, R.string.special_waist_title, R.string.course_level_intermediate_1, true, ActionList.waistIntermediate1.getId()), new CourseItem(R.drawable.waist_workout_advanced1, R.string.special_waist_title, R.string.course_level_advance_1, true, ActionList.waistAdvanced1.getId())});
        backCourses = new CourseCatalog(new CourseItem[]{new CourseItem(R.drawable.back_workout, R.string.special_back_title, R.string.course_level_beginner, true, ActionList.backBeginner.getId()), new CourseItem(R.drawable.back_workout_intermediate1, R.string.special_back_title, R.string.course_level_intermediate_1, true, ActionList.backIntermediate1.getId()), new CourseItem(R.drawable.back_workout_advanced1, R.string.special_back_title, R.string.course_level_advance_1, true, ActionList.backAdvanced1.getId())});
    }

    public CourseCatalog(CourseItem[] items) {
        // Stores the given array itself, not a copy.
        this.items = items;
    }

    public CourseItem[] getItems() {
        return this.items;
    }
}
