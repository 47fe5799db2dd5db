/*
 * select returns the shared METRIC instance, built with CM, for true and IMPERIAL, built with FT,
 * for false.
 */
package daily.yoga.workout.beginner.utils.units.options;

import daily.yoga.workout.beginner.utils.units.Length.LengthUnit;

public class HeightOption {

    public static final HeightOption METRIC = new HeightOption(LengthUnit.CM);
    public static final HeightOption IMPERIAL = new HeightOption(LengthUnit.FT);

    public HeightOption(LengthUnit unit) {

    }

    public static HeightOption select(boolean metric) {
        return metric ? METRIC : IMPERIAL;
    }
}
