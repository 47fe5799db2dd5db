/*
 * select returns the shared KG_OR_METRIC instance for true and LB_OR_IMPERIAL for false, built
 * with KG and LB.
 */
package daily.yoga.workout.beginner.utils.units.options;

import daily.yoga.workout.beginner.utils.units.Weight.WeightUnit;

public class WeightOption {

    public static final WeightOption KG_OR_METRIC = new WeightOption(WeightUnit.KG);

    public static final WeightOption LB_OR_IMPERIAL = new WeightOption(WeightUnit.LB);

    public WeightOption(WeightUnit unit) {

    }

    public static WeightOption select(boolean metric) {
        return metric ? KG_OR_METRIC : LB_OR_IMPERIAL;
    }
}
