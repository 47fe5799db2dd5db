/*
 * Hosts the add-reminder list and closes itself once a reminder arrives. onCreate registers with
 * the default EventBus before building the views, then gives the RecyclerView to ReminderAddView
 * to drive. Any ReminderHolder event posted on that bus finishes the screen on the main thread.
 * onDestroy unregisters and detaches the view helper, pairing each registration made in onCreate.
 */
package daily.yoga.workout.beginner.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import daily.yoga.workout.beginner.BaseActivity;
import daily.yoga.workout.beginner.reminders.ReminderAddView;
import daily.yoga.workout.beginner.reminders.ReminderHolder;
import daily.yoga.workouts.beginner.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReminderAddActivity extends BaseActivity {

    public static void start(Context from) {
        Intent target = new Intent(from, ReminderAddActivity.class);
        // Starting an activity from a non-Activity context, such as a service or the application,
        // requires FLAG_ACTIVITY_NEW_TASK. An Activity caller starts this screen in its own task.
        if(!(from instanceof Activity)) {
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(target);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_reminder_add);
        setupViews();
    }

    private void setupViews() {
        View titleBar = findViewById(R.id.reminder_add_page_title_bar);

        if (Build.VERSION.SDK_INT >= 21) {
            Window win = this.getWindow();
            win.setStatusBarColor(getResources().getColor(R.color.abc_switch_thumb_material));
        }

        setupTitleBar();

        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.reminder_add_page_recycler_view);
        // Kept in a field so that onDestroy can call detach on the same helper.
        adapter = new ReminderAddView(this, recyclerView);
    }
    private void setupTitleBar() {
        View btnReturn = findViewById(R.id.title_bar_arrow);
        TextView titleText = (TextView)findViewById(R.id.title_bar_text);

        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleText.setText(getString(R.string.reminder_add_title));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        adapter.detach();
    }

    private ReminderAddView adapter;

    /**
     * Runs on the main thread. The payload is ignored, and the event's arrival alone ends the
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReminderHolder holder) {
        finish();
    }
}
