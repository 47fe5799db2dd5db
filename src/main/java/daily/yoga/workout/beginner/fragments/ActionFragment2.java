/*
 * Shows a vertical list of poses: onCreateView inflates the action layout, gives its RecyclerView
 * a LinearLayoutManager and fills it through a PoseAdapter built from the host activity.
 */
package daily.yoga.workout.beginner.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import daily.yoga.workout.beginner.pose.PoseAdapter;
import daily.yoga.workouts.beginner.R;

public class ActionFragment2 extends Fragment {

    private View rootView;
    private PoseAdapter poseAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_action, container, false);

        RecyclerView recyclerView = rootView.findViewById(R.id.action_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is kept in a field, so it lives as long as the fragment; it takes the
        // activity rather than the inflater's context, and getActivity is set while the view is
        // being created.
        poseAdapter = new PoseAdapter(getActivity());
        recyclerView.setAdapter(poseAdapter);


        return rootView;
    }

}
