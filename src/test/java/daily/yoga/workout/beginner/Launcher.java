package daily.yoga.workout.beginner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The start command: runs the app on Robolectric as a phone would and reads commands from standard input.
 * Usage (see README): Launcher [ActivityClass [key=value ...]]; commands: tap ID|TEXT, type ID TEXT, back,
 * wait MS, scroll [ID], print, shot FILE.png, grant PERMISSION (as the user's "Allow"), walk N, alarm, quit.
 * The phone has a mail app and a step counter; the video popup's window prints above the screen and takes taps first.
 * Started services run; each notification prints when it is posted (or, if it alerts only once, when it changes).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<ShadowActivity.IntentForResult> requests = new ArrayDeque<>();
    private Bitmap frame;
    private ShadowActivity.PermissionsRequest answered;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Map<Integer, Notification> notified = new HashMap<>();
    private final Map<Integer, String> notifiedTexts = new HashMap<>();
    private final Set<SensorEventListener> counting = new HashSet<>();
    private int stepsSinceBoot = 2000;
    private final Set<String> goneOff = new HashSet<>();

    public static void main(String[] args) {
        System.setProperty("launcher.args", String.join("\u0001", args));
        Result result = new JUnitCore().run(Launcher.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String raw = System.getProperty("launcher.args", "");
        String[] args = raw.isEmpty() ? new String[0] : raw.split("\u0001");
        Intent intent;
        if (args.length > 0) {
            String name = args[0].startsWith("daily.") ? args[0] : "daily.yoga.workout.beginner." + args[0];
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
            for (int i = 1; i < args.length; i++) {
                String[] kv = args[i].split("=", 2);
                try {
                    intent.putExtra(kv[0], Integer.parseInt(kv[1]));
                } catch (NumberFormatException e) {
                    intent.putExtra(kv[0], kv[1]);
                }
            }
        } else {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            if (intent == null) {
                intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
                intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            }
        }
        // the device plays the app's sounds: Robolectric's media player needs to be told their length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // and has a mail app
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.ComposeActivity");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, mailto);
        // and a step counter
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        launch(intent, null);
        settle();
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while (!stack.isEmpty() && (line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] cmd = line.split("\\s+", 2);
            String arg = cmd.length > 1 ? cmd[1] : "";
            try {
                switch (cmd[0]) {
                    case "tap": tap(arg); break;
                    case "type": type(arg); break;
                    case "back": back(); break;
                    case "wait": waitFor(Long.parseLong(arg)); break;
                    case "print": break;
                    case "grant": grant(arg); break;
                    case "scroll": scroll(arg); break;
                    case "walk": walk(Integer.parseInt(arg)); break;
                    case "alarm": alarm(); break;
                    case "shot": shot(arg); break;
                    case "quit": return;
                    default: System.out.println("unknown command: " + cmd[0]); continue;
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            settle();
            print();
        }
        if (stack.isEmpty()) System.out.println("(the app has closed)");
    }

    private void launch(Intent intent, ShadowActivity.IntentForResult request) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) stack.peek().pause().stop();
        System.out.println("[start " + cls.getSimpleName() + "]");
        requests.push(request == null ? new ShadowActivity.IntentForResult(intent, -1, null) : request);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        shadowOf(controller.get()).setIsTaskRoot(stack.isEmpty());
        stack.push(controller.setup());
    }

    /** Runs what is due, follows started and finished activities, runs started services, prints new notifications. */
    private void settle() throws ClassNotFoundException {
        for (int guard = 0; guard < 50 && !stack.isEmpty(); guard++) {
            shadowOf(Looper.getMainLooper()).idle();
            // a step counter reports its running total to each new listener
            for (SensorEventListener listener : shadowOf(sensors()).getListeners()) {
                if (counting.add(listener)) listener.onSensorChanged(stepEvent());
            }
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                startService(service);
                continue;
            }
            Activity top = stack.peek().get();
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null) {
                ComponentName c = next.intent.getComponent();
                if (c == null || !c.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    System.out.println("[leaves the app: " + next.intent + (next.intent.getExtras() != null
                            ? " " + next.intent.getExtras() : "") + "]");
                    continue;
                }
                launch(next.intent, next);
                continue;
            }
            notifications();
            boolean finished = false;
            for (ActivityController<? extends Activity> c : stack) {
                if (c.get().isFinishing()) {
                    finished = true;
                    break;
                }
            }
            if (!finished) return;
            ActivityController<? extends Activity> done = stack.pop();
            ShadowActivity.IntentForResult request = requests.pop();
            if (stack.peek() != null && stack.peek().get().isFinishing()) {
                // an activity below finished itself: drop it, keep the top one
                ActivityController<? extends Activity> below = stack.pop();
                requests.pop();
                below.destroy();
                stack.push(done);
                shadowOf(stack.peekLast().get()).setIsTaskRoot(true);
                requests.push(request);
                continue;
            }
            System.out.println("[finish " + done.get().getClass().getSimpleName() + "]");
            ShadowActivity shadow = shadowOf(done.get());
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                if (request.requestCode >= 0) {
                    shadowOf(stack.peek().get()).receiveResult(request.intent, shadow.getResultCode(),
                            shadow.getResultIntent());
                }
                stack.peek().restart().resume();
            }
        }
    }

    private void startService(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> service = services.get(name);
        if (service == null) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
            service = Robolectric.buildService(cls, intent).create();
            services.put(name, service);
        }
        service.withIntent(intent).startCommand(0, 1);
    }

    /** Prints each notification once when it is posted; one that alerts only once, when its text changes. */
    private void notifications() {
        Map<Integer, Notification> active = new HashMap<>();
        for (StatusBarNotification posted : RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)
                .getActiveNotifications()) {
            Notification n = posted.getNotification();
            active.put(posted.getId(), n);
            if (n == notified.get(posted.getId())) continue;
            StringBuilder text = new StringBuilder();
            if (n.extras.getCharSequence(Notification.EXTRA_TITLE) != null) {
                text.append(" / ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE))
                        .append(" / ").append(n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
            if (n.contentView != null) texts(n.contentView.apply(RuntimeEnvironment.getApplication(), null), text);
            String shown = text.length() > 0 ? text.substring(3) : "";
            if ((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) == 0 || !shown.equals(notifiedTexts.get(posted.getId()))) {
                System.out.println("[notification " + posted.getId() + ": " + shown + "]");
            }
            notifiedTexts.put(posted.getId(), shown);
        }
        notified.clear();
        notified.putAll(active);
    }

    private void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(" / ").append(((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private SensorManager sensors() {
        return RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
    }

    private SensorEvent stepEvent() {
        return SensorEventBuilder.newBuilder(sensors().getDefaultSensor(Sensor.TYPE_STEP_COUNTER),
                new float[]{stepsSinceBoot}).build();
    }

    /** The step counter's running total rises by N, as a walk does. */
    private void walk(int steps) {
        stepsSinceBoot += steps;
        shadowOf(sensors()).sendSensorEventToListeners(stepEvent());
    }

    /**
     * The next alarm's time comes and the alarm service sends its PendingIntent. The clock is not moved, so an alarm
     * that the app sets again for a time that has gone off already waits; the next one goes off instead.
     */
    private void alarm() throws ClassNotFoundException {
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = new ArrayList<>(alarms.getScheduledAlarms());
        scheduled.sort(null);
        for (ShadowAlarmManager.ScheduledAlarm next : scheduled) {
            Intent sent = shadowOf(next.operation).getSavedIntent();
            if (!goneOff.add(next.getTriggerAtMs() / 1000 + sent.toUri(0))) continue; // the app may set it again a few ms later
            System.out.println("[alarm " + new Date(next.getTriggerAtMs()) + ": " + sent
                    + (sent.getExtras() != null ? " " + sent.getExtras() : "") + "]");
            alarms.fireAlarm(next);
            settle();
            for (ShadowAlarmManager.ScheduledAlarm again : alarms.getScheduledAlarms()) {
                if (shadowOf(again.operation).getSavedIntent().toUri(0).equals(sent.toUri(0))) {
                    System.out.println("[alarm set again for " + new Date(again.getTriggerAtMs()) + "]");
                }
            }
            return;
        }
        throw new IllegalStateException("no alarm is set that has not gone off");
    }

    /** Lets time pass as a screen would: runs what is due and draws a frame every 100 ms (animations advance on draw). */
    private void waitFor(long millis) {
        for (long t = 0; t < millis && !stack.isEmpty(); t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, millis - t)));
            View v = root();
            if (v.getWidth() > 0 && v.getHeight() > 0) {
                if (frame == null || frame.getWidth() != v.getWidth() || frame.getHeight() != v.getHeight()) {
                    frame = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
                }
                v.draw(new Canvas(frame));
            }
        }
    }

    /** The user's "Allow": grants the permission and answers the screen's open request for it. */
    private void grant(String permission) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        if (permission.equals("android.permission.SYSTEM_ALERT_WINDOW")) {
            ShadowSettings.setCanDrawOverlays(true); // the switch on the system page
        }
        Activity top = stack.peek().get();
        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        if (request == null || request == answered) return;
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = top.checkSelfPermission(request.requestedPermissions[i]);
        }
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Scrolls the named view, or the first one on screen that can scroll down, by its height. */
    private void scroll(String key) {
        View v = key.isEmpty() ? scrollable(root()) : find(root(), key);
        if (v == null) throw new IllegalArgumentException(key.isEmpty() ? "nothing to scroll" : "no view " + key);
        // as a finger's drag does: a collapsing header above takes its share first
        int[] header = new int[2];
        v.startNestedScroll(View.SCROLL_AXIS_VERTICAL);
        v.dispatchNestedPreScroll(0, v.getHeight(), header, null);
        if (v instanceof AbsListView) ((AbsListView) v).scrollListBy(v.getHeight() - header[1]);
        else v.scrollBy(0, v.getHeight() - header[1]);
        v.stopNestedScroll();
    }

    private View scrollable(View v) {
        if (!shown(v)) return null;
        if (v.canScrollVertically(1)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = scrollable(g.getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Windows that float above every screen, such as the video popup. */
    private List<View> popups() {
        List<View> popups = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v.getLayoutParams() instanceof WindowManager.LayoutParams && ((WindowManager.LayoutParams) v.getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) popups.add(v);
        }
        return popups;
    }

    /** The topmost dialog still showing. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    private View root() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : stack.peek().get().getWindow().getDecorView();
    }

    private void print() {
        if (stack.isEmpty()) return;
        Activity a = stack.peek().get();
        for (View popup : popups()) {
            System.out.println("popup: " + popup.getClass().getSimpleName());
            dump(popup, "  ");
        }
        System.out.println("screen: " + a.getClass().getSimpleName());
        Dialog d = dialog();
        if (d != null) System.out.println("dialog: " + d.getClass().getSimpleName());
        dump(root(), "  ");
    }

    private void dump(View v, String indent) {
        if (!shown(v)) return;
        String id = idName(v);
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + (id != null ? "[" + id + "] " : "") + ((TextView) v).getText().toString().replace('\n', ' '));
        } else if (id != null && (v.isClickable() || v instanceof EditText)) {
            System.out.println(indent + "[" + id + "] (" + v.getClass().getSimpleName() + ")");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent);
        }
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) == 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE && (v.getWidth() == 0 || v.getGlobalVisibleRect(new Rect()));
    }

    private View find(View v, String key) {
        if (!shown(v)) return null;
        if (key.equals(idName(v))
                || (v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(key))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), key);
                if (f != null) return f;
            }
        }
        return null;
    }

    private void tap(String key) {
        View v = null;
        for (View popup : popups()) if (v == null) v = find(popup, key);
        if (v == null) v = find(root(), key);
        if (v == null) throw new IllegalArgumentException("no view " + key);
        for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** Sets a field's text; on any other view (such as the time picker's hours) the text is typed as key presses. */
    private void type(String arg) {
        String[] p = arg.split("\\s+", 2);
        String text = p.length > 1 ? p[1] : "";
        View v = find(root(), p[0]);
        if (v == null) throw new IllegalArgumentException("no view " + p[0]);
        if (v instanceof EditText) {
            ((EditText) v).setText(text);
            return;
        }
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            v.dispatchKeyEvent(key);
        }
    }

    private void back() {
        Dialog d = dialog();
        if (d != null) d.onBackPressed();
        else stack.peek().get().onBackPressed();
    }

    private void shot(String file) throws Exception {
        View v = stack.peek().get().getWindow().getDecorView();
        int w = v.getWidth(), h = v.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        v.draw(canvas);
        Dialog d = dialog();
        if (d != null) {
            canvas.drawColor(0x66000000);
            View dv = d.getWindow().getDecorView();
            canvas.save();
            canvas.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[saved " + file + "]");
    }
}
