/*
 * Holds a fixed catalogue of workouts as static ActionList objects, each pairing an id with an
 * array of YogaAction steps and a matching array of counts, built once when the class loads. The
 * numbered lists action1 to action74 come first, and the descriptive and cover names after them
 * point at those same objects rather than at copies. Screens read a step through the static
 * helpers: durationAt picks the count for an index, letting a debug value in the global
 * SharedPrefs replace it, and formatCount turns that count into a label by asking the step's
 * YogaAction whether it is dual-image. The only change after loading is applyTimes, which swaps a
 * new counts array into a shared object.
 */
package daily.yoga.workout.beginner.action;

import daily.yoga.workout.beginner.database.SharedPrefs;

/**
 * A numbered list of actions with one count per action, read by the same index: seconds for a
 * single-image action, repeats for a dual-image one. Same shape as WorkoutPlan. ActionRegistry
 * registers action1 to action74 by getId; ids 1 to 30 are the beginner plan days, the others the
 * special, challenge, top, course and library workouts. The named fields below are the same
 * objects under the names the screens use.
 */
public class ActionList {

    // The beginner 30-day plan. Every fourth day (4, 8, ..., 28) is a rest day with null
    // arrays, as in WorkoutPlan. Single-image poses run for the given seconds, dual-image poses
    // repeat the given number of times; the closing action27 runs longest.
    public static final ActionList action1 = new ActionList(1,
            new YogaAction[]{
                    YogaAction.action1, YogaAction.action40, YogaAction.action2, YogaAction.action28,
                    YogaAction.action29, YogaAction.action9, YogaAction.action27
            },
            new int[]{30, 30, 30, 30, 30, 8, 60});

    /**
     * Day 2 has seven steps, all at 30 except the closing YogaAction.action27 at 60. With no debug
     * value stored, durationAt(action2, 6) gives 60 and durationAt(action2, 0) gives 30.
     */
    public static final ActionList action2 = new ActionList(2,
            new YogaAction[]{
                    YogaAction.action1, YogaAction.action42, YogaAction.action4, YogaAction.action5,
                    YogaAction.action3, YogaAction.action10, YogaAction.action27
            },
            new int[]{30, 30, 30, 30, 30, 30, 60});

    /**
     * The non-rest days from 1 to 7 all hold seven actions. Index 7 on any of them is out of
     * range: durationAt throws ArrayIndexOutOfBoundsException when no debug value is stored, and
     * formatCount throws in any case.
     */
    public static final ActionList action3 = new ActionList(3,
            new YogaAction[]{
                    YogaAction.action40, YogaAction.action2, YogaAction.action6, YogaAction.action7,
                    YogaAction.action26, YogaAction.action44, YogaAction.action27
            },
            new int[]{30, 30, 30, 30, 30, 30, 60});

    /**
     * Rest day: getActions and getCounts both return null here. formatCount always throws
     * NullPointerException on it, and durationAt throws too unless a debug value is stored, so
     * callers have to test for null before they index.
     */
    public static final ActionList action4 = new ActionList(4, null, null);

    /**
     * Day 5: index 4, YogaAction.action9, gets 8 while its neighbours get 30. Wherever action9
     * appears in these lists, its count is between 8 and 20, well below the rest of its list.
     */
    public static final ActionList action5 = new ActionList(5,
            new YogaAction[]{
                    YogaAction.action1, YogaAction.action8, YogaAction.action13, YogaAction.action14,
                    YogaAction.action9, YogaAction.action17, YogaAction.action27
            },
            new int[]{30, 30, 30, 30, 8, 30, 60});

    /**
     * Every non-rest day from 1 to 15 ends with YogaAction.action27 at 60.
     */
    public static final ActionList action6 = new ActionList(6,
            new YogaAction[]{
                    YogaAction.action42, YogaAction.action15, YogaAction.action16, YogaAction.action3,
                    YogaAction.action10, YogaAction.action31, YogaAction.action27
            },
            new int[]{30, 30, 30, 30, 30, 30, 60});

    public static final ActionList action7 = new ActionList(7,
            new YogaAction[]{
                    YogaAction.action40, YogaAction.action11, YogaAction.action12, YogaAction.action22,
                    YogaAction.action26, YogaAction.action46, YogaAction.action27
            },
            new int[]{30, 30, 30, 30, 30, 30, 60});

    /**
     * A null pair marks a rest day by its data alone. Nothing in this class looks at the id to
     * decide whether a day is a rest day.
     */
    public static final ActionList action8 = new ActionList(8, null, null);

    /**
     * Days 9 to 15 hold eight actions each. Their ordinary count rises from 30 to 40, and the
     * closing YogaAction.action27 stays at 60.
     */
    public static final ActionList action9 = new ActionList(9,
            new YogaAction[]{
                    YogaAction.action1, YogaAction.action2, YogaAction.action4, YogaAction.action5,
                    YogaAction.action6, YogaAction.action7, YogaAction.action3, YogaAction.action27
            },
            new int[]{40, 40, 40, 40, 40, 40, 40, 60});

