/*
 * Marker event with no data; ShareCard posts this one shared instance.
 */
package daily.yoga.workout.beginner.excercise.event;

public class ShareEvent {
    public static final ShareEvent INSTANCE = new ShareEvent();
}
