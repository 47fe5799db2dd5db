/*
 * Shows three courses from a CourseCatalog as banner cards and opens the tapped course in
 * SpecialActivity. onCreateViewHolder inflates discover_course_workout_item into a
 * CourseListHolder, which takes the catalog's items array when it is built. onBindViewHolder
 * passes the position to bind, which fills in the banner, title and level and sets the click
 * listener.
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

public class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Supplies the course items; each holder reads it once, at construction.
     */
    private CourseCatalog courseProvider;

    public CourseListAdapter(CourseCatalog courseProvider) {
        this.courseProvider = courseProvider;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CourseListHolder)holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.discover_course_workout_item, parent, false);
        return new CourseListHolder(itemView);
    }

    /**
     * The count is fixed at 3, so only the first three catalog items are shown. getItems must
     * return at least three entries, or bind indexes past the array.
     */
    @Override
    public int getItemCount() {
        return 3;
    }

    public class CourseListHolder extends RecyclerView.ViewHolder {
        private View courseBg;
        private ImageView bannerView;
        private TextView titleView;
        private TextView levelView;
        private Context context;
        private CourseItem[] courses;

        public CourseListHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            // The items array is fetched here, once per holder, rather than on every bind.
            courses = courseProvider.getItems();
            courseBg = itemView.findViewById(R.id.course_bg);
            bannerView = (ImageView) itemView.findViewById(R.id.discover_workout_item_banner);
            titleView = (TextView) itemView.findViewById(R.id.discover_workout_item_title);
            levelView = (TextView) itemView.findViewById(R.id.discover_workout_item_level);
        }

        /**
         * Binds courses[position]. The listener captures this position and is replaced on each
         * bind, so a recycled card opens its current course, passing entry 0 and that course's
         * action id.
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
