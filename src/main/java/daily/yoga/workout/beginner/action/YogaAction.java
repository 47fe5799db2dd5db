/*
 * Defines a fixed catalogue of yoga actions as public static constants. Each constant pairs a
 * numeric id with Android resource ids for its pictures and its muscle image, a two-picture flag,
 * and a video id string picked by position from a private array. All constants are built once,
 * during class initialization, in the order they appear in the source, so the array at the top is
 * filled before any constant reads it. Ids run from 1 to 90, with no constants for 75, 76 or 79 to
 * 85; the two static blocks read the array positions that fall in those gaps. Callers read
 * instances only through getters, and no method in the class changes a constant after
 * construction, though the image array is handed out by reference.
 */
package daily.yoga.workout.beginner.action;

import daily.yoga.workouts.beginner.R;

/**
 * Each instance describes one action. The public constants below are the only instances this class
 * creates, and callers reach them by field name, since the class offers no lookup from id to
 * constant.
 */
public class YogaAction {

    /**
     * Entries are indexed by position, not by action id. There are 89 entries, at positions 0 to
     * 88. Several adjacent positions hold equal strings, for example 4 and 5, 12 and 13, and 21
     * and 22. Because constants pick entries by position, such a repeat gives two actions the same
     * video. The array must stay declared above the constants: static initializers run top to
     * bottom, and a constant built earlier would index a null array and fail class loading.
     */
    private static String[] videoIds = {
        "9FGilxCbdz8",//0
        "eedJTiasudk",//1
        "QOVaHwm-Q6U", "ASdvN_XEl_c", "jgh6sGwtTwk", "jgh6sGwtTwk", "Gr8Nvldbz6A", "4csegA8YhlE", "SU2UmCkiKC8", "a0l-cD0XtfU", "fBZHkGT0W5Y",
        "Wvxo31JQ3t4", "SJ1Xuz9D-ZQ",//12
        "SJ1Xuz9D-ZQ", "hyv14e2QDq0", "I0EJnQlJqMU", "d9SmrAwYBLQ", "Iwyvozckjak", "eEG9uXjx4vQ", "J6Y520KkwOA", "oIwdTQElJNg", "HtHxnWmMgzM", "HtHxnWmMgzM",
        "CSukQdpkIkY", "O_PrsI5_8y4", "LA1n11ph_wU", "LA1n11ph_wU", "aH-C6hXPEH0", "utzhPQuXWcA", "5eSM88TFzAs", "3aQXaB4PU_A", "aLLmy_lvWks", "JupYk_YSPJs",//32
        "JupYk_YSPJs", "UB4AG8EyHmw", "RCWkvwz7DoU", "RCWkvwz7DoU", "nrLo5QCCfCc", "nrLo5QCCfCc", "ANue9qDFg90", "fmlmN1XQ5g4", "fmlmN1XQ5g4", "mgBCOVR1hqw",//42
        "oDdkytliOqE", "3y0GaQkYxP0", "I1BEYlZVp6A", "HE5IBnWYEq4", "xxgxVU1NsNc", "X3YrlBmjWrY", "SIWoynO5z9Q", "MJao9o7ROs0", "-koP10y1qZI", "-koP10y1qZI",//52
        "-dcgaJJQ_fk", "uj001FhllVU", "XU0wJ0OTopU", "0KzyEgkq7zw", "3hT2H0mMHNQ", "3hT2H0mMHNQ", "ykiASus9kmg", "wdln9qWYloU", "wdln9qWYloU", "QbIrd6onJwQ",//62
        "QbIrd6onJwQ", "jDwoBqPH0jk", "XULOKw4E4P4", "LjucH2nN6_s", "LjucH2nN6_s", "XnlhMyDDFV0", "XnlhMyDDFV0", "BxadYODEuFM", "G0EdB5vwmJY", "G0EdB5vwmJY",//72
        "68OHtR-77yA", "68OHtR-77yA", "p6M6bHmFLEM", "p6M6bHmFLEM", "uEc5hrgIYx4", "uEc5hrgIYx4", "YqOqM79McYY", "zaongQlYTto", "zaongQlYTto", "VQyOwm5hmHw",//82
        "v1KltmDT8TE", "eqVMAPM00DM", "1Pik2RuIQZk", "1Pik2RuIQZk", "468_XJhn_mg", "468_XJhn_mg"//88
    };

