/*
 * Shows the end-of-challenge screen. onCreateView builds a CardManager over the card container and
 * shows it, and onViewCreated wires the back arrow and binds the cards. Both the back arrow and a
 * back press through consumeBack finish the host activity and then post CloseDayActivityEvent on
 * the default EventBus. Between onCreate and onDestroy the fragment is registered on that bus and
 * answers each ShareEvent by opening the app share flow.
 */
package daily.yoga.workout.beginner.challenge.exercise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import daily.yoga.workout.beginner.StatusBarHelper;
import daily.yoga.workout.beginner.WorkoutApplication;
import daily.yoga.workout.beginner.excercise.BackPressHandler;
import daily.yoga.workout.beginner.excercise.CloseDayActivityEvent;
import daily.yoga.workout.beginner.excercise.card.CardManager;
import daily.yoga.workout.beginner.excercise.event.ShareEvent;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workouts.beginner.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FinishFragment extends Fragment implements BackPressHandler {
    /**
     * Assigned in onCreateView and bound in onViewCreated, so it is null until the view has been
     * created.
     */
    private CardManager finishCard;

    private void finishChallenge() {
        // The host is finished before the close event is posted, and subscribers always receive
        // the shared INSTANCE rather than a new event object.
        getActivity().finish();
        EventBus.getDefault().post(CloseDayActivityEvent.INSTANCE);
    }

    public static Fragment newInstance() {
        return new FinishFragment();
    }

    @Override
    public boolean consumeBack(int step) {
        finishChallenge();
        // Always returns true and ignores step, so every back press routed here ends the
        // challenge.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(getActivity(), R.color.abc_seekbar_thumb_material);
        // Paired with unregister in onDestroy; without this registration onShareClicked would
        // never receive a ShareEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(daily.yoga.workouts.beginner.R.layout.fragment_finish, container, false);
        finishCard = new CardManager((ViewGroup) rootView.findViewById(daily.yoga.workouts.beginner.R.id.finish_card_container));
        // show runs here, before the view is returned, while bindCards waits for onViewCreated;
        // the card manager gets the application context, not the activity.
        finishCard.show(WorkoutApplication.getAppContext());
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareClicked(ShareEvent event) {
        FragmentActivity activity = getActivity();
        // getActivity() returns null while the fragment is not attached to an activity, and in
        // that case the share is skipped.
        if (activity != null) {
            AppUtils.shareApp(activity);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(daily.yoga.workouts.beginner.R.id.finish_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FinishFragment.this.finishChallenge();
            }
        });
        // onCreateView has already assigned finishCard by the time this runs, so the field is set.
        finishCard.bindCards();
    }
}
