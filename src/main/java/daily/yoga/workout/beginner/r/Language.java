/*
 * Lists the languages the app can switch to, each pairing a numeric id, a name written in that
 * language and the Locale applied to resources. LanguageManager keeps these constants in an array
 * and looks them up by array position. It shows each getName result in its picker and applies
 * getLocale when it changes the configuration.
 */
package daily.yoga.workout.beginner.r;

import java.util.Locale;

public enum Language {
    /**
     * The id is read only by toString. LanguageManager keys languages by their position in its own
     * array, and in the shown order that position equals this id, from English 0 through Romania
     * 28.
     */
    English(0, "English", Locale.ENGLISH),
    // 葡萄牙语
    Portuguese(1, "Português", new Locale("pt")),
    // 韩语
    Korean(2, "한국어", Locale.KOREA),
    // 繁中
    Chinese(3, "繁体中文", Locale.TAIWAN),
    // 阿拉伯语
    Arabic(4, "العربية", new Locale("ar")),
    // 泰语
    Thai(5, "ไทย", new Locale("th")),
    // 西班牙语
    Spanish(6, "Español", new Locale("es")),
    // 德语
    German(7, "Deutsch", Locale.GERMAN),
    // 法语
    French(8, "Français", Locale.FRENCH),
    // 丹麦语
    Danish(9, "Dansk", new Locale("da")),
    // 日语
    Japanese(10, "日本語", Locale.JAPAN),
    Dutch(11, "Nederlands", new Locale("nl")),
    Russian(12, "русский", new Locale("ru")),
    Swedish(13, "Svenska", new Locale("sv")),
    // 土耳其语
    Turkish(14, "Türk dili", new Locale("tr")),
    // 印尼语
    Indonesia(15, "Bahasa Indonesia", new Locale("id", "ID")),
    // 波斯语
    Persian(16, "فارسی", new Locale("fa")),
    // 意大利语
    Italy(17, "Italiano", new Locale("it")),
    Hungarian(18, "Magyar", new Locale("hu")),
    Bengali(19, "বাংলা", new Locale("bn")),
    Malay(20, "Bahasa Melayu", new Locale("ms")),
    // 捷克
    Czech(21, "Čeština", new Locale("cs")),
    Polish(22, "Polskie", new Locale("pl")),
    // 乌尔都语
    Urdu(23, "اردو", new Locale("ur")),
    // 印地语
    Hindi(24, "हिन्दी", new Locale("hi")),
    Greek(25, "Ελληνικά", new Locale("el")),
    @SuppressWarnings("deprecation")
    Hebrew(26, "\u05e2\u05b4\u05d1\u05e8\u05b4\u05d9\u05ea", new Locale("iw")),
    Afrikaans(27, "Afrikaans", new Locale("af")),
    // 罗马尼亚
    Romania(28, "România", new Locale("ro"));
    private int id;
    private String name;
    private Locale locale;

    Language(int id, String name, Locale locale) {
        this.id = id;
        this.name = name;
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }

    public String getName() {
        return name;
    }

    /**
     * Used for logging: renders the id, the display name and the locale together in one string.
     */
    @Override
    public String toString() {
        return String.format("[id = %s, name= %s, Locale = %s", id, name, locale);
    }
}
