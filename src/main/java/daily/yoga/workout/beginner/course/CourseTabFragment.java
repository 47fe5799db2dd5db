/*
 * Shows one course list chosen by a category index. The index is kept both in a field and in the
 * arguments bundle; onCreate reads it back from the arguments, and onCreateView builds the adapter
 * through selectCatalog before setting it on a vertical RecyclerView.
 */
package daily.yoga.workout.beginner.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import daily.yoga.workouts.beginner.R;

public class CourseTabFragment extends Fragment {
    private CourseAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Stays 0 when the fragment is built through the no-argument constructor without arguments,
     * which selects absCourses.
     */
    private int categoryIndex;

    /**
     * A public no-argument constructor lets the fragment manager recreate this fragment; the index
     * then comes from the arguments.
     */
    public CourseTabFragment() {
    }

    /**
     * The index also goes into the arguments, which the fragment manager keeps when it recreates
     * this fragment through the constructor above.
     */
    public CourseTabFragment(int categoryIndex) {
        this.categoryIndex = categoryIndex;
        Bundle args = new Bundle();
        args.putInt("categoryIndex", categoryIndex);
        setArguments(args);
    }

    /**
     * Replaces adapter with a new CourseAdapter for the index: 1 uses legCourses, and 0 and 2 to 6
     * use absCourses. Any other value leaves adapter unchanged, which is null on first creation,
     * and a RecyclerView with no adapter shows no rows.
     */
    public void selectCatalog(int categoryIndex) {
        if (categoryIndex == 0) {
            adapter = new CourseAdapter(CourseCatalog.absCourses);
        } else if (categoryIndex == 1) {
            adapter = new CourseAdapter(CourseCatalog.legCourses);
        } else if (categoryIndex == 2) {
            adapter = new CourseAdapter(CourseCatalog.absCourses);
        } else if (categoryIndex == 3) {
            adapter = new CourseAdapter(CourseCatalog.absCourses);
        } else if (categoryIndex == 4) {
            adapter = new CourseAdapter(CourseCatalog.absCourses);
        } else if (categoryIndex == 5) {
            adapter = new CourseAdapter(CourseCatalog.absCourses);
        } else if (categoryIndex == 6) {
            adapter = new CourseAdapter(CourseCatalog.absCourses);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments survive recreation while the field does not, so the index is read back
        // from them here.
        if (getArguments() != null) {
            categoryIndex = getArguments().getInt("categoryIndex");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_category_fragment, container, false);
        // Called before setAdapter so that the adapter exists when the RecyclerView receives it.
        selectCatalog(categoryIndex);
        recyclerView = (RecyclerView) view.findViewById(R.id.course_category);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        recyclerView.setAdapter(adapter);
        return view;
    }
}
