/*
 * RecyclerView adapter that shows one card per CourseBanner and opens SpecialActivity for the
 * tapped course. The item count is taken from the banner array when the adapter is built. Each
 * view holder reads the array through the adapter's BannerList, fills the card from the banner at
 * its position, and attaches a click listener for that course's action type.
 */
package daily.yoga.workout.beginner.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import daily.yoga.workout.beginner.SpecialActivity;
import daily.yoga.workout.beginner.view.RoundRelativeLayout;
import daily.yoga.workouts.beginner.R;

public class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int itemCount;
    private BannerList banners;

    public CourseAdapter(BannerList list) {
        // The count is fixed here; handing the adapter a different BannerList later would need a
        // new adapter.
        this.itemCount = list.getItems().length;
        this.banners = list;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((CourseViewHolder) holder).bind(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.yoga_course_item, parent, false);
        return new CourseViewHolder(v);

    }

    /**
     * An inner class rather than a static one, because its field initializer reads the enclosing
     * adapter's banners.
     */
    public class CourseViewHolder extends RecyclerView.ViewHolder {
        private Context context;

        private CourseBanner[] courses = banners.getItems();
        private TextView titleView;
        private TextView minuteView;
        private RoundRelativeLayout categoryView;
        private ImageView advanceSign;

        public CourseViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            categoryView = (RoundRelativeLayout) itemView.findViewById(R.id.course_category_item);
            titleView = (TextView) itemView.findViewById(R.id.course_title);
            minuteView = (TextView) itemView.findViewById(R.id.yoga_minute);
            advanceSign = (ImageView) itemView.findViewById(R.id.course_advance_sign);
        }

        /**
         * Reads the banner at position from the shared array, so position must be below the array
         * length, which getItemCount guarantees.
         */
        public void bind(final int position) {
            categoryView.setBackgroundResource(courses[position].getBannerRes());
            titleView.setText(courses[position].getTitleRes());
            minuteView.setText(courses[position].getDurationRes());
            // Only hides the sign; nothing here sets it back to visible when a holder is rebound.
            if(!courses[position].isAdvanced()){
                advanceSign.setVisibility(View.INVISIBLE);
            }

            // The listener is replaced on every bind and captures this bind's position, so a
            // recycled card opens the course it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = SpecialActivity.createIntent(context, 0, courses[position].getActionType());
                    context.startActivity(intent);

                }
            });

        }
    }
}
