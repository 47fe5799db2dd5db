/*
 * select returns the shared METRIC instance, built with KM, for true and IMPERIAL, built with MI,
 * for false.
 */
package daily.yoga.workout.beginner.utils.units.options;

import daily.yoga.workout.beginner.utils.units.Length.LengthUnit;

public class DistanceOption {

    public static final DistanceOption METRIC = new DistanceOption(LengthUnit.KM);
    public static final DistanceOption IMPERIAL = new DistanceOption(LengthUnit.MI);

    public DistanceOption(LengthUnit unit) {

    }

    public static DistanceOption select(boolean metric) {
        return metric ? METRIC : IMPERIAL;
    }
}
