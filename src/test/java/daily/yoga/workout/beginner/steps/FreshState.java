package daily.yoga.workout.beginner.steps;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Robolectric gives each test a new Application and new preference files, but the app's singletons live on in the
 * shared sandbox with the previous test's preferences, cache and EventBus registrations. Tests of the health screens
 * start from a new process instead: new EventBus, new StepCounter and the other singletons they read.
 */
public final class FreshState {
    private FreshState() {
    }

    public static void reset() {
        try {
            set(EventBus.class, "defaultInstance", null);
            renew("daily.yoga.workout.beginner.steps.StepCounter$InstanceHolder", "daily.yoga.workout.beginner.steps.StepCounter");
            renew("daily.yoga.workout.beginner.model.UserProfile$InstanceHolder", "daily.yoga.workout.beginner.model.UserProfile");
            renew("daily.yoga.workout.beginner.utils.units.UnitSettings$InstanceHolder", "daily.yoga.workout.beginner.utils.units.UnitSettings");
            renew("daily.yoga.workout.beginner.excercise.progress.WorkoutProgress$ProgressHolder", "daily.yoga.workout.beginner.excercise.progress.WorkoutProgress");
            set(Class.forName("daily.yoga.workout.beginner.waterReminder.WaterDao"), "dbHelper", null);
            Field actions = Class.forName("daily.yoga.workout.beginner.guard.service.KeepAliveManager").getDeclaredField("pendingActions");
            actions.setAccessible(true);
            ((Map<?, ?>) actions.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Puts a new instance of type into its lazy holder's static field "instance". */
    public static void renew(String holder, String type) throws ReflectiveOperationException {
        Constructor<?> constructor = Class.forName(type).getDeclaredConstructor();
        constructor.setAccessible(true);
        set(Class.forName(holder), "instance", constructor.newInstance());
    }

    public static void set(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
