// Stand-in for the in-house event common.time.core.receiver.event.TimeSetEvent (no published artifact): the clock, date or zone changed.
package common.time.core.receiver.event;

public class TimeSetEvent {
}