    /**
     * Day 10: index 4 is YogaAction.action9 at 10. So durationAt(action10, 4) returns 10, and
     * formatCount shows "x10" or "10s" depending on that action's isDualImage.
     */
    public static final ActionList action10 = new ActionList(10,
            new YogaAction[]{
                    YogaAction.action23, YogaAction.action8, YogaAction.action13, YogaAction.action14,
                    YogaAction.action9, YogaAction.action10, YogaAction.action44, YogaAction.action27
            },
            new int[]{40, 40, 40, 40, 10, 40, 40, 60});

    public static final ActionList action11 = new ActionList(11,
            new YogaAction[]{
                    YogaAction.action40, YogaAction.action11, YogaAction.action12, YogaAction.action15,
                    YogaAction.action16, YogaAction.action24, YogaAction.action17, YogaAction.action27
            },
            new int[]{40, 40, 40, 40, 40, 40, 40, 60});

    public static final ActionList action12 = new ActionList(12, null, null);

    public static final ActionList action13 = new ActionList(13,
            new YogaAction[]{
                    YogaAction.action42, YogaAction.action18, YogaAction.action19, YogaAction.action3,
                    YogaAction.action25, YogaAction.action26, YogaAction.action31, YogaAction.action27
            },
            new int[]{40, 40, 40, 40, 40, 40, 40, 60});

    public static final ActionList action14 = new ActionList(14,
            new YogaAction[]{
                    YogaAction.action34, YogaAction.action35, YogaAction.action36, YogaAction.action30,
                    YogaAction.action9, YogaAction.action22, YogaAction.action43, YogaAction.action27
            },
            new int[]{40, 40, 40, 40, 10, 40, 40, 60});

    public static final ActionList action15 = new ActionList(15,
            new YogaAction[]{
                    YogaAction.action1, YogaAction.action37, YogaAction.action38, YogaAction.action45,
                    YogaAction.action24, YogaAction.action10, YogaAction.action46, YogaAction.action27
            },
            new int[]{40, 40, 40, 40, 40, 40, 40, 60});

    public static final ActionList action16 = new ActionList(16, null, null);

    /**
     * Days 17 to 23 hold nine actions each, with ordinary counts at 50. The closing
     * YogaAction.action27 rises from 60 to 90, so durationAt(action17, 8) gives 90.
     */
    public static final ActionList action17 = new ActionList(17,
            new YogaAction[]{
                    YogaAction.action40, YogaAction.action2, YogaAction.action4, YogaAction.action5,
                    YogaAction.action6, YogaAction.action7, YogaAction.action3, YogaAction.action10,
                    YogaAction.action27
            },
            new int[]{50, 50, 50, 50, 50, 50, 50, 50, 90});

    public static final ActionList action18 = new ActionList(18,
            new YogaAction[]{
                    YogaAction.action53, YogaAction.action8, YogaAction.action11, YogaAction.action12,
                    YogaAction.action15, YogaAction.action16, YogaAction.action17, YogaAction.action44,
                    YogaAction.action27
            },
            new int[]{50, 50, 50, 50, 50, 50, 50, 50, 90});

    public static final ActionList action19 = new ActionList(19,
            new YogaAction[]{
                    YogaAction.action23, YogaAction.action13, YogaAction.action14, YogaAction.action57,
                    YogaAction.action58, YogaAction.action24, YogaAction.action25, YogaAction.action43,
                    YogaAction.action27
            },
            new int[]{50, 50, 50, 50, 50, 50, 50, 50, 90});

    public static final ActionList action20 = new ActionList(20, null, null);

    /**
     * Day 21 has two short entries among the 50s: index 0, YogaAction.action56, and index 5,
     * YogaAction.action9, both at 12.
     */
    public static final ActionList action21 = new ActionList(21,
            new YogaAction[]{
                    YogaAction.action56, YogaAction.action18, YogaAction.action19, YogaAction.action20,
                    YogaAction.action21, YogaAction.action9, YogaAction.action39, YogaAction.action46,
                    YogaAction.action27
            },
            new int[]{12, 50, 50, 50, 50, 12, 50, 50, 90});

    public static final ActionList action22 = new ActionList(22,
            new YogaAction[]{
                    YogaAction.action1, YogaAction.action37, YogaAction.action38, YogaAction.action54,
                    YogaAction.action55, YogaAction.action41, YogaAction.action59, YogaAction.action31,
                    YogaAction.action27
            },
            new int[]{50, 50, 50, 50, 50, 50, 50, 50, 90});

    public static final ActionList action23 = new ActionList(23,
            new YogaAction[]{
                    YogaAction.action45, YogaAction.action47, YogaAction.action48, YogaAction.action49,
                    YogaAction.action50, YogaAction.action22, YogaAction.action26, YogaAction.action30,
                    YogaAction.action27
            },
            new int[]{50, 50, 50, 50, 50, 50, 50, 50, 90});

    public static final ActionList action24 = new ActionList(24, null, null);

    /**
     * Days 25 to 30 hold ten actions each, at 50 per ordinary step and 90 for the closing
     * YogaAction.action27 at index 9.
     */
    public static final ActionList action25 = new ActionList(25,
            new YogaAction[]{
                    YogaAction.action40, YogaAction.action2, YogaAction.action60, YogaAction.action61,
                    YogaAction.action32, YogaAction.action33, YogaAction.action3, YogaAction.action10,
                    YogaAction.action17, YogaAction.action27
            },
            new int[]{50, 50, 50, 50, 50, 50, 50, 50, 50, 90});

