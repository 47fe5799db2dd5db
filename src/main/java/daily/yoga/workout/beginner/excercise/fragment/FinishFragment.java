/*
 * Shows the screen that ends a workout. It inflates a layout, fills a card container through
 * CardManager, and closes the flow when the back arrow or the system back key is used. onCreate
 * registers the fragment on the default EventBus and builds the shared interstitial manager, but
 * picks an ad unit only when ads are enabled; onDestroy unregisters the fragment. While
 * registered, a ShareEvent opens the app share action. Closing finishes the host activity, posts
 * CloseDayActivityEvent and may reset the ad manager.
 */
package daily.yoga.workout.beginner.excercise.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import daily.yoga.workout.beginner.StatusBarHelper;
import daily.yoga.workout.beginner.WorkoutApplication;
import daily.yoga.workout.beginner.excercise.BackPressHandler;
import daily.yoga.workout.beginner.excercise.CloseDayActivityEvent;
import daily.yoga.workout.beginner.excercise.card.CardManager;
import daily.yoga.workout.beginner.excercise.event.ShareEvent;
import daily.yoga.workout.beginner.o.AdConfig;
import daily.yoga.workout.beginner.o.AdNetworkConfig;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workout.beginner.o.InterstitialAdManager;
import daily.yoga.workouts.beginner.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FinishFragment extends Fragment implements BackPressHandler {

    /**
     * Static, so every instance shares it. Each onCreate replaces it with a new manager, and
     * closeFlow resets whichever one was built last. It stays null until the first onCreate, which
     * is why closeFlow checks it.
     */
    public static InterstitialAdManager adManager;

    private CardManager cardManager;
    /**
     * Passed together with the ad weights to selectAdUnit in onCreate; the two entries stay in the
     * order given.
     */
    private String[] adUnitIds = {AdConfig.adUnitId1,AdConfig.testDeviceId};



    /**
     * Finishes the host activity, then posts CloseDayActivityEvent on the default bus. The
     * interstitial reset runs only when ads are enabled and the cooldown has passed, and only if a
     * manager exists.
     */
    private void closeFlow() {
        // finish() only asks for the activity to close, so the getActivity() calls later in this
        // method still reach the host.
        getActivity().finish();
        EventBus.getDefault().post(CloseDayActivityEvent.INSTANCE);

        if (AdConfig.shouldShowAds(getActivity())) {


            if (AppUtils.isInterstitialCooldownPassed(getActivity())) {
                if (adManager != null) adManager.reset();

            }


        }
    }

    /**
     * Takes no arguments, because the screen reads nothing from a Bundle.
     */
    public static Fragment newInstance() {
        return new FinishFragment();
    }

    /**
     * Always consumes the back press and ignores currentStep.
     */
    @Override
    public boolean consumeBack(int currentStep) {
        closeFlow();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarHelper.setStatusBarColor(getActivity(), R.color.abc_seekbar_thumb_material);
        // Matched by unregister in onDestroy, so onShareClicked receives events only between those
        // two calls.
        EventBus.getDefault().register(this);
        // Built before the ads check, so adManager is non-null after onCreate even when ads are
        // off; only the unit selection is skipped.
        adManager = new InterstitialAdManager(getActivity());

        if (AdConfig.shouldShowAds(getActivity())) {
            adManager.selectAdUnit(AdNetworkConfig.getAdWeights(getActivity()), adUnitIds);

        }

    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(daily.yoga.workouts.beginner.R.layout.fragment_finish,
                container, false);

        ViewGroup cardContainer = rootView.findViewById(
                daily.yoga.workouts.beginner.R.id.finish_card_container);
        // Set here and used again in onViewCreated. That method runs after onCreateView returns
        // the view, so cardManager is non-null there.
        cardManager = new CardManager(cardContainer);
        // Passes the application context to show, not the activity.
        cardManager.show(WorkoutApplication.getAppContext());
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

    /**
     * MAIN mode delivers the event on the main thread. getActivity() is null once the fragment is
     * detached, and the share is skipped in that case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareClicked(ShareEvent event) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            AppUtils.shareApp(activity);
        }
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View backArrow = view.findViewById(daily.yoga.workouts.beginner.R.id.finish_back_arrow);
        // The back arrow and consumeBack both run closeFlow, so the two exits behave the same way.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFlow();
            }
        });

        // Runs after show was called in onCreateView, so the cards are bound once they are set up.
        cardManager.bindCards();
    }
}