    /**
     * For action1 through action65 the array position is the action id minus one. For example,
     * action1 reads position 0 and action65 reads position 64.
     */
    public static final YogaAction action1 = new YogaAction(1, R.string.action_1_title, R.string.action_1_desc, R.string.action_1_desc_local, new int[]{R.drawable.action_1_1}, R.drawable.muscle_0, false, videoIds[0]);
    public static final YogaAction action2 = new YogaAction(2, R.string.action_2_title, R.string.action_2_desc, R.string.action_2_desc_local, new int[]{R.drawable.action_2_1}, R.drawable.muscle_0, false, videoIds[1]);
    public static final YogaAction action3 = new YogaAction(3, R.string.action_3_title, R.string.action_3_desc, R.string.action_3_desc_local, new int[]{R.drawable.action_3_1}, R.drawable.muscle_0, false, videoIds[2]);
    public static final YogaAction action4 = new YogaAction(4, R.string.action_4_title, R.string.action_4_desc, R.string.action_4_desc_local, new int[]{R.drawable.action_4_1}, R.drawable.muscle_0, false, videoIds[3]);
    public static final YogaAction action5 = new YogaAction(5, R.string.action_5_title, R.string.action_5_desc, R.string.action_5_desc_local, new int[]{R.drawable.action_5_1}, R.drawable.muscle_0, false, videoIds[4]);
    public static final YogaAction action6 = new YogaAction(6, R.string.action_6_title, R.string.action_6_desc, R.string.action_6_desc_local, new int[]{R.drawable.action_6_1}, R.drawable.muscle_0, false, videoIds[5]);
    public static final YogaAction action7 = new YogaAction(7, R.string.action_7_title, R.string.action_7_desc, R.string.action_7_desc_local, new int[]{R.drawable.action_7_1}, R.drawable.muscle_0, false, videoIds[6]);
    public static final YogaAction action8 = new YogaAction(8, R.string.action_8_title, R.string.action_8_desc, R.string.action_8_desc_local, new int[]{R.drawable.action_8_1}, R.drawable.muscle_0, false, videoIds[7]);
    /**
     * action9 is the first constant with two drawables and the dual flag set. The flag is a
     * separate argument from the array, so isDualImage reports the flag and not the array length.
     */
    public static final YogaAction action9 = new YogaAction(9, R.string.action_9_title, R.string.action_9_desc, R.string.action_9_desc_local, new int[]{R.drawable.action_9_1, R.drawable.action_9_2}, R.drawable.muscle_0, true, videoIds[8]);
    public static final YogaAction action10 = new YogaAction(10, R.string.action_10_title, R.string.action_10_desc, R.string.action_10_desc_local, new int[]{R.drawable.action_10_1}, R.drawable.muscle_0, false, videoIds[9]);
    public static final YogaAction action11 = new YogaAction(11, R.string.action_11_title, R.string.action_11_desc, R.string.action_11_desc_local, new int[]{R.drawable.action_11_1}, R.drawable.muscle_0, false, videoIds[10]);
    public static final YogaAction action12 = new YogaAction(12, R.string.action_12_title, R.string.action_12_desc, R.string.action_12_desc_local, new int[]{R.drawable.action_12_1}, R.drawable.muscle_0, false, videoIds[11]);
    public static final YogaAction action13 = new YogaAction(13, R.string.action_13_title, R.string.action_13_desc, R.string.action_13_desc_local, new int[]{R.drawable.action_13_1}, R.drawable.muscle_0, false, videoIds[12]);
    public static final YogaAction action14 = new YogaAction(14, R.string.action_14_title, R.string.action_14_desc, R.string.action_14_desc_local, new int[]{R.drawable.action_14_1}, R.drawable.muscle_0, false, videoIds[13]);
    public static final YogaAction action15 = new YogaAction(15, R.string.action_15_title, R.string.action_15_desc, R.string.action_15_desc_local, new int[]{R.drawable.action_15_1}, R.drawable.muscle_0, false, videoIds[14]);
    public static final YogaAction action16 = new YogaAction(16, R.string.action_16_title, R.string.action_16_desc, R.string.action_16_desc_local, new int[]{R.drawable.action_16_1}, R.drawable.muscle_0, false, videoIds[15]);
    public static final YogaAction action17 = new YogaAction(17, R.string.action_17_title, R.string.action_17_desc, R.string.action_17_desc_local, new int[]{R.drawable.action_17_1}, R.drawable.muscle_0, false, videoIds[16]);
    public static final YogaAction action18 = new YogaAction(18, R.string.action_18_title, R.string.action_18_desc, R.string.action_18_desc_local, new int[]{R.drawable.action_18_1}, R.drawable.muscle_0, false, videoIds[17]);
    public static final YogaAction action19 = new YogaAction(19, R.string.action_19_title, R.string.action_19_desc, R.string.action_19_desc_local, new int[]{R.drawable.action_19_1}, R.drawable.muscle_0, false, videoIds[18]);
    public static final YogaAction action20 = new YogaAction(20, R.string.action_20_title, R.string.action_20_desc, R.string.action_20_desc_local, new int[]{R.drawable.action_20_1}, R.drawable.muscle_0, false, videoIds[19]);
    public static final YogaAction action21 = new YogaAction(21, R.string.action_21_title, R.string.action_21_desc, R.string.action_21_desc_local, new int[]{R.drawable.action_21_1}, R.drawable.muscle_0, false, videoIds[20]);
    public static final YogaAction action22 = new YogaAction(22, R.string.action_22_title, R.string.action_22_desc, R.string.action_22_desc_local, new int[]{R.drawable.action_22_1}, R.drawable.muscle_0, false, videoIds[21]);
    public static final YogaAction action23 = new YogaAction(23, R.string.action_23_title, R.string.action_23_desc, R.string.action_23_desc_local, new int[]{R.drawable.action_23_1}, R.drawable.muscle_0, false, videoIds[22]);
    public static final YogaAction action24 = new YogaAction(24, R.string.action_24_title, R.string.action_24_desc, R.string.action_24_desc_local, new int[]{R.drawable.action_24_1}, R.drawable.muscle_0, false, videoIds[23]);
    public static final YogaAction action25 = new YogaAction(25, R.string.action_25_title, R.string.action_25_desc, R.string.action_25_desc_local, new int[]{R.drawable.action_25_1}, R.drawable.muscle_0, false, videoIds[24]);
    public static final YogaAction action26 = new YogaAction(26, R.string.action_26_title, R.string.action_26_desc, R.string.action_26_desc_local, new int[]{R.drawable.action_26_1}, R.drawable.muscle_0, false, videoIds[25]);
    public static final YogaAction action27 = new YogaAction(27, R.string.action_27_title, R.string.action_27_desc, R.string.action_27_desc_local, new int[]{R.drawable.action_27_1}, R.drawable.muscle_0, false, videoIds[26]);
    public static final YogaAction action28 = new YogaAction(28, R.string.action_28_title, R.string.action_28_desc, R.string.action_28_desc_local, new int[]{R.drawable.action_28_1}, R.drawable.muscle_0, false, videoIds[27]);
    public static final YogaAction action29 = new YogaAction(29, R.string.action_29_title, R.string.action_29_desc, R.string.action_29_desc_local, new int[]{R.drawable.action_29_1}, R.drawable.muscle_0, false, videoIds[28]);
    public static final YogaAction action30 = new YogaAction(30, R.string.action_30_title, R.string.action_30_desc, R.string.action_30_desc_local, new int[]{R.drawable.action_30_1}, R.drawable.muscle_0, false, videoIds[29]);
    public static final YogaAction action31 = new YogaAction(31, R.string.action_31_title, R.string.action_31_desc, R.string.action_31_desc_local, new int[]{R.drawable.action_31_1}, R.drawable.muscle_0, false, videoIds[30]);
    public static final YogaAction action32 = new YogaAction(32, R.string.action_32_title, R.string.action_32_desc, R.string.action_32_desc_local, new int[]{R.drawable.action_32_1}, R.drawable.muscle_0, false, videoIds[31]);
    public static final YogaAction action33 = new YogaAction(33, R.string.action_33_title, R.string.action_33_desc, R.string.action_33_desc_local, new int[]{R.drawable.action_33_1}, R.drawable.muscle_0, false, videoIds[32]);
    public static final YogaAction action34 = new YogaAction(34, R.string.action_34_title, R.string.action_34_desc, R.string.action_34_desc_local, new int[]{R.drawable.action_34_1}, R.drawable.muscle_0, false, videoIds[33]);
    public static final YogaAction action35 = new YogaAction(35, R.string.action_35_title, R.string.action_35_desc, R.string.action_35_desc_local, new int[]{R.drawable.action_35_1}, R.drawable.muscle_0, false, videoIds[34]);
    public static final YogaAction action36 = new YogaAction(36, R.string.action_36_title, R.string.action_36_desc, R.string.action_36_desc_local, new int[]{R.drawable.action_36_1}, R.drawable.muscle_0, false, videoIds[35]);
    public static final YogaAction action37 = new YogaAction(37, R.string.action_37_title, R.string.action_37_desc, R.string.action_37_desc_local, new int[]{R.drawable.action_37_1}, R.drawable.muscle_0, false, videoIds[36]);
    public static final YogaAction action38 = new YogaAction(38, R.string.action_38_title, R.string.action_38_desc, R.string.action_38_desc_local, new int[]{R.drawable.action_38_1}, R.drawable.muscle_0, false, videoIds[37]);
    public static final YogaAction action39 = new YogaAction(39, R.string.action_39_title, R.string.action_39_desc, R.string.action_39_desc_local, new int[]{R.drawable.action_39_1}, R.drawable.muscle_0, false, videoIds[38]);
    public static final YogaAction action40 = new YogaAction(40, R.string.action_40_title, R.string.action_40_desc, R.string.action_40_desc_local, new int[]{R.drawable.action_40_1}, R.drawable.muscle_0, false, videoIds[39]);
    public static final YogaAction action41 = new YogaAction(41, R.string.action_41_title, R.string.action_41_desc, R.string.action_41_desc_local, new int[]{R.drawable.action_41_1}, R.drawable.muscle_0, false, videoIds[40]);
    public static final YogaAction action42 = new YogaAction(42, R.string.action_42_title, R.string.action_42_desc, R.string.action_42_desc_local, new int[]{R.drawable.action_42_1}, R.drawable.muscle_0, false, videoIds[41]);
    public static final YogaAction action43 = new YogaAction(43, R.string.action_43_title, R.string.action_43_desc, R.string.action_43_desc_local, new int[]{R.drawable.action_43_1}, R.drawable.muscle_0, false, videoIds[42]);
    public static final YogaAction action44 = new YogaAction(44, R.string.action_44_title, R.string.action_44_desc, R.string.action_44_desc_local, new int[]{R.drawable.action_44_1}, R.drawable.muscle_0, false, videoIds[43]);
    public static final YogaAction action45 = new YogaAction(45, R.string.action_45_title, R.string.action_45_desc, R.string.action_45_desc_local, new int[]{R.drawable.action_45_1}, R.drawable.muscle_0, false, videoIds[44]);
    public static final YogaAction action46 = new YogaAction(46, R.string.action_46_title, R.string.action_46_desc, R.string.action_46_desc_local, new int[]{R.drawable.action_46_1}, R.drawable.muscle_0, false, videoIds[45]);
    public static final YogaAction action47 = new YogaAction(47, R.string.action_47_title, R.string.action_47_desc, R.string.action_47_desc_local, new int[]{R.drawable.action_47_1}, R.drawable.muscle_0, false, videoIds[46]);
    public static final YogaAction action48 = new YogaAction(48, R.string.action_48_title, R.string.action_48_desc, R.string.action_48_desc_local, new int[]{R.drawable.action_48_1}, R.drawable.muscle_0, false, videoIds[47]);
    public static final YogaAction action49 = new YogaAction(49, R.string.action_49_title, R.string.action_49_desc, R.string.action_49_desc_local, new int[]{R.drawable.action_49_1}, R.drawable.muscle_0, false, videoIds[48]);
    public static final YogaAction action50 = new YogaAction(50, R.string.action_50_title, R.string.action_50_desc, R.string.action_50_desc_local, new int[]{R.drawable.action_50_1}, R.drawable.muscle_0, false, videoIds[49]);
    public static final YogaAction action51 = new YogaAction(51, R.string.action_51_title, R.string.action_51_desc, R.string.action_51_desc_local, new int[]{R.drawable.action_51_1}, R.drawable.muscle_0, false, videoIds[50]);
    public static final YogaAction action52 = new YogaAction(52, R.string.action_52_title, R.string.action_52_desc, R.string.action_52_desc_local, new int[]{R.drawable.action_52_1}, R.drawable.muscle_0, false, videoIds[51]);
    public static final YogaAction action53 = new YogaAction(53, R.string.action_53_title, R.string.action_53_desc, R.string.action_53_desc_local, new int[]{R.drawable.action_53_1}, R.drawable.muscle_0, false, videoIds[52]);
    public static final YogaAction action54 = new YogaAction(54, R.string.action_54_title, R.string.action_54_desc, R.string.action_54_desc_local, new int[]{R.drawable.action_54_1}, R.drawable.muscle_0, false, videoIds[53]);
    public static final YogaAction action55 = new YogaAction(55, R.string.action_55_title, R.string.action_55_desc, R.string.action_55_desc_local, new int[]{R.drawable.action_55_1}, R.drawable.muscle_0, false, videoIds[54]);
    public static final YogaAction action56 = new YogaAction(56, R.string.action_56_title, R.string.action_56_desc, R.string.action_56_desc_local, new int[]{R.drawable.action_56_1}, R.drawable.muscle_0, true, videoIds[55]);
    public static final YogaAction action57 = new YogaAction(57, R.string.action_57_title, R.string.action_57_desc, R.string.action_57_desc_local, new int[]{R.drawable.action_57_1}, R.drawable.muscle_0, false, videoIds[56]);
    public static final YogaAction action58 = new YogaAction(58, R.string.action_58_title, R.string.action_58_desc, R.string.action_58_desc_local, new int[]{R.drawable.action_58_1}, R.drawable.muscle_0, false, videoIds[57]);
    public static final YogaAction action59 = new YogaAction(59, R.string.action_59_title, R.string.action_59_desc, R.string.action_59_desc_local, new int[]{R.drawable.action_59_1}, R.drawable.muscle_0, false, videoIds[58]);
    public static final YogaAction action60 = new YogaAction(60, R.string.action_60_title, R.string.action_60_desc, R.string.action_60_desc_local, new int[]{R.drawable.action_60_1}, R.drawable.muscle_0, false, videoIds[59]);
    public static final YogaAction action61 = new YogaAction(61, R.string.action_61_title, R.string.action_61_desc, R.string.action_61_desc_local, new int[]{R.drawable.action_61_1}, R.drawable.muscle_0, false, videoIds[60]);
    /**
     * From action62 on, image arrays reuse drawables named for lower action numbers instead of
     * having their own. This one uses action_6_1, and later constants use action_7_1, action_8_1
     * and action_9_1. Replacing one of those drawables changes the picture of every action that
     * lists it.
     */
    public static final YogaAction action62 = new YogaAction(62, R.string.action_62_title, R.string.action_62_desc, R.string.action_62_desc_local, new int[]{R.drawable.action_6_1}, R.drawable.muscle_0, false, videoIds[61]);
    public static final YogaAction action63 = new YogaAction(63, R.string.action_63_title, R.string.action_63_desc, R.string.action_63_desc_local, new int[]{R.drawable.action_6_1}, R.drawable.muscle_0, false, videoIds[62]);
    public static final YogaAction action64 = new YogaAction(64, R.string.action_64_title, R.string.action_64_desc, R.string.action_64_desc_local, new int[]{R.drawable.action_6_1}, R.drawable.muscle_0, false, videoIds[63]);
    /**
     * In action65 the dual flag comes with the same drawable listed twice, so both slots show one
     * picture. Many of the dual entries below follow this pattern.
     */
    public static final YogaAction action65 = new YogaAction(65, R.string.action_65_title, R.string.action_65_desc, R.string.action_65_desc_local, new int[]{R.drawable.action_6_1, R.drawable.action_6_1}, R.drawable.muscle_0, true, videoIds[64]);
    /**
     * action66 reads position 64, the same as action65, so both return one video id. From here on,
     * each constant reads position action id minus two.
     */
    public static final YogaAction action66 = new YogaAction(66, R.string.action_66_title, R.string.action_66_desc, R.string.action_66_desc_local, new int[]{R.drawable.action_6_1, R.drawable.action_6_1}, R.drawable.muscle_0, true, videoIds[64]);
    /**
     * action67 reads position 65 (67 minus 2). Inserting or removing an array entry before this
     * point would shift the video of every constant that follows.
     */
    public static final YogaAction action67 = new YogaAction(67, R.string.action_67_title, R.string.action_67_desc, R.string.action_67_desc_local, new int[]{R.drawable.action_6_1}, R.drawable.muscle_0, false, videoIds[65]);
    public static final YogaAction action68 = new YogaAction(68, R.string.action_68_title, R.string.action_68_desc, R.string.action_68_desc_local, new int[]{R.drawable.action_6_1, R.drawable.action_6_1}, R.drawable.muscle_0, true, videoIds[66]);
    public static final YogaAction action69 = new YogaAction(69, R.string.action_69_title, R.string.action_69_desc, R.string.action_69_desc_local, new int[]{R.drawable.action_6_1, R.drawable.action_6_1}, R.drawable.muscle_0, true, videoIds[67]);
    /**
     * action70 switches to the action_7_1 drawable for both slots and reads position 68 under the
     * minus-two rule.
     */
    public static final YogaAction action70 = new YogaAction(70, R.string.action_70_title, R.string.action_70_desc, R.string.action_70_desc_local, new int[]{R.drawable.action_7_1, R.drawable.action_7_1}, R.drawable.muscle_0, true, videoIds[68]);
    public static final YogaAction action71 = new YogaAction(71, R.string.action_71_title, R.string.action_71_desc, R.string.action_71_desc_local, new int[]{R.drawable.action_7_1, R.drawable.action_7_1}, R.drawable.muscle_0, true, videoIds[69]);
    /**
     * action72 has the flag cleared and a single drawable while its neighbours are dual. Dual
     * status is set constant by constant and does not follow a range of ids.
     */
    public static final YogaAction action72 = new YogaAction(72, R.string.action_72_title, R.string.action_72_desc, R.string.action_72_desc_local, new int[]{R.drawable.action_7_1}, R.drawable.muscle_0, false, videoIds[70]);
    public static final YogaAction action73 = new YogaAction(73, R.string.action_73_title, R.string.action_73_desc, R.string.action_73_desc_local, new int[]{R.drawable.action_7_1, R.drawable.action_7_1}, R.drawable.muscle_0, true, videoIds[71]);
    public static final YogaAction action74 = new YogaAction(74, R.string.action_74_title, R.string.action_74_desc, R.string.action_74_desc_local, new int[]{R.drawable.action_7_1, R.drawable.action_7_1}, R.drawable.muscle_0, true, videoIds[72]);

