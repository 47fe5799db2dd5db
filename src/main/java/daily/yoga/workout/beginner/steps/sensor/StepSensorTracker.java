/*
 * Listens to the device's default step-counter sensor and republishes each reading as a StepEvent
 * on the default EventBus. start registers the listener and stop removes it, so readings flow only
 * between those two calls.
 */
package daily.yoga.workout.beginner.steps.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import daily.yoga.workout.beginner.WorkoutApplication;
import daily.yoga.workout.beginner.steps.event.StepEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * A steps tracker that posts the readings of the step counter sensor as events.
 * <p/>
 */
public class StepSensorTracker extends SensorTrackerBase {
    private SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // The step counter reports a running total as a float; the cast truncates it to an
            // int, and the sensor timestamp is passed on but not kept by StepEvent.
            int step = (int) event.values[0];
            //当前步数

            EventBus.getDefault().post(new StepEvent(step, event.timestamp));
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private final SensorManager sensorManager;

    public StepSensorTracker() {
        sensorManager = (SensorManager) WorkoutApplication.getAppContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        Sensor stepCounterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        sensorManager.registerListener(listener, stepCounterSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stop() {
        sensorManager.unregisterListener(listener);
    }
}