    public static final ActionList action26 = new ActionList(26,
            new YogaAction[]{
                    YogaAction.action42, YogaAction.action6, YogaAction.action7, YogaAction.action18,
                    YogaAction.action19, YogaAction.action24, YogaAction.action41, YogaAction.action51,
                    YogaAction.action44, YogaAction.action27
            },
            new int[]{50, 50, 50, 50, 50, 50, 50, 50, 50, 90});

    public static final ActionList action27 = new ActionList(27,
            new YogaAction[]{
                    YogaAction.action34, YogaAction.action35, YogaAction.action36, YogaAction.action47,
                    YogaAction.action48, YogaAction.action52, YogaAction.action39, YogaAction.action43,
                    YogaAction.action46, YogaAction.action27
            },
            new int[]{50, 50, 50, 50, 50, 50, 50, 50, 50, 90});

    public static final ActionList action28 = new ActionList(28, null, null);

    /**
     * Day 29: index 7, YogaAction.action9, holds the only 12 in the list. A stored debug value
     * above 0 would replace it, and the 50s and the 90 as well, because durationAt then ignores
     * the index.
     */
    public static final ActionList action29 = new ActionList(29,
            new YogaAction[]{
                    YogaAction.action53, YogaAction.action4, YogaAction.action5, YogaAction.action11,
                    YogaAction.action12, YogaAction.action15, YogaAction.action16, YogaAction.action9,
                    YogaAction.action59, YogaAction.action27
            },
            new int[]{50, 50, 50, 50, 50, 50, 50, 12, 50, 90});

    /**
     * Day 30, the last plan id, opens with YogaAction.action56 at 12, as day 21 does.
     */
    public static final ActionList action30 = new ActionList(30,
            new YogaAction[]{
                    YogaAction.action56, YogaAction.action37, YogaAction.action38, YogaAction.action54,
                    YogaAction.action55, YogaAction.action20, YogaAction.action21, YogaAction.action25,
                    YogaAction.action44, YogaAction.action27
            },
            new int[]{12, 50, 50, 50, 50, 50, 50, 50, 50, 90});

    // Special workouts: the default day, the five yoga banners, leg workout and cardio.
    public static final ActionList action31 = new ActionList(31,
            new YogaAction[]{
                    YogaAction.action1, YogaAction.action40, YogaAction.action2, YogaAction.action3,
                    YogaAction.action10, YogaAction.action44, YogaAction.action27
            },
            new int[]{40, 40, 40, 40, 40, 40, 60});

    /**
     * This one object goes by three names: action32, fullBodyStretchDay and FULL_BODY. A change
     * made through applyTimes, or through the arrays the getters return, shows under all three.
     */
    public static final ActionList action32 = new ActionList(32,
            new YogaAction[]{
                    YogaAction.action40, YogaAction.action28, YogaAction.action29, YogaAction.action2,
                    YogaAction.action3, YogaAction.action13, YogaAction.action14, YogaAction.action10,
                    YogaAction.action44, YogaAction.action27
            },
            new int[]{40, 40, 40, 40, 40, 40, 40, 40, 40, 60});

    public static final ActionList action33 = new ActionList(33,
            new YogaAction[]{
                    YogaAction.action2, YogaAction.action30, YogaAction.action51, YogaAction.action47,
                    YogaAction.action48, YogaAction.action20, YogaAction.action21, YogaAction.action31,
                    YogaAction.action11, YogaAction.action12, YogaAction.action27
            },
            new int[]{40, 40, 40, 40, 40, 40, 40, 40, 40, 40, 60});

    /**
     * morningDay, and MORNING through it. Unlike the lists on either side, its last step is
     * YogaAction.action1 rather than action27, and index 2, YogaAction.action9, gets 10.
     */
    public static final ActionList action34 = new ActionList(34,
            new YogaAction[]{
                    YogaAction.action40, YogaAction.action2, YogaAction.action9, YogaAction.action3,
                    YogaAction.action10, YogaAction.action6, YogaAction.action7, YogaAction.action1
            },
            new int[]{40, 40, 10, 40, 40, 40, 40, 40});

    /**
     * bedtimeDay: every ordinary step runs 60 and the closing one 90, the highest counts among the
     * special workouts action31 to action38.
     */
    public static final ActionList action35 = new ActionList(35,
            new YogaAction[]{
                    YogaAction.action31, YogaAction.action30, YogaAction.action32, YogaAction.action33,
                    YogaAction.action43, YogaAction.action46, YogaAction.action44, YogaAction.action27
            },
            new int[]{60, 60, 60, 60, 60, 60, 60, 90});

    public static final ActionList action36 = new ActionList(36,
            new YogaAction[]{
                    YogaAction.action1, YogaAction.action15, YogaAction.action16, YogaAction.action54,
                    YogaAction.action55, YogaAction.action8, YogaAction.action4, YogaAction.action5,
                    YogaAction.action27
            },
            new int[]{40, 40, 40, 40, 40, 40, 40, 40, 60});