    static {
        // Video ids of actions 75 and 76, which have no action constants
        String videoId75 = videoIds[73];
        String videoId76 = videoIds[74];
    }

    /**
     * action77 reads position 75 (77 minus 2), so the minus-two rule holds across ids 75 and 76,
     * which have no constant.
     */
    public static final YogaAction action77 = new YogaAction(77, R.string.action_77_title, R.string.action_77_desc, R.string.action_77_desc_local, new int[]{R.drawable.action_7_1}, R.drawable.muscle_0, false, videoIds[75]);

    public static final YogaAction action78 = new YogaAction(78, R.string.action_78_title, R.string.action_78_desc, R.string.action_78_desc_local, new int[]{R.drawable.action_7_1}, R.drawable.muscle_0, false, videoIds[76]);

    static {
        // Video ids of actions 79 to 85, which have no action constants
        String videoId79 = videoIds[77];
        String videoId80 = videoIds[78];
        String videoId81 = videoIds[79];
        String videoId82 = videoIds[80];
        String videoId83 = videoIds[81];
        String videoId84 = videoIds[82];
        String videoId85 = videoIds[83];
    }

    /**
     * action86 reads position 84 (86 minus 2), just after positions 77 to 83 covered by the block
     * above, and switches to the action_8_1 drawable.
     */
    public static final YogaAction action86 = new YogaAction(86, R.string.action_86_title, R.string.action_86_desc, R.string.action_86_desc_local, new int[]{R.drawable.action_8_1}, R.drawable.muscle_0, false, videoIds[84]);

