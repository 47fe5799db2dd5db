/*
 * Feeds a RecyclerView with the items of one CourseCatalog. The item count is read once in the
 * constructor, and each CourseViewHolder keeps the catalog's array and binds the item at a
 * position to its background image, title, level text and advanced sign. Clicking a row starts
 * SpecialActivity with that item's action id.
 */
package daily.yoga.workout.beginner.course;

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
    /**
     * Taken once from the length of the catalog's array; getItemCount returns this cached value.
     */
    private int itemCount;
    private CourseCatalog catalog;

    public CourseAdapter(CourseCatalog catalog) {
        this.itemCount = catalog.getItems().length;
        this.catalog = catalog;
    }

    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CourseViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CourseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.course_category_item, parent, false));
    }

    public class CourseViewHolder extends RecyclerView.ViewHolder {
        private CourseItem[] items;
        private RoundRelativeLayout itemLayout;
        private Context context;
        private TextView titleView;
        private TextView levelView;
        private ImageView advanceSign;

        public CourseViewHolder(View view) {
            super(view);
            this.items = CourseAdapter.this.catalog.getItems();
            this.context = view.getContext();
            this.itemLayout = (RoundRelativeLayout) view.findViewById(R.id.course_category_item);
            this.titleView = (TextView) view.findViewById(R.id.course_title);
            this.levelView = (TextView) view.findViewById(R.id.course_level);
            this.advanceSign = (ImageView) view.findViewById(R.id.course_advance_sign);
        }

        public void bind(final int position) {
            this.itemLayout.setBackgroundResource(this.items[position].getImageRes());
            this.titleView.setText(this.items[position].getTitleRes());
            this.levelView.setText(this.items[position].getLevelRes());
            // INVISIBLE rather than GONE, so the sign keeps its layout space on rows that are not
            // advanced and row layouts stay aligned.
            if (!this.items[position].isAdvanced()) {
                this.advanceSign.setVisibility(View.INVISIBLE);
            } else {
                this.advanceSign.setVisibility(View.VISIBLE);
            }
            // Each bind sets a new listener over the old one, so a recycled holder opens the
            // course for the position it was last bound to.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's context, taken from the inflated row view, both builds and
                    // starts the intent.
                    Intent intent = SpecialActivity.createIntent(CourseViewHolder.this.context, 0, CourseViewHolder.this.items[position].getActionId());
                    CourseViewHolder.this.context.startActivity(intent);
                }
            });
        }
    }
}