    /**
     * legWorkoutDay has ten steps and no closing YogaAction.action27. Its two 12s fall on
     * YogaAction.action65 and YogaAction.action66.
     */
    public static final ActionList action37 = new ActionList(37,
            new YogaAction[]{
                    YogaAction.action8, YogaAction.action65, YogaAction.action13, YogaAction.action14,
                    YogaAction.action6, YogaAction.action7, YogaAction.action66, YogaAction.action72,
                    YogaAction.action47, YogaAction.action48
            },
            new int[]{40, 12, 40, 40, 40, 40, 12, 40, 40, 40});

    /**
     * cardioDay has six steps: four at 12, with the first and last at 30.
     */
    public static final ActionList action38 = new ActionList(38,
            new YogaAction[]{
                    YogaAction.action67, YogaAction.action65, YogaAction.action56, YogaAction.action69,
                    YogaAction.action66, YogaAction.action62
            },
            new int[]{30, 12, 12, 12, 12, 30});

    // Challenges: plank (seconds), squat and push-up (repeats). Each holds one action, whose
    // count applyTimes replaces with the chosen target.
    public static final ActionList action39 = new ActionList(39,
            new YogaAction[]{
                    YogaAction.action62
            },
            new int[]{60});

    /**
     * secondChallenge: until applyTimes runs, durationAt(action40, 0) gives 15. After
     * applyTimes(new int[]{25}) it gives 25. Nothing in this class puts the 15 back.
     */
    public static final ActionList action40 = new ActionList(40,
            new YogaAction[]{
                    YogaAction.action65
            },
            new int[]{15});

    /**
     * thirdChallenge has the same shape as action40: one step, YogaAction.action68, with a default
     * of 15.
     */
    public static final ActionList action41 = new ActionList(41,
            new YogaAction[]{
                    YogaAction.action68
            },
            new int[]{15});

    // Top workouts.
    public static final ActionList action42 = new ActionList(42,
            new YogaAction[]{
                    YogaAction.action67, YogaAction.action72, YogaAction.action68, YogaAction.action22,
                    YogaAction.action65, YogaAction.action62, YogaAction.action63, YogaAction.action64
            },
            new int[]{30, 30, 12, 30, 12, 30, 30, 30});

    /**
     * TOP_WARMUP. action59 and action74 are separate objects built from mostly the same steps, so
     * a change to one of their arrays does not reach the others.
     */
    public static final ActionList action43 = new ActionList(43,
            new YogaAction[]{
                    YogaAction.action40, YogaAction.action28, YogaAction.action29, YogaAction.action9,
                    YogaAction.action42, YogaAction.action67, YogaAction.action2
            },
            new int[]{30, 30, 30, 10, 30, 30, 30});

    public static final ActionList action44 = new ActionList(44,
            new YogaAction[]{
                    YogaAction.action1, YogaAction.action40, YogaAction.action2, YogaAction.action4,
                    YogaAction.action5, YogaAction.action6, YogaAction.action7, YogaAction.action3,
                    YogaAction.action10, YogaAction.action27
            },
            new int[]{40, 40, 40, 40, 40, 40, 40, 40, 40, 60});

    /**
     * TOP_OFFICE: seven steps, all at 30. Its first five, YogaAction.action86 to action90, appear
     * in no other list here.
     */
    public static final ActionList action45 = new ActionList(45,
            new YogaAction[]{
                    YogaAction.action86, YogaAction.action87, YogaAction.action88, YogaAction.action89,
                    YogaAction.action90, YogaAction.action1, YogaAction.action42
            },
            new int[]{30, 30, 30, 30, 30, 30, 30});

    // Courses, by body part and level.
    public static final ActionList action46 = new ActionList(46,
            new YogaAction[]{
                    YogaAction.action22, YogaAction.action24, YogaAction.action62, YogaAction.action25,
                    YogaAction.action10, YogaAction.action43
            },
            new int[]{30, 30, 30, 30, 30, 30});

    /**
     * absCore, also reached as CORE: seven steps at 40.
     */
    public static final ActionList action47 = new ActionList(47,
            new YogaAction[]{
                    YogaAction.action62, YogaAction.action63, YogaAction.action64, YogaAction.action22,
                    YogaAction.action41, YogaAction.action24, YogaAction.action26
            },
            new int[]{40, 40, 40, 40, 40, 40, 40});

    public static final ActionList action48 = new ActionList(48,
            new YogaAction[]{
                    YogaAction.action67, YogaAction.action22, YogaAction.action62, YogaAction.action63,
                    YogaAction.action64, YogaAction.action41, YogaAction.action24, YogaAction.action25,
                    YogaAction.action10
            },
            new int[]{45, 45, 45, 45, 45, 45, 45, 45, 45});

    /**
     * absAdvanced1: eleven steps, all at 60.
     */
    public static final ActionList action49 = new ActionList(49,
            new YogaAction[]{
                    YogaAction.action67, YogaAction.action62, YogaAction.action22, YogaAction.action63,
                    YogaAction.action64, YogaAction.action41, YogaAction.action24, YogaAction.action77,
                    YogaAction.action78, YogaAction.action25, YogaAction.action59
            },
            new int[]{60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60});

