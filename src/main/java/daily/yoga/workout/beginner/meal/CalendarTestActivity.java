/*
 * Inflates the calendar test layout, finds its CollapsibleCalendar and registers a listener whose
 * only working callback shows a short toast with the day number of the selected day.
 */
package daily.yoga.workout.beginner.meal;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.shrikanthravi.collapsiblecalendarview.widget.CollapsibleCalendar;

import daily.yoga.workouts.beginner.R;

/**
 * Shows a CollapsibleCalendar and toasts the selected day.
 */
public class CalendarTestActivity extends AppCompatActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById() call below, or the calendar lookup
        // returns null.
        setContentView(R.layout.activity_calendar_test);
        
        // Declared final so the anonymous listener can read it inside onDaySelect().
        final CollapsibleCalendar calendarView = (CollapsibleCalendar) findViewById(R.id.calendarView);
        // Every callback must be overridden; only onDaySelect() acts, toasting the getDay() value of the
        // currently selected day, and the rest are left empty.
        calendarView.setCalendarListener(new CollapsibleCalendar.CalendarListener() {

            @Override
            public void onItemClick(View view) {
                
            }
            
            @Override
            public void onDaySelect() {
                // The day is read from the calendar when the callback runs, because onDaySelect()
                // receives no arguments.
                com.shrikanthravi.collapsiblecalendarview.data.Day day = calendarView.getSelectedDay();
                // CalendarTestActivity.this is needed here because plain this would be the
                // anonymous listener, which is not a Context.
                Toast.makeText(CalendarTestActivity.this, 
                		"onDaySelect: " + day.getDay(), 
                		Toast.LENGTH_SHORT)
                    .show();
            }
            
            @Override
            public void onDataUpdate() {
                
            }
            
            @Override
            public void onWeekChange(int currentState) {
                
            }
            
            @Override
            public void onMonthChange() {
                
            }
            
            @Override
            public void onClickListener() {
                
            }
        });
    }
}
