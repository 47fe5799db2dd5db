package daily.yoga.workout.beginner.model;

/**
 * One weight entry: the weight in kg and the day it belongs to, as whole days since the epoch.
 */
public class WeightRecord {
    private float weight;
    private long date;

    public WeightRecord(float weight, long date) {
        this.weight = weight;
        this.date = date;
    }

    public float getWeight() {
        return weight;
    }

    public long getDate() {
        return date;
    }
}
