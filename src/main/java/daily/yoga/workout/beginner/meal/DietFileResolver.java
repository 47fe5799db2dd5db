/*
 * Maps a two-letter language code to a regular and a vegan diet asset path, using three parallel
 * arrays of twelve entries each. The caller runs selectLanguage() or selectVeganLanguage() first
 * and then reads the matching getter. Both methods share languageIndex, and a code not in the list
 * falls back to index 0, the English files.
 */
package daily.yoga.workout.beginner.meal;

import java.util.Arrays;

public class DietFileResolver {
    /**
     * Position i in this array selects position i in both file arrays, so all three must keep the
     * same length and order.
     */
    private String[] languageCodes = {"en", "ko", "zh", "pt", "th", "de", "ru", "es", "in", "ms","fa", "ar"};
    private String[] dietFiles = {"json/diet_en.json", "json/diet_ko.json", "json/diet_zh.json", "json/diet_pt.json", "json/diet_th.json", "json/diet_de.json", "json/diet_ru.json", "json/diet_es.json", "json/diet_id.json", "json/diet_id.json", "json/diet_fa.json", "json/diet_ar.json"};
    private String[] veganDietFiles = {"json/diet_vegans_en.json", "json/diet_vegans_ko.json", "json/diet_vegans_zh.json", "json/diet_vegans_en.json", "json/diet_vegans_en.json", "json/diet_vegans_en.json", "json/diet_vegans_en.json", "json/diet_vegans_en.json", "json/diet_vegans_id.json", "json/diet_vegans_id.json", "json/diet_vegans_fa.json", "json/diet_vegans_ar.json"};

    private String selectedDietFile;
    private String selectedVeganFile;
    private int languageIndex;

    public String getDietFile() {
        return selectedDietFile;
    }

    public String getVeganDietFile() {
        return selectedVeganFile;
    }

    /**
     * Every listed code has two letters, so substring(0, 2) is the whole code. Example: "ru" gives
     * index 6 and json/diet_ru.json, and the same code in selectVeganLanguage() gives
     * json/diet_vegans_en.json.
     */
    public void selectLanguage(String lang) {
        if(Arrays.asList(languageCodes).contains(lang)){
            for(int i=0; i < languageCodes.length; i++){
                if(lang.equals(languageCodes[i].substring(0, 2))){
                    languageIndex = i;
                    break;
                }
            }
        }else{
            languageIndex = 0;
        }
        selectedDietFile = dietFiles[languageIndex];
    }

    public void selectVeganLanguage(String lang) {
        if(Arrays.asList(languageCodes).contains(lang)){
            for(int i=0; i < languageCodes.length; i++){
                if(lang.equals(languageCodes[i].substring(0, 2))){
                    languageIndex = i;
                    break;
                }
            }
        }else{
            languageIndex = 0;
        }
        selectedVeganFile = veganDietFiles[languageIndex];
    }

}
