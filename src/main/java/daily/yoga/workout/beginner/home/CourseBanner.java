/*
 * Immutable value holder for one course card: three resource ids for image, title and duration,
 * the ActionList id to open, and whether the course counts as advanced.
 */
package daily.yoga.workout.beginner.home;

public class CourseBanner {
    private int bannerRes;
    private int titleRes;
    private int durationRes;
    private int actionType;
    private boolean advanced;

    /**
     * The parameter order puts advanced before actionType, unlike the field order, so calls must
     * pass the boolean fourth.
     */
    public CourseBanner(int bannerRes, int titleRes, int durationRes, boolean advanced, int actionType) {
        this.bannerRes = bannerRes;
        this.titleRes = titleRes;
        this.durationRes = durationRes;
        this.advanced = advanced;
        this.actionType = actionType;
    }

    public int getBannerRes() {
        return bannerRes;
    }

    public int getDurationRes() {
        return durationRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getActionType() {
        return actionType;
    }

    public boolean isAdvanced() {
        return advanced;
    }
}
