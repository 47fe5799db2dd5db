/*
 * Every screen extending this class loads its strings and drawables from LanguageManager's context
 * instead of the activity's own, which is how the chosen language applies.
 */
package daily.yoga.workout.beginner;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import daily.yoga.workout.beginner.r.LanguageManager;

public class BaseActivity extends AppCompatActivity {

    @Override
    public Resources getResources() {
        return LanguageManager.getInstance().getContext().getResources();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
