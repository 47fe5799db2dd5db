/*
 * Shows the challenge list in a vertical RecyclerView and rebuilds it when a LanguageWrapper event
 * arrives on the default EventBus. The fragment subscribes in onCreate and unsubscribes in
 * onDestroy, so the registration spans the fragment's whole life, not just its view's life.
 * onLanguageChange uses the listView that onCreateView stores.
 */
package daily.yoga.workout.beginner.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import daily.yoga.workout.beginner.challenge.ChallengeListAdapter;
import daily.yoga.workout.beginner.r.c.LanguageWrapper;
import daily.yoga.workouts.beginner.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChallengeFragment extends Fragment {

    private ChallengeListAdapter adapter;
    private RecyclerView listView;

    public ChallengeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_challenge, container, false);

        listView = view.findViewById(R.id.challenge_list);
        adapter = new ChallengeListAdapter(getActivity());
        listView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));

        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which setAdapter needs. A new
     * ChallengeListAdapter is set rather than the existing one being refreshed, so every row is
     * built again. The adapter field keeps the first instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageChange(LanguageWrapper wrapper) {
        listView.setAdapter(new ChallengeListAdapter(getActivity()));
    }
}
