/*
 * Shows the back course list: each time the view is created, a new CourseAdapter over
 * CourseCatalog.backCourses is set on a RecyclerView with a vertical LinearLayoutManager.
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

public class BackCourseFragment extends Fragment {
    private CourseAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_category_fragment, container, false);
        adapter = new CourseAdapter(CourseCatalog.backCourses);
        recyclerView = (RecyclerView) view.findViewById(R.id.course_category);
        // LinearLayoutManager defaults to vertical orientation, giving one course per row; the
        // context is read through getActivity(), so this needs an attached fragment.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        recyclerView.setAdapter(adapter);
        return view;
    }
}
