/*
 * Debug screen listing seven reminder kinds; a long press on a row shows that reminder's
 * notification at once, followed by a short toast. In onCreate, the row view ids and
 * ReminderRegistry's id list are walked together by position. Each row captures its ReminderType
 * in a final local for its listeners. The NotificationHelper singleton is fetched before the loop
 * because the long-press handlers read that field.
 */
package daily.yoga.workout.beginner.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import daily.yoga.workout.beginner.BaseActivity;
import daily.yoga.workout.beginner.StatusBarHelper;
import daily.yoga.workout.beginner.reminder.notification.NotificationHelper;
import daily.yoga.workout.beginner.reminder.notification.ReminderRegistry;
import daily.yoga.workout.beginner.reminder.notification.ReminderType;
import daily.yoga.workouts.beginner.R;

import java.util.List;

public class ReminderDebugActivity extends BaseActivity{
    private NotificationHelper notificationHelper;

    /**
     * The order here must match the order of ReminderRegistry.getReminderIds, because rows are
     * paired with reminders by index.
     */
    private int[] getDebugItemIds() {
        return new int[] {
                R.id.debug_item_daily_workout,
                R.id.debug_item_drink_water,
                R.id.debug_item_morning_warmup,
                R.id.debug_item_yoga,
                R.id.debug_item_abs_workout,
                R.id.debug_item_leg_workout,
                R.id.debug_item_take_a_walk
        };
    }
    public static void start(Context from) {
        Intent target = new Intent(from, ReminderDebugActivity.class);
        if(!(from instanceof Activity)) {
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(target);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_reminder);
        StatusBarHelper.setStatusBarColor(this, R.color.abc_switch_thumb_material);
        notificationHelper = NotificationHelper.getInstance();

        // The list must hold at least as many ids as there are rows, and entry i becomes the type
        // for row i. For example, the third id goes to debug_item_morning_warmup.
        List<Integer> list = ReminderRegistry.getReminderIds();
        int[] itemIds = getDebugItemIds();
        for(int i = 0;i < itemIds.length;i++) {
            int id = itemIds[i];
            View itemView = findViewById(id);
            // Resolved once per row at setup rather than on each press, and kept final so the
            // anonymous listener can capture it.
            final ReminderType type = ReminderRegistry.getReminder(list.get(i));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Long press fires the reminder notification immediately for testing
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    notificationHelper.showNotification(getApplicationContext(), type);
                    Toast.makeText(ReminderDebugActivity.this, "notification", Toast.LENGTH_SHORT)
                            .show();
                    // Returning true consumes the long press, so no normal click follows it.
                    return true;
                }
            });
        }
    }
}
