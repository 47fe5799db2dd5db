/*
 * Shows the personal menu. onCreateView inflates the layout and makes the fragment the click
 * listener for each row, and onClick maps the clicked row's id to a screen to open or to the share
 * action. The share row is hidden when UserPrefs reports the user came from AdConfig.samsungStore.
 * The fragment stays registered with the default EventBus from onCreate to onDestroy, so a
 * LanguageWrapper event, delivered on the main thread, can reload each row title from string
 * resources without rebuilding the view.
 */
package daily.yoga.workout.beginner.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import daily.yoga.workout.beginner.me.AboutUsActivity;
import daily.yoga.workout.beginner.me.FeedbackActivity;
import daily.yoga.workout.beginner.me.ReminderSettingActivityV2;
import daily.yoga.workout.beginner.me.SettingActivity;
import daily.yoga.workout.beginner.o.AdConfig;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workout.beginner.o.UserPrefs;
import daily.yoga.workout.beginner.r.c.LanguageWrapper;
import daily.yoga.workout.beginner.report.ReportActivity;
import daily.yoga.workout.beginner.weightTracker.WeightTrackerActivity;
import daily.yoga.workouts.beginner.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends Fragment implements View.OnClickListener {

    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops language events before the fragment is torn
        // down, and it matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is kept in a field because onLanguageChange looks up the titles in it later.
        rootView = inflater.inflate(R.layout.fragment_me, container, false);
        // One listener serves every row; onClick tells the rows apart by view id.
        rootView.findViewById(R.id.me_weight_tracker).setOnClickListener(this);
        rootView.findViewById(R.id.me_report).setOnClickListener(this);
        rootView.findViewById(R.id.me_remove_ads).setOnClickListener(this);
        rootView.findViewById(R.id.me_keys).setOnClickListener(this);
        rootView.findViewById(R.id.me_reminder).setOnClickListener(this);
        rootView.findViewById(R.id.me_unit).setOnClickListener(this);
        rootView.findViewById(R.id.me_feedback).setOnClickListener(this);
        rootView.findViewById(R.id.me_share).setOnClickListener(this);

        // The share row is hidden, not removed, so the click listener set on it above stays
        // attached.
        if (UserPrefs.getInstance(getActivity()).getUserFrom().equals(AdConfig.samsungStore)) {
            rootView.findViewById(R.id.me_share).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.me_about).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Each case starts one screen with getActivity() as the context. me_unit uses the intent
        // that SettingActivity.start builds with 0 as its second argument, and me_share calls
        // AppUtils.shareApp instead of starting a screen.
        switch (v.getId()) {
            case R.id.me_weight_tracker:
                startActivity(new Intent(getActivity(), WeightTrackerActivity.class));
                break;
            case R.id.me_report:
                startActivity(new Intent(getActivity(), ReportActivity.class));
                break;
            case R.id.me_reminder:
                startActivity(new Intent(getActivity(), ReminderSettingActivityV2.class));
                break;
            case R.id.me_unit:
                startActivity(SettingActivity.start(getActivity(), 0));
                break;
            case R.id.me_feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.me_share:
                AppUtils.shareApp(getActivity());
                break;
            case R.id.me_about:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageChange(LanguageWrapper languageWrapper) {
        // Each title is found in rootView and given its string resource again, so the text is
        // resolved against the resources in effect when the event arrives.
        TextView weightTitle = rootView.findViewById(R.id.personal_weight_title);
        TextView reportTitle = rootView.findViewById(R.id.personal_report_title);
        TextView removeTitle = rootView.findViewById(R.id.me_remove_ads_title);
        TextView reminderTitle = rootView.findViewById(R.id.me_reminder_title);
        TextView unitTitle = rootView.findViewById(R.id.me_unit_title);
        TextView languageTitle = rootView.findViewById(R.id.me_language_title);
        TextView feedbackTitle = rootView.findViewById(R.id.me_feedback_title);
        TextView shareTitle = rootView.findViewById(R.id.me_share_title);
        TextView aboutTitle = rootView.findViewById(R.id.me_about_title);

        weightTitle.setText(R.string.weight_tracker);
        reportTitle.setText(R.string.report_title);
        removeTitle.setText(R.string.nav_remove_ads);
        reminderTitle.setText(R.string.nav_reminder);
        unitTitle.setText(R.string.setting_units);
        languageTitle.setText(R.string.nav_language);
        feedbackTitle.setText(R.string.nav_feedback);
        shareTitle.setText(R.string.nav_share);
        aboutTitle.setText(R.string.nav_about);
    }
}
