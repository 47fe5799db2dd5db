/*
 * Shows a vertical list of ActionDataHolder.items through a LibraryAdapter, which is built again
 * each time the fragment's view is created.
 */
package daily.yoga.workout.beginner.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import daily.yoga.workout.beginner.data.ActionDataHolder;
import daily.yoga.workout.beginner.wlibrary.LibraryAdapter;
import daily.yoga.workouts.beginner.R;

public class ActionFragment extends Fragment{
    private LibraryAdapter adapter;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  {

        rootView = inflater.inflate(R.layout.fragment_action, container, false);
        RecyclerView actionList = rootView.findViewById(R.id.action_list);
        actionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // loadData runs before the adapter is built, so LibraryAdapter receives the items only
        // after loading has happened. Loading also runs again on every view recreation.
        ActionDataHolder.loadData();
        adapter = new LibraryAdapter(ActionDataHolder.items);
        actionList.setAdapter(adapter);
        return rootView;
    }
}
