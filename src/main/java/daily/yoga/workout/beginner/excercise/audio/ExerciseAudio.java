/*
 * Plays a workout's audio cues: background music that fades in, short tick sounds from bundled
 * assets, and spoken text through the text-to-speech engine. One shared instance is created on
 * first use through a holder class. It owns a single tick player, which is reloaded whenever
 * callers switch between the break tick and the exercise tick; tickState tracks which one it
 * holds. Timers call playCountdown and playRepTick on every update, and the lastCountdown and
 * lastRep fields keep a repeated value from being voiced twice; resetCountdown and resetRep clear
 * them between phases. The speak level and the music switch are kept in shared preferences.
 */
package daily.yoga.workout.beginner.excercise.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import core.util.log.Logger;
import daily.yoga.workout.beginner.WorkoutApplication;
import daily.yoga.workout.beginner.database.SharedPrefs;
import daily.yoga.workout.beginner.pose.PoseRepository;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class ExerciseAudio {

    /**
     * One player serves both tick sounds; tickState says which asset it holds: 0 none, 1 break, 2
     * exercise.
     */
    private MediaPlayer tickPlayer;
    private int tickState;
    private MediaPlayer bgmPlayer;
    private TextToSpeech tts;
    /**
     * Cached level, read from preferences in the constructor and changed by setSpeakLevel; at 1
     * the cue methods match neither branch and play nothing, 2 only ticks, 3 speaks.
     */
    private int speakLevel = 3;
    /**
     * Last second handled by playCountdown; 0 means no countdown is running, so the next value
     * speaks the cue's title.
     */
    private long lastCountdown = 0;
    private int lastRep = 0;

    float volume = 0;
    private Handler handler = new Handler();


    /**
     * Raises the volume from 0 in steps of 0.1 every 300 ms until it reaches at least 1; stopBgm
     * removes any pending steps by clearing the handler.
     */
    private void fadeInBgm() {
        volume = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                volume += 0.1f;
                // The player may be released between steps, so each step checks it again.
                if (bgmPlayer != null) {
                    bgmPlayer.setVolume(volume, volume);
                }

                if (volume < 1f) {
                    handler.postDelayed(this, 300);
                }
            }
        });
    }


    /**
     * Resource ids and pose data for one countdown: the title spoken at the start, the "next"
     * phrase, the repetition count, and the pose whose subtitle is spoken.
     */
    public static class PlayCue {

        private int titleRes;
        private int nextRes;
        private int count;
        private int poseId;

        public PlayCue(int titleRes, int nextRes, int count, int poseId) {
            this.titleRes = titleRes;
            this.nextRes = nextRes;
            this.count = count;
            this.poseId = poseId;
        }

        public int getPoseId() {
            return poseId;
        }

        public int getNextRes() {
            return nextRes;
        }

        public int getCount() {
            return count;
        }

        public int getTitleRes() {
            return titleRes;
        }
    }

    public static ExerciseAudio getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Loads only when the player holds another sound, so calling it on every countdown step costs
     * nothing after the first load; reset clears the previous source before setDataSource.
     */
    private void loadBreakTick() {
        if (tickState == 1) {
            return;
        }
        if (tickPlayer == null) {
            tickPlayer = new MediaPlayer();
        }
        tickState = 1;

        Context context = WorkoutApplication.getAppContext();
        try {
            AssetFileDescriptor descriptor = context.getAssets().openFd("sound/break_tick.mp3");
            tickPlayer.reset();
            tickPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            // The descriptor may be closed once setDataSource returns; the player keeps its data.
            descriptor.close();
            // Synchronous prepare, so start can be called straight after loading.
            tickPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as loadBreakTick, for the exercise sound and state 2.
     */
    private void loadExerciseTick() {
        if (tickState == 2) {
            return;
        }
        if (tickPlayer == null) {
            tickPlayer = new MediaPlayer();
        }
        tickState = 2;

        Context context = WorkoutApplication.getAppContext();
        try {
            AssetFileDescriptor descriptor = context.getAssets().openFd("sound/exercise_tick.mp3");
            tickPlayer.reset();
            tickPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            tickPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void saveSpeakLevel(int level) {
        SharedPreferences preferences = SharedPrefs.getGlobalPreferences();
        preferences.edit().putInt("exercise_speak_level", level).apply();
    }


    public boolean isSpeakLevelBrief() {
        return speakLevel == 2;
    }

    public boolean isSpeakLevelFull() {
        return speakLevel == 3;
    }


    private PoseRepository poseHelper;

    /**
     * The engine connects asynchronously; onInit stores device_tts_enable as 0 when it works and
     * -1 when it reports an error.
     */
    public void initTts() {
        Context context = WorkoutApplication.getAppContext();
        poseHelper = new PoseRepository(context);
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                Log.d("onInit", "onInit: " + status);
                if (status == TextToSpeech.SUCCESS) {
                    // The engine takes a language only once it is connected.
                    tts.setLanguage(Locale.ENGLISH);
                    SharedPreferences preferences = SharedPrefs.getGlobalPreferences();
                    preferences.edit().putInt("device_tts_enable", 0).apply();
                } else if (status == TextToSpeech.ERROR) {
                    // device is tts disable
                    SharedPreferences preferences = SharedPrefs.getGlobalPreferences();
                    preferences.edit().putInt("device_tts_enable", -1).apply();
                }
            }
        });
    }

    public void pauseBgm() {
        if (bgmPlayer != null) {
            bgmPlayer.pause();
        }
    }

    /**
     * Frees the tick player and the background music; the speech engine keeps running.
     */
    public void release() {
        if (tickPlayer != null) {
            tickPlayer.release();
            tickPlayer = null;
        }
        // No sound is loaded any more, so the next tick call builds a new player.
        tickState = 0;
        stopBgm();
    }

    private static final class InstanceHolder {

        private static ExerciseAudio instance = new ExerciseAudio();
    }

    /**
     * Call before a new countdown so that its first value speaks the title.
     */
    public void resetCountdown() {
        lastCountdown = 0;
    }

    /**
     * After this, any doneCount other than 0 counts as new and can be spoken.
     */
    public void resetRep() {
        lastRep = 0;
    }

    /**
     * Resumes an existing player with a fresh fade from 0, or builds one through startBgm; does
     * nothing while music is switched off.
     */
    public void playBgm() {
        if (isBgmEnabled()) {
            if (bgmPlayer == null) {
                startBgm();
            } else {
                fadeInBgm();
                bgmPlayer.start();
            }
        }
    }

    public boolean isBgmEnabled() {
        SharedPreferences shp = SharedPrefs.getGlobalPreferences();
        return shp.getBoolean("exercise_bgm_enable", false);
    }

    /**
     * Reads the stored level, default 3; the cue methods use the cached field instead.
     */
    public int getSpeakLevel() {
        SharedPreferences preferences = SharedPrefs.getGlobalPreferences();
        return preferences.getInt("exercise_speak_level", 3);
    }

    public void setBgmEnabled(boolean enabled) {
        SharedPreferences preferences = SharedPrefs.getGlobalPreferences();
        preferences.edit().putBoolean("exercise_bgm_enable", enabled).apply();
    }

    public void speakQueued(String sentence) {
        tts.speak(sentence, TextToSpeech.QUEUE_ADD, null);
    }

    /**
     * Takes whole seconds left. If a countdown first reports 9: the title is spoken (flushing the
     * queue), 8 queues "next", the count and the pose name, 7 to 4 tick, 3 to 1 are spoken and 0
     * stays silent. At the brief level every new second ticks.
     */
    public void playCountdown(long countdown, PlayCue cue) {
        loadBreakTick();

        Resources r = WorkoutApplication.getAppContext().getResources();
        long previous = lastCountdown;

        // Callers report many times per second, so only a change of second goes further.
        if (previous == countdown) {
            return;
        }

        if (isSpeakLevelBrief()) {
            if (tickPlayer != null) {
                tickPlayer.start();
            }
        } else if (isSpeakLevelFull()) {

            if (previous == 0) {
                String sentence = r.getString(cue.getTitleRes());
                speakImmediately(sentence);
            } else {
                if (countdown == 8) {
                    String sentence2 = r.getString(cue.getNextRes());

                    String countStr = String.valueOf(cue.getCount());
                    String poseName = poseHelper.getSubtitle(cue.getPoseId());

                    speakQueued(sentence2);
                    speakQueued(countStr);
                    speakQueued(poseName);
                } else {
                    if (countdown > 3) {
                        if (tickPlayer != null) {
                            tickPlayer.start();
                        }
                    } else if (countdown > 0) {
                        speakQueued(String.valueOf(countdown));
                    }
                }
            }
        }

        // Stored at every level, including level 1 where nothing plays.
        lastCountdown = countdown;

    }

    /**
     * Brief level always ticks. Full level speaks only when doneCount differs from the last spoken
     * value; repeats tick. With twoSided off and totalRep 30: doneCount 5 gives remaining 25
     * (tick), doneCount 20 gives 10 (spoken), doneCount 25 gives 5 (spoken), doneCount 30 gives 0
     * (tick).
     */
    public void playRepTick(int tick, int doneCount, boolean twoSided, int totalRep) {
        // Switching from the break tick reloads the asset in the shared player.
        loadExerciseTick();

        if (isSpeakLevelBrief()) {

            tickPlayer.start();

        } else if (isSpeakLevelFull()) {

            if (doneCount != lastRep) {

                // Two-sided poses announce the count done instead of the count remaining.
                if (twoSided) {
                    speakQueued(String.valueOf(doneCount));
                } else {
                    int remaining = totalRep - doneCount;
                    // only every tenth value and the last nine are spoken, the rest just tick
                    if (remaining % 10 != 0 && remaining >= 10 || remaining == 0) {
                        tickPlayer.start();
                    } else {
                        speakQueued(String.valueOf(remaining));
                    }
                }

                lastRep = doneCount;

            } else {
                tickPlayer.start();
            }
        }
    }

    /**
     * QUEUE_FLUSH drops whatever is playing or queued, so this text is heard at once.
     */
    public void speakImmediately(String topic) {
        tts.speak(topic, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Plays workout_bgm.mp3 from the app's files directory, where the exercise activity downloads
     * it, looping and fading in; an existing player is left alone.
     */
    public void startBgm() {
        volume = 0;
        Context context = WorkoutApplication.getAppContext();

        if (bgmPlayer == null) {
            bgmPlayer = new MediaPlayer();
            try {
                File bgmPath = context.getFilesDir();
                File musicFile = new File(bgmPath, "workout_bgm.mp3");
                Uri uri = Uri.parse(musicFile.getAbsolutePath());
                bgmPlayer.setLooping(true);
                bgmPlayer.setDataSource(context, uri);
                bgmPlayer.prepare();

                fadeInBgm();
                bgmPlayer.start();
            } catch (IOException e) {
                Logger.log(e.toString());
            }
        }
    }

    /**
     * Clearing the handler also cancels fade steps still pending.
     */
    public void stopBgm() {
        if (bgmPlayer != null) {
            bgmPlayer.release();
            bgmPlayer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Starts connecting the speech engine and loads the break tick up front, matching the break
     * page a workout opens with.
     */
    private ExerciseAudio() {
        initTts();
        loadBreakTick();

        speakLevel = getSpeakLevel();
    }

    /**
     * Accepts only 1, 2 or 3, and updates both the cache and preferences.
     */
    public void setSpeakLevel(int level) {
        if (level != 1 && level != 2 && level != 3) {
            throw new IllegalArgumentException("unknown level: " + level);
        }
        speakLevel = level;
        saveSpeakLevel(level);
    }


}