    public static final YogaAction action87 = new YogaAction(87, R.string.action_87_title, R.string.action_87_desc, R.string.action_87_desc_local, new int[]{R.drawable.action_8_1}, R.drawable.muscle_0, false, videoIds[85]);

    public static final YogaAction action88 = new YogaAction(88, R.string.action_88_title, R.string.action_88_desc, R.string.action_88_desc_local, new int[]{R.drawable.action_8_1}, R.drawable.muscle_0, false, videoIds[86]);

    public static final YogaAction action89 = new YogaAction(89, R.string.action_89_title, R.string.action_89_desc, R.string.action_89_desc_local, new int[]{R.drawable.action_8_1}, R.drawable.muscle_0, false, videoIds[87]);

    /**
     * action90 reads position 88, the last entry of the array. A new constant reading a higher
     * position would throw ArrayIndexOutOfBoundsException during class initialization. That
     * surfaces as ExceptionInInitializerError on first use of YogaAction, so the array has to grow
     * with the constants.
     */
    public static final YogaAction action90 = new YogaAction(90, R.string.action_90_title, R.string.action_90_desc, R.string.action_90_desc_local, new int[]{R.drawable.action_9_1}, R.drawable.muscle_0, false, videoIds[88]);

    /**
     * Set once by the constructor. Equal strings can appear on different constants, since the
     * array holds repeats and two constants can read the same position.
     */
    private String videoId;
    /**
     * Each constant here passes the number in its field name, from 1 to 90. Nothing checks that
     * ids are unique, so a new constant could repeat one unnoticed.
     */
    private int actionId;
    /**
     * Android drawable resource ids, held by reference. Every constant here passes one or two
     * entries.
     */
    private int[] imageIds;
    /**
     * A single drawable resource id. Every constant here passes muscle_0.
     */
    private int muscleImage;
    /**
     * Package-private, unlike the other fields. Classes in the same package can read or reassign
     * it directly without going through isDualImage, and a change shows on the shared constant for
     * every caller.
     */
    boolean dualImage;