    /**
     * legBeginner: index 5, YogaAction.action65, holds the only 10 among 30s.
     */
    public static final ActionList action50 = new ActionList(50,
            new YogaAction[]{
                    YogaAction.action8, YogaAction.action4, YogaAction.action5, YogaAction.action13,
                    YogaAction.action14, YogaAction.action65, YogaAction.action47, YogaAction.action48
            },
            new int[]{30, 30, 30, 30, 30, 10, 30, 30});

    public static final ActionList action51 = new ActionList(51,
            new YogaAction[]{
                    YogaAction.action8, YogaAction.action65, YogaAction.action6, YogaAction.action7,
                    YogaAction.action37, YogaAction.action38, YogaAction.action72, YogaAction.action15,
                    YogaAction.action16
            },
            new int[]{40, 12, 40, 40, 40, 40, 40, 40, 40});

    public static final ActionList action52 = new ActionList(52,
            new YogaAction[]{
                    YogaAction.action65, YogaAction.action66, YogaAction.action13, YogaAction.action14,
                    YogaAction.action37, YogaAction.action38, YogaAction.action72, YogaAction.action45,
                    YogaAction.action54, YogaAction.action55
            },
            new int[]{15, 15, 45, 45, 45, 45, 45, 45, 45, 45});

    /**
     * legAdvance1: 60 per step, except indexes 1 and 2 (YogaAction.action65 and action66), which
     * get 20.
     */
    public static final ActionList action53 = new ActionList(53,
            new YogaAction[]{
                    YogaAction.action67, YogaAction.action65, YogaAction.action66, YogaAction.action37,
                    YogaAction.action38, YogaAction.action6, YogaAction.action7, YogaAction.action72,
                    YogaAction.action57, YogaAction.action58, YogaAction.action45
            },
            new int[]{60, 20, 20, 60, 60, 60, 60, 60, 60, 60, 60});

    public static final ActionList action54 = new ActionList(54,
            new YogaAction[]{
                    YogaAction.action69, YogaAction.action24, YogaAction.action3, YogaAction.action49,
                    YogaAction.action50, YogaAction.action41
            },
            new int[]{10, 30, 30, 30, 30, 30});

    public static final ActionList action55 = new ActionList(55,
            new YogaAction[]{
                    YogaAction.action68, YogaAction.action69, YogaAction.action24, YogaAction.action62,
                    YogaAction.action3, YogaAction.action41, YogaAction.action63, YogaAction.action64
            },
            new int[]{12, 12, 40, 40, 40, 40, 40, 40});

    /**
     * armAdvanced1: the 20s at indexes 0 and 5 fall on YogaAction.action68 and action69. These two
     * also get short counts in action54, action55 and action71.
     */
    public static final ActionList action56 = new ActionList(56,
            new YogaAction[]{
                    YogaAction.action68, YogaAction.action62, YogaAction.action63, YogaAction.action64,
                    YogaAction.action41, YogaAction.action69, YogaAction.action24, YogaAction.action3,
                    YogaAction.action49, YogaAction.action50
            },
            new int[]{20, 60, 60, 60, 60, 20, 60, 60, 60, 60});

    public static final ActionList action57 = new ActionList(57,
            new YogaAction[]{
                    YogaAction.action1, YogaAction.action40, YogaAction.action2, YogaAction.action6,
                    YogaAction.action7, YogaAction.action3, YogaAction.action10, YogaAction.action26,
                    YogaAction.action27
            },
            new int[]{30, 30, 30, 30, 30, 30, 30, 30, 60});

    /**
     * yogaIntermediate1: twelve steps at 40 each, and 90 on the closing YogaAction.action27.
     */
    public static final ActionList action58 = new ActionList(58,
            new YogaAction[]{
                    YogaAction.action42, YogaAction.action4, YogaAction.action5, YogaAction.action11,
                    YogaAction.action12, YogaAction.action18, YogaAction.action19, YogaAction.action15,
                    YogaAction.action16, YogaAction.action39, YogaAction.action17, YogaAction.action27
            },
            new int[]{40, 40, 40, 40, 40, 40, 40, 40, 40, 40, 40, 90});

    public static final ActionList action59 = new ActionList(59,
            new YogaAction[]{
                    YogaAction.action40, YogaAction.action28, YogaAction.action29, YogaAction.action67,
                    YogaAction.action9, YogaAction.action42, YogaAction.action2
            },
            new int[]{30, 30, 30, 30, 10, 30, 30});

    /**
     * buttBeginner, also BUTT: five steps, with three short 10s between two 30s.
     */
    public static final ActionList action60 = new ActionList(60,
            new YogaAction[]{
                    YogaAction.action17, YogaAction.action65, YogaAction.action73, YogaAction.action74,
                    YogaAction.action25
            },
            new int[]{30, 10, 10, 10, 30});

    public static final ActionList action61 = new ActionList(61,
            new YogaAction[]{
                    YogaAction.action17, YogaAction.action66, YogaAction.action73, YogaAction.action74,
                    YogaAction.action70, YogaAction.action71, YogaAction.action20, YogaAction.action21
            },
            new int[]{40, 12, 12, 12, 12, 12, 40, 40});

