/*
 * Supplies a RecyclerView with 30 day cells, each labelled with the day text resource and a
 * one-based number, and forwards taps to an optional OnDayClickListener with the zero-based
 * position.
 */
package daily.yoga.workout.beginner.meal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import daily.yoga.workouts.beginner.R;

import java.util.ArrayList;

public class MealDayAdapter extends RecyclerView.Adapter<MealDayAdapter.DayViewHolder> {

    private Context context;
    private OnDayClickListener listener;

    public interface OnDayClickListener {
        void onDayClick(int day);
    }

    public MealDayAdapter(Context context, ArrayList<Integer> data) {
        this.context = context;
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_diet, parent, false);
        return new DayViewHolder(v);
    }

    public void setOnDayClickListener(OnDayClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(DayViewHolder holder, int position) {
        // Example: position 0 shows the day label followed by " 1", and position 29 shows it
        // followed by " 30".
        StringBuilder str = new StringBuilder(context.getString(R.string.diet_text_day));
        str.append(" ").append(Integer.toString(position + 1));
        holder.countText.setText(str.toString());
    }

    @Override
    public int getItemCount() {
        // Fixed at 30, the same number of day rows that MealDbHelper seeds.
        return 30;
    }

    public class DayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView countText ;

        public DayViewHolder(View itemView) {
            super(itemView);
            countText = (TextView) itemView.findViewById(R.id.tv_diet_list_row_count);
            // The holder itself is the click listener, so each cell reports the position it holds
            // at the moment of the click.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored until a listener is set; getAdapterPosition() is zero-based and can
            // be RecyclerView.NO_POSITION while a layout change is pending.
            if (listener != null)
                listener.onDayClick(getAdapterPosition());
        }
    }
}
