/*
 * Shows, in a vertical list, the reminders whose stored config has a displayPage other than 1.
 * Each row has the reminder's icon and title and an add button, whose selected state follows the
 * config's enabled flag. The constructor loads the list from ReminderPrefs once and then wires the
 * RecyclerView. Tapping a row's button opens a ReminderDialog for that reminder on the held
 * activity, which detach clears.
 */
package daily.yoga.workout.beginner.reminders;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import daily.yoga.workout.beginner.dialog.ReminderDialog;
import daily.yoga.workouts.beginner.R;

import java.util.List;

public class ReminderAddView {

    private LayoutInflater inflater;
    private ReminderPrefs prefs;
    private List<ReminderType> reminderTypes;

    private Activity activity;

    /**
     * Loading must come before the recycler setup, because attaching the adapter can make it ask
     * for reminderTypes.size() right away.
     */
    public ReminderAddView(Activity activity, RecyclerView recyclerView) {
        this.activity = activity;

        loadReminders();
        setupRecycler(recyclerView);
    }

    private void setupRecycler(RecyclerView recyclerView) {
        Context context = recyclerView.getContext();

        // The inflater is kept in a field because onCreateViewHolder reuses it for every row, and
        // it is set before the adapter is attached.
        inflater = LayoutInflater.from(context);
        ReminderAddAdapter adapter = new ReminderAddAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(
                context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

    }

    private void loadReminders() {
        prefs = new ReminderPrefs();
        // Gets the reminders whose displayPage is not 1; the list is read once here and is not
        // reloaded while this view lives.
        reminderTypes = prefs.getDisabledReminders();
    }

    private void openDialog(ReminderType reminder) {
        new ReminderDialog(activity, reminder).show();
    }

    public void detach() {
        // Drops the activity reference; openDialog passes this field to the dialog, so rows should
        // not be tapped after this call.
        this.activity = null;
    }

    private class ReminderAddAdapter extends RecyclerView.Adapter<ReminderAddViewHolder> {
        @Override
        public void onBindViewHolder(ReminderAddViewHolder holder, int position) {
            holder.bind(reminderTypes.get(position));
        }

        @Override
        public ReminderAddViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.reminder_add_item, parent, false);

            return new ReminderAddViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return reminderTypes.size();
        }
    }

    private class ReminderAddViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;
        private final TextView title;
        private final View addButton;

        public ReminderAddViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.reminder_add_item_icon);
            title = itemView.findViewById(R.id.reminder_add_item_title);
            addButton = itemView.findViewById(R.id.reminder_add_item_add_btn);
        }

        public void bind(final ReminderType reminder) {
            ReminderConfig config = reminder.getConfig();
            icon.setImageResource(reminder.getIconRes());
            title.setText(reminder.getTitleRes());

            addButton.setSelected(config.isEnabled());
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each bind sets a new listener capturing this row's reminder, so a recycled
                    // row opens the dialog for the reminder it now shows.
                    openDialog(reminder);
                }
            });
        }
    }
}
