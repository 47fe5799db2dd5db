/*
 * Event posted on the bus when the water switch flips. of reuses the ON or OFF instance.
 */
package daily.yoga.workout.beginner.waterReminder;

public class SwitchEvent {

  public static final SwitchEvent ON = new SwitchEvent(true);
  public static final SwitchEvent OFF = new SwitchEvent(false);

  public SwitchEvent(boolean checked) {
  }

  public static SwitchEvent of(boolean status) {
    return status ? ON : OFF;
  }

}