    /**
     * buttAdvanced1: the six 20s come first, then four 60s.
     */
    public static final ActionList action62 = new ActionList(62,
            new YogaAction[]{
                    YogaAction.action65, YogaAction.action66, YogaAction.action73, YogaAction.action74,
                    YogaAction.action70, YogaAction.action71, YogaAction.action17, YogaAction.action77,
                    YogaAction.action78, YogaAction.action25
            },
            new int[]{20, 20, 20, 20, 20, 20, 60, 60, 60, 60});

    public static final ActionList action63 = new ActionList(63,
            new YogaAction[]{
                    YogaAction.action28, YogaAction.action29, YogaAction.action11, YogaAction.action12,
                    YogaAction.action32, YogaAction.action33, YogaAction.action26
            },
            new int[]{30, 30, 30, 30, 30, 30, 30});

    public static final ActionList action64 = new ActionList(64,
            new YogaAction[]{
                    YogaAction.action28, YogaAction.action29, YogaAction.action18, YogaAction.action19,
                    YogaAction.action60, YogaAction.action61, YogaAction.action35, YogaAction.action36,
                    YogaAction.action22
            },
            new int[]{40, 40, 40, 40, 40, 40, 40, 40, 40});

    /**
     * waistAdvanced1: eleven steps at 60.
     */
    public static final ActionList action65 = new ActionList(65,
            new YogaAction[]{
                    YogaAction.action63, YogaAction.action64, YogaAction.action57, YogaAction.action58,
                    YogaAction.action18, YogaAction.action19, YogaAction.action60, YogaAction.action61,
                    YogaAction.action22, YogaAction.action35, YogaAction.action36
            },
            new int[]{60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60});

    public static final ActionList action66 = new ActionList(66,
            new YogaAction[]{
                    YogaAction.action9, YogaAction.action26, YogaAction.action10, YogaAction.action44,
                    YogaAction.action46
            },
            new int[]{10, 30, 30, 30, 30});

    public static final ActionList action67 = new ActionList(67,
            new YogaAction[]{
                    YogaAction.action9, YogaAction.action25, YogaAction.action10, YogaAction.action77,
                    YogaAction.action78, YogaAction.action3, YogaAction.action32, YogaAction.action33,
                    YogaAction.action44
            },
            new int[]{12, 40, 40, 40, 40, 40, 40, 40, 40});

    /**
     * backAdvanced1: YogaAction.action9 gets 20 here, the highest count it has in any of these
     * lists.
     */
    public static final ActionList action68 = new ActionList(68,
            new YogaAction[]{
                    YogaAction.action9, YogaAction.action59, YogaAction.action25, YogaAction.action39,
                    YogaAction.action77, YogaAction.action78, YogaAction.action17, YogaAction.action52,
                    YogaAction.action35, YogaAction.action36
            },
            new int[]{20, 60, 60, 60, 60, 60, 60, 60, 60, 60});

    // Body-part libraries.
    public static final ActionList action69 = new ActionList(69,
            new YogaAction[]{
                    YogaAction.action22, YogaAction.action24, YogaAction.action62, YogaAction.action63,
                    YogaAction.action64, YogaAction.action67, YogaAction.action41, YogaAction.action25,
                    YogaAction.action10
            },
            new int[]{30, 30, 30, 30, 30, 30, 30, 30, 30});

    /**
     * LIBRARY_GLUTE, also GLUTE: ten steps. Indexes 1 to 6 get 10 and the others 30.
     */
    public static final ActionList action70 = new ActionList(70,
            new YogaAction[]{
                    YogaAction.action17, YogaAction.action65, YogaAction.action66, YogaAction.action73,
                    YogaAction.action74, YogaAction.action70, YogaAction.action71, YogaAction.action20,
                    YogaAction.action21, YogaAction.action25
            },
            new int[]{30, 10, 10, 10, 10, 10, 10, 30, 30, 30});

    public static final ActionList action71 = new ActionList(71,
            new YogaAction[]{
                    YogaAction.action68, YogaAction.action69, YogaAction.action24, YogaAction.action62,
                    YogaAction.action3, YogaAction.action41, YogaAction.action49, YogaAction.action50
            },
            new int[]{10, 10, 30, 30, 30, 30, 30, 30});

    /**
     * LIBRARY_LEG, also LEG: fourteen steps, the longest list here, so 13 is its last valid index.
     */
    public static final ActionList action72 = new ActionList(72,
            new YogaAction[]{
                    YogaAction.action8, YogaAction.action65, YogaAction.action66, YogaAction.action72,
                    YogaAction.action4, YogaAction.action5, YogaAction.action6, YogaAction.action7,
                    YogaAction.action13, YogaAction.action14, YogaAction.action37, YogaAction.action38,
                    YogaAction.action15, YogaAction.action16
            },
            new int[]{30, 10, 10, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30});