    /**
     * Assigns the fields with no checks. A null imageIds or videoId is kept and later returned as
     * is. The imageIds array is stored without copying, so later writes by anyone holding that
     * array show through getImageIds.
     */
    public YogaAction(int actionId, int titleRes, int descRes, int descLoc, int[] imageIds, int muscleIds, boolean twoImages, String videoId) {
        this.actionId = actionId;
        this.imageIds = imageIds;
        this.muscleImage = muscleIds;
        this.dualImage = twoImages;
        this.videoId = videoId;
    }

    /**
     * Returns the id given at construction. This is not the array position the constant read: for
     * example, action67 returns 67 but took its video from position 65.
     */
    public int getActionId() {
        return actionId;
    }

    /**
     * Returns the string chosen at construction. Two constants may return equal strings, such as
     * action65 and action66, which both read position 64, or action5 and action6, whose positions
     * hold the same string.
     */
    public String getVideoId() {
        return videoId;
    }

    /**
     * Returns the stored array itself, not a copy. A caller that writes into it changes the shared
     * static constant for every later caller, because each constant exists once per loaded class.
     */
    public int[] getImageIds() {
        return imageIds;
    }

    /**
     * Returns the single muscle drawable id. For every constant defined here this is muscle_0, so
     * callers get the same image whichever action they ask about.
     */
    public int getMuscleImage() {
        return muscleImage;
    }

    /**
     * Reports the flag passed as twoImages. It is not computed from getImageIds().length, so the
     * number of pictures has to be read from the array itself.
     */
    public boolean isDualImage() {
        return dualImage;
    }
}
