/*
 * Holds the fixed data for one course card: drawable, title and level string resource ids, whether
 * the advanced sign shows, and the ActionList id that CourseAdapter passes to SpecialActivity on
 * click. Every field is set once in the constructor and is only read after that.
 */
package daily.yoga.workout.beginner.course;

public class CourseItem {
    private int actionId;
    private boolean advanced;
    private int imageRes;
    private int levelRes;
    private int titleRes;

    public CourseItem(int imageRes, int titleRes, int levelRes, boolean advanced, int actionId) {
        this.imageRes = imageRes;
        this.titleRes = titleRes;
        this.levelRes = levelRes;
        this.advanced = advanced;
        this.actionId = actionId;
    }

    public int getImageRes() {
        return this.imageRes;
    }

    public int getLevelRes() {
        return this.levelRes;
    }

    public int getTitleRes() {
        return this.titleRes;
    }

    public int getActionId() {
        return this.actionId;
    }

    public boolean isAdvanced() {
        return this.advanced;
    }
}
