/*
 * Shows three course cards in a RecyclerView, each filled from the item at the same index of the
 * catalog's item array. Tapping a card's background opens SpecialActivity with that item's action
 * id. Each view holder reads the items when it is created, and bind fills the views by position,
 * so the catalog must return at least three items.
 */
package daily.yoga.workout.beginner.discover;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import daily.yoga.workout.beginner.SpecialActivity;
import daily.yoga.workout.beginner.course.CourseCatalog;
import daily.yoga.workout.beginner.course.CourseItem;
import daily.yoga.workouts.beginner.R;

public class CourseWorkoutAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private CourseCatalog courseSource;

    public CourseWorkoutAdapter2(CourseCatalog courseSource) {
        this.courseSource = courseSource;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CourseWorkoutViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.discover_course_workout_item, parent, false);
        return new CourseWorkoutViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Fixed at 3 whatever the catalog holds; a shorter item array makes bind throw for the
        // missing indices.
        return 3;
    }

    public class CourseWorkoutViewHolder extends RecyclerView.ViewHolder {

        private View backgroundView;
        private ImageView bannerView;
        private TextView titleView;
        private TextView levelView;

        private CourseItem[] workouts;
        private Context context;

        public CourseWorkoutViewHolder(View itemView) {
            super(itemView);

            this.context = itemView.getContext();
            // Read once per holder, not on each bind; as an inner class the holder reaches the
            // adapter's catalog directly.
            this.workouts = courseSource.getItems();
            backgroundView = itemView.findViewById(R.id.course_bg);
            bannerView = (ImageView) itemView.findViewById(R.id.discover_workout_item_banner);
            titleView = (TextView) itemView.findViewById(R.id.discover_workout_item_title);
            levelView = (TextView) itemView.findViewById(R.id.discover_workout_item_level);
        }

        public void bind(final int position) {

            bannerView.setImageResource(workouts[position].getImageRes());
            titleView.setText(workouts[position].getTitleRes());
            levelView.setText(workouts[position].getLevelRes());

            // Set anew on every bind, replacing the listener from an earlier position, so a
            // recycled holder opens the item it now shows.
            backgroundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The second argument is always 0 here; only the action id changes from card
                    // to card.
                    Intent intent = SpecialActivity.createIntent(context, 0, workouts[position].getActionId());
                    context.startActivity(intent);
                }
            });
        }

    }
}
