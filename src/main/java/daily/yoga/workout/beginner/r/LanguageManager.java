/*
 * Keeps the app's language choice: a fixed array of Language constants indexed by position, the
 * chosen index in global shared preferences under "language_selected_id", and a cached Context
 * whose resources use that language. An id of -1 means nothing has been chosen. On API 17 and
 * above the choice is applied by wrapping the application context in a configuration context.
 * Below 17 the application Resources configuration is changed in place. getContext reflects a
 * newly saved choice only after updateContext runs again.
 */
package daily.yoga.workout.beginner.r;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import daily.yoga.workout.beginner.WorkoutApplication;
import daily.yoga.workout.beginner.database.SharedPrefs;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LanguageManager {
    /**
     * Keys are indexes into languages, filled in the constructor; the same index is what gets
     * saved as the selected id.
     */
    private Map<Integer/*id*/, Language> languageMap = new HashMap<>();
    private final Language[] languages;
    /**
     * Parallel to languages: displayNames[i] is the name of languages[i], so a position picked
     * from this list can be saved directly as the id.
     */
    private final CharSequence[] displayNames;
    private Context context;

    public static LanguageManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Writes the locale into the application Resources' configuration and updates it, so later
     * resource lookups through those Resources use the new locale; this is the path used below API
     * 17.
     */
    public void setLocale(Locale locale) {
        Resources resources = WorkoutApplication.getAppContext().getResources();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public void applyLanguage(int selectedId) {
        // An id that is not a key from 0 to 28, such as -1, makes get return null, and getLocale
        // then throws NullPointerException.
        setLocale(languageMap.get(selectedId).getLocale());
    }

    public void applyLanguageIfNeeded(int selectedId) {
        // On API 17 and later the language reaches resources through wrapContext instead, so this
        // leaves the configuration unchanged.
        if (Build.VERSION.SDK_INT < 17) {
            applyLanguage(selectedId);
        }
    }

    /**
     * Builds a new Context from the given one, with the saved language's locale in its
     * configuration. With no saved choice (-1), getLanguage returns null and this throws, so
     * callers check the id first, as updateContext does.
     */
    public Context wrapContext(Context context) {
        Locale locale = getLanguage(getSelectedLanguageId()).getLocale();
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    public Language getLanguage(int selectedId) {
        return languageMap.get(selectedId);
    }

    /**
     * Returns an empty string rather than null for an unknown id such as -1.
     */
    public String getLanguageName(int selectedId) {
        Language language = languageMap.get(selectedId);
        if (language == null) {
            return "";
        }
        return language.getName();
    }

    public CharSequence[] getDisplayNames() {
        return displayNames;
    }

    public Context getContext() {
        return context;
    }

    public int getSelectedLanguageId() {
        // -1 is the default when nothing has been saved, and every caller here treats it as "apply
        // no language".
        return SharedPrefs.getGlobalPreferences().getInt("language_selected_id", -1);
    }

    /**
     * Refreshes the cached context first, then applies a saved choice to the shared Resources,
     * which has an effect only on devices below API 17.
     */
    public void initLanguage(Context context) {
        int selectedId = getSelectedLanguageId();
        updateContext();
        if (selectedId != -1) {
            applyLanguageIfNeeded(selectedId);
        }
    }

    public void saveSelectedLanguageId(int selectedId) {
        // Only stores the id; the cached context and the Resources keep the old language until
        // updateContext or applyLanguage runs.
        SharedPrefs.getGlobalPreferences().edit().putInt("language_selected_id", selectedId).apply();
    }

    public void updateContext() {
        Context contextNew = WorkoutApplication.getAppContext();
        // Without a saved id the plain application context is cached, so wrapContext is never
        // reached with -1.
        if (getSelectedLanguageId() != -1) {
            if (Build.VERSION.SDK_INT >= 17) {
                contextNew = LanguageManager.getInstance().wrapContext(contextNew);
            }
        }
        this.context = contextNew;
    }

    private static final class Holder {
        /**
         * Holder idiom: the instance is created the first time getInstance touches Holder, and
         * class initialization makes that happen once.
         */
        private static LanguageManager INSTANCE = new LanguageManager();
    }

    private LanguageManager() {
        languages = new Language[]{Language.English, Language.Portuguese, Language.Korean,
                Language.Chinese, Language.Arabic, Language.Thai, Language.Spanish,
                Language.German, Language.French, Language.Danish, Language.Japanese, Language.Dutch,
                Language.Russian, Language.Swedish, Language.Turkish, Language.Indonesia, Language.Persian,
                Language.Italy, Language.Hungarian, Language.Bengali, Language.Malay, Language.Czech,
                Language.Polish, Language.Urdu, Language.Hindi, Language.Greek, Language.Hebrew,
                Language.Afrikaans, Language.Romania};
        // Example: index 9 holds Danish, so displayNames[9] is "Dansk" and languageMap maps 9 to
        // Danish.
        displayNames = new CharSequence[languages.length];
        languageMap.clear();
        for (int i = 0; i < languages.length; i++) {
            Language language = languages[i];
            displayNames[i] = language.getName();
            languageMap.put(i, language);
        }
    }
}
