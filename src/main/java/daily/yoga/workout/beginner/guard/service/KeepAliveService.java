/*
 * Long-running service built on AbsWorkService whose only real work is passing each start command
 * to a KeepAliveManager. The manager is created in onCreate and is given every onStartCommand
 * after the superclass has handled it. The work callbacks are empty, isWorkRunning always reports
 * true and shouldStopService always reports false.
 */
package daily.yoga.workout.beginner.guard.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.xdandroid.hellodaemon.AbsWorkService;

/**
 * use {@link KeepAliveManager} to start service and register action.
 */
public class KeepAliveService extends AbsWorkService {

    private KeepAliveManager manager;

    /**
     * entry is stored as an int extra; KeepAliveAction.createIntent passes 4.
     */
    public static Intent newIntent(Context context, int entry) {
        Intent intent = new Intent(context, KeepAliveService.class);
        intent.putExtra("entry", entry);
        return intent;
    }

    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        return true;
    }

    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        return false;
    }

    @Override
    public void startWork(Intent intent, int flags, int startId) {

    }

    @Override
    public void stopWork(Intent intent, int flags, int startId) {
    }

    @Override
    public IBinder onBind(Intent intent, Void alwaysNull) {
        return null;
    }

    @Override
    public void onServiceKilled(Intent intent) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        manager = new KeepAliveManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Guards against a command arriving before onCreate has created the manager.
        if (manager != null) {
            manager.onServiceCommand(this, intent);
        }
        // START_STICKY lets the system recreate the service after it is killed; such a restart can
        // deliver a null intent, which onServiceCommand ignores.
        return Service.START_STICKY;
    }
}
