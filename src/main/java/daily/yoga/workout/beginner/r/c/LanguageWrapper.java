/*
 * Holds no state; its constructor takes a Language and keeps nothing.
 */
package daily.yoga.workout.beginner.r.c;

import daily.yoga.workout.beginner.r.Language;

public class LanguageWrapper {
    public LanguageWrapper(Language language) {
    }
}