    /**
     * LIBRARY_CHEST, also CHEST: opens with YogaAction.action68 and action69 at 10 each, with the
     * rest at 30.
     */
    public static final ActionList action73 = new ActionList(73,
            new YogaAction[]{
                    YogaAction.action68, YogaAction.action69, YogaAction.action10, YogaAction.action39,
                    YogaAction.action59, YogaAction.action52, YogaAction.action54, YogaAction.action55,
                    YogaAction.action17
            },
            new int[]{10, 10, 30, 30, 30, 30, 30, 30, 30});

    // Morning warm-up, opened from the reminder.
    public static final ActionList action74 = new ActionList(74,
            new YogaAction[]{
                    YogaAction.action40, YogaAction.action28, YogaAction.action29, YogaAction.action9,
                    YogaAction.action42, YogaAction.action2, YogaAction.action1
            },
            new int[]{30, 30, 30, 10, 30, 30, 30});

    // Named workouts. Each is one of the numbered lists above, so ActionRegistry.getAction finds
    // it by its id.
    public static final ActionList defaultDay = action31;
    /**
     * Each name here is set from a numbered field declared above it, so it already holds that
     * object. Static fields initialize in textual order, so a name moved above its target would be
     * left null.
     */
    public static final ActionList fullBodyStretchDay = action32;
    public static final ActionList flexibleDay = action33;
    public static final ActionList morningDay = action34;
    public static final ActionList bedtimeDay = action35;
    public static final ActionList balanceDay = action36;
    public static final ActionList legWorkoutDay = action37;
    public static final ActionList cardioDay = action38;
    /**
     * firstChallenge, secondChallenge and thirdChallenge are the very objects action39, action40
     * and action41. A target set through applyTimes under one name is read under the other.
     */
    public static final ActionList firstChallenge = action39;
    public static final ActionList secondChallenge = action40;
    public static final ActionList thirdChallenge = action41;
    /**
     * The TOP_ names follow the same rule: TOP_SEVEN_MIN is the object action42, not a copy of it.
     */
    public static final ActionList TOP_SEVEN_MIN = action42;
    public static final ActionList TOP_WARMUP = action43;
    public static final ActionList TOP_YOGA = action44;
    public static final ActionList TOP_OFFICE = action45;
    public static final ActionList absBeginner = action46;
    public static final ActionList absCore = action47;
    public static final ActionList absIntermediate2 = action48;
    public static final ActionList absAdvanced1 = action49;
    public static final ActionList legBeginner = action50;
    public static final ActionList legIntermediate1 = action51;
    public static final ActionList legIntermediate2 = action52;
    public static final ActionList legAdvance1 = action53;
    public static final ActionList armBeginner = action54;
    public static final ActionList armIntermediate1 = action55;
    public static final ActionList armAdvanced1 = action56;
    public static final ActionList yogaBeginner = action57;
    public static final ActionList yogaIntermediate1 = action58;
    public static final ActionList warmup = action59;
    public static final ActionList buttBeginner = action60;
    public static final ActionList buttIntermediate1 = action61;
    public static final ActionList buttAdvanced1 = action62;
    public static final ActionList waistBeginner = action63;
    public static final ActionList waistIntermediate1 = action64;
    public static final ActionList waistAdvanced1 = action65;
    public static final ActionList backBeginner = action66;
    public static final ActionList backIntermediate1 = action67;
    public static final ActionList backAdvanced1 = action68;
    /**
     * LIBRARY_ABS to LIBRARY_CHEST are action69 to action73, in that order.
     */
    public static final ActionList LIBRARY_ABS = action69;
    public static final ActionList LIBRARY_GLUTE = action70;
    public static final ActionList LIBRARY_ARM = action71;
    public static final ActionList LIBRARY_LEG = action72;
    public static final ActionList LIBRARY_CHEST = action73;
    /**
     * MORNING_WARMUP is the last numbered list, and getId on it returns 74.
     */
    public static final ActionList MORNING_WARMUP = action74;

    // The same lists under the names of the course covers and of the library parts.
    public static final ActionList FULL_BODY = fullBodyStretchDay;
    /**
     * FLEXIBLE and the names after it resolve in two steps, for example FLEXIBLE to flexibleDay to
     * action33, and end on the same object. They rely on the named fields above already being set.
     */
    public static final ActionList FLEXIBLE = flexibleDay;
    public static final ActionList MORNING = morningDay;
    public static final ActionList BEDTIME = bedtimeDay;
    public static final ActionList BALANCE = balanceDay;
    public static final ActionList CORE = absCore;
    public static final ActionList WARMUP = warmup;
    public static final ActionList YOGA = yogaBeginner;
    public static final ActionList BUTT = buttBeginner;
    public static final ActionList WAIST = waistBeginner;
    public static final ActionList BACK = backBeginner;
    /**
     * ABS and LIBRARY_ABS are one object, so both give getId() 69. The same holds for GLUTE, ARM,
     * LEG and CHEST with their LIBRARY_ names.
     */
    public static final ActionList ABS = LIBRARY_ABS;
    public static final ActionList GLUTE = LIBRARY_GLUTE;
    public static final ActionList ARM = LIBRARY_ARM;
    public static final ActionList LEG = LIBRARY_LEG;
    public static final ActionList CHEST = LIBRARY_CHEST;

