/*
 * Weight tracker screen. onCreate loads its layout, sets the status bar color, then sets up the
 * title bar. The back arrow behaves like the system back button, and the title shows the weight
 * tracker string. setupTitleBar must run after setContentView, because it looks up its views in
 * that layout.
 */
package daily.yoga.workout.beginner.weightTracker;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import daily.yoga.workout.beginner.BaseActivity;
import daily.yoga.workout.beginner.StatusBarHelper;
import daily.yoga.workouts.beginner.R;

public class WeightTrackerActivity extends BaseActivity {
    
    private void setupTitleBar() {
        View back = findViewById(R.id.title_bar_arrow);
        TextView title = (TextView) findViewById(R.id.title_bar_text);
        back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
        title.setText(R.string.weight_tracker);
    }
    
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_tracker);
        StatusBarHelper.setStatusBarColor(this, R.color.abc_switch_thumb_material);
        
        setupTitleBar();
    }
}
