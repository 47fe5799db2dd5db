package daily.yoga.workout.beginner.utils.units;

/**
 * a set of class to handle 'length' easily
 * e.g. height/distance
 *
 */
public class Length {
    /**
     * Each factor is the number of millimetres in one unit, so every conversion passes through
     * millimetres.
     */
    public enum LengthUnit {
        MM(1, "mm"),
        CM(10, "cm"),
        M(1000, "m"),
        KM(1000000, "km"),

        IN(25.4f, "in"),
        FT(304.8f, "ft"),
        MI(1.609344e6f, "mi");

        private float factor;
        private String symbol;

        LengthUnit(float factor, String sym) {
            this.factor = factor;
            symbol = sym;
        }

        public float getFactor() {
            return factor;
        }

        public String getSymbol() {
            return symbol;
        }
    }

    private float value;
    private LengthUnit unit; // value * unit == mm

    public Length(float value, LengthUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    /**
     * Use the feet/inches unit to represent a length
     */
    public static Length fromFeetAndInches(Length feet, Length inches, LengthUnit toUnit) {
        // The argument units are not read: feet.value is taken as feet and inches.value as inches.
        // For example, 5 ft 7 in gives 1524 + 177.8 = 1701.8 mm.
        float totalMM = feet.value * LengthUnit.FT.factor + inches.value * LengthUnit.IN.factor;
        return new Length(totalMM, LengthUnit.MM).convertTo(toUnit);
    }

    /**
     * convert the length value to different unit
     *
     * @param toUnit convert to unit
     */
    public Length convertTo(LengthUnit toUnit) {
        // For example, 170 cm to ft: 170 * 10 / 304.8 ≈ 5.577 ft.
        float res = value * 1.0f * unit.factor / toUnit.factor;
        return new Length(res, toUnit);
    }

    /**
     * use the format of feet/inches to represent the length value
     */
    public Length[] toFeetAndInches() {
        // Both parts truncate toward zero, so fractions of an inch are dropped. For example, 1700
        // mm is 5.577 ft, which gives 5 ft, and 0.577 * 12 ≈ 6.93 in gives 6 in.
        float tmpValue = value * 1.0f * unit.factor;
        float feet = tmpValue / LengthUnit.FT.factor;
        int feetInt = (int) feet;

        float inches = (feet - feetInt) * LengthUnit.FT.factor / LengthUnit.IN.factor;// only use inches int
        int inchesInt = (int) inches;

        return new Length[]{new Length(feetInt, LengthUnit.FT), new Length(inchesInt, LengthUnit.IN)};
    }

    public LengthUnit getUnit() {
        return unit;
    }

    public float getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value + " " + unit.getSymbol();
    }
}