    /**
     * Assigned only in the constructor, then returned unchanged by getId, getDayId and getStage.
     */
    private int id;
    /**
     * Index i of this array is the step whose count sits at counts[i]. Only the constructor
     * assigns it.
     */
    private YogaAction[] actions;
    /**
     * Not fixed after construction: applyTimes replaces it. Readers always fetch it afresh through
     * getCounts, so they see the latest array.
     */
    private int[] counts;

    /**
     * Rest days pass null for both arrays. The arrays are kept by reference, like WorkoutPlan.
     */
    public ActionList(int id, YogaAction[] actions, int[] counts) {
        this.id = id;
        // Nothing ties the two arrays' lengths together. Readers index both with the same index,
        // so a counts array shorter than actions ends in ArrayIndexOutOfBoundsException in
        // durationAt.
        this.actions = actions;
        this.counts = counts;
    }

    /**
     * Returns counts[index], or the repeat count picked on DebugSetActionTimesActivity when one is
     * stored above 0 (0 resets); -1 (finish directly) gives 1, the shortest count a timer ends.
     * Throws NullPointerException on a rest day.
     */
    public static int durationAt(ActionList list, int index) {
        // Read from the global preferences on every call, with 0 when the key is absent. A change
        // made on the debug screen therefore applies to the next step without reloading any list.
        int debugTimes = SharedPrefs.getGlobalPreferences().getInt("debug_action_repeat_times", 0);
        // Only -1 has this meaning. Other negative values, such as -5, fail both tests and fall
        // through to counts[index].
        if (debugTimes == -1) {
            return 1;
        }
        // A stored 20 gives 20 for every index of every list, without reading the list at all. A
        // stored 0 gives the list's own value; for example, action2 at index 6 gives 60.
        return debugTimes > 0 ? debugTimes : list.getCounts()[index];
    }

    /**
     * Returns exactly durationAt(list, index), so the debug value and the null and range rules
     * apply unchanged.
     */
    public static int getRepeatCount(ActionList list, int index) {
        return durationAt(list, index);
    }

    /**
     * Same as durationAt. Whether the result means seconds or repeats depends on the step's
     * action, whatever the method name suggests.
     */
    public static int getActionCount(ActionList list, int index) {
        return durationAt(list, index);
    }

    /**
     * Dual-image actions show the count as repeats with an "x" prefix, all others as seconds:
     * 30 gives "x30" or "30s", as WorkoutPlan.formatTarget does.
     */
    public static String formatCount(ActionList list, int index) {
        // The count is taken before the action is read. On a rest day with no debug value,
        // durationAt throws first; with one stored, the getActions()[index] read below throws
        // instead.
        int count = durationAt(list, index);
        // The label style comes only from the YogaAction at this index, not from the list or the
        // count.
        if (list.getActions()[index].isDualImage()) {
            // A dual-image step with count 12 gives "x12".
            return "x" + count;
        } else {
            // Any other step with count 45 gives "45s".
            return count + "s";
        }
    }

    /**
     * Returns formatCount(list, index) unchanged.
     */
    public static String formatActionCount(ActionList list, int index) {
        return formatCount(list, index);
    }

    /**
     * Returns formatCount(list, index) unchanged.
     */
    public static String getCountText(ActionList list, int index) {
        return formatCount(list, index);
    }

    /**
     * Returns formatCount(list, index) unchanged, so a dual-image step still shows "x" repeats,
     * not seconds.
     */
    public static String getTimeText(ActionList list, int index) {
        return formatCount(list, index);
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the same id as getId; for example, 30 for action30.
     */
    public int getDayId() {
        return id;
    }

    /**
     * Also returns the id, so getStage on MORNING_WARMUP gives 74.
     */
    public int getStage() {
        return id;
    }

    /**
     * Returns the stored array itself, or null on a rest day.
     */
    public YogaAction[] getActions() {
        // The caller receives the live array, not a copy. Writing into it changes this shared
        // static list for every screen and every alias name.
        return actions;
    }

    /**
     * getItems, getExercises and getPoses all return the same live array as getActions.
     */
    public YogaAction[] getItems() {
        return actions;
    }

    public YogaAction[] getExercises() {
        return actions;
    }

    public YogaAction[] getPoses() {
        return actions;
    }

    /**
     * Returns the stored array itself, or null on a rest day.
     */
    public int[] getCounts() {
        // The caller receives the live array. Writing counts[i] changes what durationAt returns
        // for index i from then on, under every name of this list.
        return counts;
    }

    /**
     * getTimes, getStepCounts, getDurations and getRepCounts all return the same live array as
     * getCounts.
     */
    public int[] getTimes() {
        return counts;
    }

    public int[] getStepCounts() {
        return counts;
    }

    public int[] getDurations() {
        return counts;
    }

    public int[] getRepCounts() {
        return counts;
    }

    /**
     * Replaces the counts; a challenge sets its target.
     */
    public void applyTimes(int[] times) {
        // Keeps the caller's array by reference, so later writes into it show through. Its length
        // should match getActions(); a shorter one makes higher indexes throw in durationAt, and
        // null makes the list read like a rest day for counts.
        this.counts = times;
    }
}
