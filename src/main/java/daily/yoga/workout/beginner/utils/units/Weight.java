/*
 * Pairs a weight value with a unit, each unit carrying its size in grams. convertTo goes through
 * grams and returns a new Weight, leaving the receiver unchanged.
 */
package daily.yoga.workout.beginner.utils.units;

public class Weight {

    public enum WeightUnit {
        // kg unit
        G(1, "g"),
        KG(1000, "kg"),

        // pound
        LB(453.59238f, "lb");

        /**
         * Grams per one unit: g 1, kg 1000, lb 453.59238.
         */
        private float factor;
        private String symbol;       // String representation

        WeightUnit(float factor, String sym) { this.factor = factor; symbol = sym; }
        public String getSymbol() {
            return symbol;
        }
    }

    private float value;
    private WeightUnit unit;

    public Weight(float value, WeightUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    /**
     * convert weight value to which unit(mainly kg/lb)
     */
    public Weight convertTo(WeightUnit toUnit) {
        // Scales to grams, then divides by the target factor, e.g. 150 lb → 68,038.857 g →
        // 68.038857 kg.
        float res = value * 1.0f * unit.factor / toUnit.factor;
        return new Weight(res, toUnit);
    }

    public WeightUnit getUnit() {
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
