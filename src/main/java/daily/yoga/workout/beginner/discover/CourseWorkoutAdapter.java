/*
 * Lists three catalog courses as banner cards and launches SpecialActivity for the one tapped.
 * Each CourseWorkoutHolder is inflated from discover_course_workout_item and copies the catalog's
 * items array when it is constructed. onBindViewHolder forwards the position to bind, which sets
 * the image, title and level resources from that item and wires the card's click.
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

public class CourseWorkoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Catalog whose getItems array every holder reads when it is created.
     */
    private CourseCatalog courseProvider;

    public CourseWorkoutAdapter(CourseCatalog courseProvider) {
        this.courseProvider = courseProvider;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CourseWorkoutHolder)holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.discover_course_workout_item, parent, false);
        return new CourseWorkoutHolder(itemView);
    }

    /**
     * Always three rows, taken from the start of the catalog. A catalog with fewer than three
     * items makes bind go out of bounds.
     */
    @Override
    public int getItemCount() {
        return 3;
    }

    public class CourseWorkoutHolder extends RecyclerView.ViewHolder {
        private View courseBg;
        private ImageView bannerView;
        private TextView titleView;
        private TextView levelView;
        private Context context;
        private CourseItem[] courses;

        public CourseWorkoutHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            // The array reference is kept per holder, so the catalog is not queried again on later
            // binds.
            courses = courseProvider.getItems();
            courseBg = itemView.findViewById(R.id.course_bg);
            bannerView = (ImageView) itemView.findViewById(R.id.discover_workout_item_banner);
            titleView = (TextView) itemView.findViewById(R.id.discover_workout_item_title);
            levelView = (TextView) itemView.findViewById(R.id.discover_workout_item_level);
        }

        /**
         * Uses courses[position] for all three views. The new click listener, set on each bind,
         * starts SpecialActivity with entry 0 and the action id of the course now shown at this
         * position.
         */
        public void bind(int position) {
            bannerView.setImageResource(courses[position].getImageRes());
            titleView.setText(courses[position].getTitleRes());
            levelView.setText(courses[position].getLevelRes());
            courseBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = SpecialActivity.createIntent(context, 0, courses[position].getActionId());
                    context.startActivity(intent);
                }
            });
        }
    }
}
