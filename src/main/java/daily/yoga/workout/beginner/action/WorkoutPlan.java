/*
 * Defines thirty fixed workout stages as shared static plans. Each plan pairs an ordered array of
 * YogaAction entries with a parallel array of per-entry durations. Stages 4, 8, 12, 16, 20, 24 and
 * 28 carry null arrays. Every other stage ends with action27, which has the largest duration in
 * its plan. Callers work by index: durationAt reads the duration at an index, and formatTarget
 * combines it with the action at the same index to build a label. Both helpers rely on the two
 * arrays having equal length and on the plan not being one of the null stages.
 */
package daily.yoga.workout.beginner.action;

public class WorkoutPlan {

    /**
     * Stages 1 to 3 hold eight entries: a 60 opening, six entries of 50 and a closing 90 for
     * action27. Each duration belongs to the action at the same index. Adding or removing an
     * action here needs the matching change in the int array, or later indexes pair the wrong
     * values or run out of range.
     */
    public static final WorkoutPlan WORKOUT_STAGE_1 = new WorkoutPlan(1,
            new YogaAction[]{
                    YogaAction.action1,
                    YogaAction.action28,
                    YogaAction.action29,
                    YogaAction.action6,
                    YogaAction.action7,
                    YogaAction.action4,
                    YogaAction.action5,
                    YogaAction.action27
            },
            new int[]{
                    60, 50, 50, 50, 50, 50, 50, 90
            });

    /**
     * Uses the same 60, 50 and 90 duration pattern as stage 1 with a different action sequence,
     * again closing on action27.
     */
    public static final WorkoutPlan WORKOUT_STAGE_2 = new WorkoutPlan(2,
            new YogaAction[]{
                    YogaAction.action40,
                    YogaAction.action11,
                    YogaAction.action12,
                    YogaAction.action60,
                    YogaAction.action61,
                    YogaAction.action22,
                    YogaAction.action31,
                    YogaAction.action27
            },
            new int[]{
                    60, 50, 50, 50, 50, 50, 50, 90
            });

    public static final WorkoutPlan WORKOUT_STAGE_3 = new WorkoutPlan(3,
            new YogaAction[]{
                    YogaAction.action42,
                    YogaAction.action26,
                    YogaAction.action13,
                    YogaAction.action14,
                    YogaAction.action4,
                    YogaAction.action5,
                    YogaAction.action17,
                    YogaAction.action27
            },
            new int[]{
                    60, 50, 50, 50, 50, 50, 50, 90
            });

    /**
     * Stage 4 has no actions and no durations. Calling durationAt or formatTarget on this plan, or
     * indexing what its getters return, throws a NullPointerException, so callers must check for
     * null before indexing. Stages 8, 12, 16, 20, 24 and 28 are built the same way.
     */
    public static final WorkoutPlan WORKOUT_STAGE_4 = new WorkoutPlan(4, null, null);

    /**
     * Stages 5 to 7 grow to nine entries: 60, then seven entries of 50, then 90 for the closing
     * action27.
     */
    public static final WorkoutPlan WORKOUT_STAGE_5 = new WorkoutPlan(5,
            new YogaAction[]{
                    YogaAction.action23,
                    YogaAction.action34,
                    YogaAction.action15,
                    YogaAction.action16,
                    YogaAction.action39,
                    YogaAction.action59,
                    YogaAction.action49,
                    YogaAction.action50,
                    YogaAction.action27
            },
            new int[]{
                    60, 50, 50, 50, 50, 50, 50, 50, 90
            });

    public static final WorkoutPlan WORKOUT_STAGE_6 = new WorkoutPlan(6,
            new YogaAction[]{
                    YogaAction.action8,
                    YogaAction.action9,
                    YogaAction.action10,
                    YogaAction.action6,
                    YogaAction.action7,
                    YogaAction.action4,
                    YogaAction.action5,
                    YogaAction.action22,
                    YogaAction.action27
            },
            new int[]{
                    60, 50, 50, 50, 50, 50, 50, 50, 90
            });

    public static final WorkoutPlan WORKOUT_STAGE_7 = new WorkoutPlan(7,
            new YogaAction[]{
                    YogaAction.action34,
                    YogaAction.action47,
                    YogaAction.action48,
                    YogaAction.action13,
                    YogaAction.action14,
                    YogaAction.action49,
                    YogaAction.action50,
                    YogaAction.action51,
                    YogaAction.action27
            },
            new int[]{
                    60, 50, 50, 50, 50, 50, 50, 50, 90
            });

    /**
     * Null plan, built and handled the same way as stage 4.
     */
    public static final WorkoutPlan WORKOUT_STAGE_8 = new WorkoutPlan(8, null, null);

    /**
     * From stage 9 every entry but the last lasts 60, and stages 9 to 11 hold ten entries. The
     * closing action27 still gets 90.
     */
    public static final WorkoutPlan WORKOUT_STAGE_9 = new WorkoutPlan(9,
            new YogaAction[]{
                    YogaAction.action1,
                    YogaAction.action10,
                    YogaAction.action37,
                    YogaAction.action38,
                    YogaAction.action3,
                    YogaAction.action15,
                    YogaAction.action16,
                    YogaAction.action46,
                    YogaAction.action39,
                    YogaAction.action27
            },
            new int[]{
                    60, 60, 60, 60, 60, 60, 60, 60, 60, 90
            });

    public static final WorkoutPlan WORKOUT_STAGE_10 = new WorkoutPlan(10,
            new YogaAction[]{
                    YogaAction.action40,
                    YogaAction.action45,
                    YogaAction.action24,
                    YogaAction.action59,
                    YogaAction.action18,
                    YogaAction.action19,
                    YogaAction.action47,
                    YogaAction.action48,
                    YogaAction.action26,
                    YogaAction.action27
            },
            new int[]{
                    60, 60, 60, 60, 60, 60, 60, 60, 60, 90
            });

    public static final WorkoutPlan WORKOUT_STAGE_11 = new WorkoutPlan(11,
            new YogaAction[]{
                    YogaAction.action42,
                    YogaAction.action3,
                    YogaAction.action6,
                    YogaAction.action7,
                    YogaAction.action20,
                    YogaAction.action21,
                    YogaAction.action17,
                    YogaAction.action49,
                    YogaAction.action50,
                    YogaAction.action27
            },
            new int[]{
                    60, 60, 60, 60, 60, 60, 60, 60, 60, 90
            });

    /**
     * Null plan, built and handled the same way as stage 4.
     */
    public static final WorkoutPlan WORKOUT_STAGE_12 = new WorkoutPlan(12, null, null);

    /**
     * Stages 13 to 15 hold eleven entries: ten of 60 and a closing 90.
     */
    public static final WorkoutPlan WORKOUT_STAGE_13 = new WorkoutPlan(13,
            new YogaAction[]{
                    YogaAction.action45,
                    YogaAction.action28,
                    YogaAction.action29,
                    YogaAction.action10,
                    YogaAction.action11,
                    YogaAction.action12,
                    YogaAction.action60,
                    YogaAction.action61,
                    YogaAction.action43,
                    YogaAction.action46,
                    YogaAction.action27
            },
            new int[]{
                    60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 90
            });

    public static final WorkoutPlan WORKOUT_STAGE_14 = new WorkoutPlan(14,
            new YogaAction[]{
                    YogaAction.action2,
                    YogaAction.action9,
                    YogaAction.action17,
                    YogaAction.action4,
                    YogaAction.action5,
                    YogaAction.action13,
                    YogaAction.action14,
                    YogaAction.action45,
                    YogaAction.action22,
                    YogaAction.action44,
                    YogaAction.action27
            },
            new int[]{
                    60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 90
            });

    public static final WorkoutPlan WORKOUT_STAGE_15 = new WorkoutPlan(15,
            new YogaAction[]{
                    YogaAction.action8,
                    YogaAction.action26,
                    YogaAction.action30,
                    YogaAction.action20,
                    YogaAction.action21,
                    YogaAction.action4,
                    YogaAction.action5,
                    YogaAction.action25,
                    YogaAction.action52,
                    YogaAction.action59,
                    YogaAction.action27
            },
            new int[]{
                    60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 90
            });

    public static final WorkoutPlan WORKOUT_STAGE_16 = new WorkoutPlan(16, null, null);

    /**
     * From stage 17 the closing action27 rises to 120. Stages 17 to 19 hold twelve entries, so
     * index 11 is the last valid one.
     */
    public static final WorkoutPlan WORKOUT_STAGE_17 = new WorkoutPlan(17,
            new YogaAction[]{
                    YogaAction.action1,
                    YogaAction.action2,
                    YogaAction.action37,
                    YogaAction.action38,
                    YogaAction.action3,
                    YogaAction.action11,
                    YogaAction.action12,
                    YogaAction.action13,
                    YogaAction.action14,
                    YogaAction.action47,
                    YogaAction.action48,
                    YogaAction.action27
            },
            new int[]{
                    60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 120
            });

    public static final WorkoutPlan WORKOUT_STAGE_18 = new WorkoutPlan(18,
            new YogaAction[]{
                    YogaAction.action53,
                    YogaAction.action56,
                    YogaAction.action3,
                    YogaAction.action41,
                    YogaAction.action32,
                    YogaAction.action33,
                    YogaAction.action54,
                    YogaAction.action55,
                    YogaAction.action57,
                    YogaAction.action58,
                    YogaAction.action43,
                    YogaAction.action27
            },
            new int[]{
                    60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 120
            });

    public static final WorkoutPlan WORKOUT_STAGE_19 = new WorkoutPlan(19,
            new YogaAction[]{
                    YogaAction.action40,
                    YogaAction.action28,
                    YogaAction.action29,
                    YogaAction.action44,
                    YogaAction.action4,
                    YogaAction.action5,
                    YogaAction.action6,
                    YogaAction.action7,
                    YogaAction.action49,
                    YogaAction.action50,
                    YogaAction.action46,
                    YogaAction.action27
            },
            new int[]{
                    60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 120
            });

    public static final WorkoutPlan WORKOUT_STAGE_20 = new WorkoutPlan(20, null, null);

    /**
     * Stages 21 to 23 hold thirteen entries: twelve of 60 and a closing 120.
     */
    public static final WorkoutPlan WORKOUT_STAGE_21 = new WorkoutPlan(21,
            new YogaAction[]{
                    YogaAction.action56,
                    YogaAction.action26,
                    YogaAction.action17,
                    YogaAction.action59,
                    YogaAction.action24,
                    YogaAction.action11,
                    YogaAction.action12,
                    YogaAction.action13,
                    YogaAction.action14,
                    YogaAction.action15,
                    YogaAction.action16,
                    YogaAction.action43,
                    YogaAction.action27
            },
            new int[]{
                    60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 120
            });

    public static final WorkoutPlan WORKOUT_STAGE_22 = new WorkoutPlan(22,
            new YogaAction[]{
                    YogaAction.action1,
                    YogaAction.action23,
                    YogaAction.action9,
                    YogaAction.action10,
                    YogaAction.action20,
                    YogaAction.action21,
                    YogaAction.action54,
                    YogaAction.action55,
                    YogaAction.action57,
                    YogaAction.action58,
                    YogaAction.action35,
                    YogaAction.action36,
                    YogaAction.action27
            },
            new int[]{
                    60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 120
            });

    public static final WorkoutPlan WORKOUT_STAGE_23 = new WorkoutPlan(23,
            new YogaAction[]{
                    YogaAction.action53,
                    YogaAction.action3,
                    YogaAction.action4,
                    YogaAction.action5,
                    YogaAction.action6,
                    YogaAction.action7,
                    YogaAction.action15,
                    YogaAction.action16,
                    YogaAction.action25,
                    YogaAction.action24,
                    YogaAction.action46,
                    YogaAction.action43,
                    YogaAction.action27
            },
            new int[]{
                    60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 120
            });

    public static final WorkoutPlan WORKOUT_STAGE_24 = new WorkoutPlan(24, null, null);

    /**
     * Stages 25 to 27 hold fourteen entries: thirteen of 60 and a closing 120.
     */
    public static final WorkoutPlan WORKOUT_STAGE_25 = new WorkoutPlan(25,
            new YogaAction[]{
                    YogaAction.action40,
                    YogaAction.action28,
                    YogaAction.action29,
                    YogaAction.action60,
                    YogaAction.action61,
                    YogaAction.action11,
                    YogaAction.action12,
                    YogaAction.action4,
                    YogaAction.action5,
                    YogaAction.action32,
                    YogaAction.action33,
                    YogaAction.action43,
                    YogaAction.action31,
                    YogaAction.action27
            },
            new int[]{
                    60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 120
            });

    public static final WorkoutPlan WORKOUT_STAGE_26 = new WorkoutPlan(26,
            new YogaAction[]{
                    YogaAction.action34,
                    YogaAction.action26,
                    YogaAction.action17,
                    YogaAction.action57,
                    YogaAction.action58,
                    YogaAction.action54,
                    YogaAction.action55,
                    YogaAction.action49,
                    YogaAction.action50,
                    YogaAction.action44,
                    YogaAction.action51,
                    YogaAction.action52,
                    YogaAction.action59,
                    YogaAction.action27
            },
            new int[]{
                    60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 120
            });

    public static final WorkoutPlan WORKOUT_STAGE_27 = new WorkoutPlan(27,
            new YogaAction[]{
                    YogaAction.action45,
                    YogaAction.action44,
                    YogaAction.action37,
                    YogaAction.action38,
                    YogaAction.action3,
                    YogaAction.action41,
                    YogaAction.action4,
                    YogaAction.action5,
                    YogaAction.action6,
                    YogaAction.action7,
                    YogaAction.action15,
                    YogaAction.action16,
                    YogaAction.action17,
                    YogaAction.action27
            },
            new int[]{
                    60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 120
            });

    public static final WorkoutPlan WORKOUT_STAGE_28 = new WorkoutPlan(28, null, null);

    /**
     * Stages 29 and 30 are the longest plans, with fifteen entries each: fourteen of 60 and a
     * closing 120.
     */
    public static final WorkoutPlan WORKOUT_STAGE_29 = new WorkoutPlan(29,
            new YogaAction[]{
                    YogaAction.action23,
                    YogaAction.action39,
                    YogaAction.action59,
                    YogaAction.action28,
                    YogaAction.action29,
                    YogaAction.action30,
                    YogaAction.action47,
                    YogaAction.action48,
                    YogaAction.action49,
                    YogaAction.action50,
                    YogaAction.action57,
                    YogaAction.action58,
                    YogaAction.action32,
                    YogaAction.action33,
                    YogaAction.action27
            },
            new int[]{
                    60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 120
            });

    public static final WorkoutPlan WORKOUT_STAGE_30 = new WorkoutPlan(30,
            new YogaAction[]{
                    YogaAction.action1,
                    YogaAction.action60,
                    YogaAction.action61,
                    YogaAction.action4,
                    YogaAction.action5,
                    YogaAction.action6,
                    YogaAction.action7,
                    YogaAction.action11,
                    YogaAction.action12,
                    YogaAction.action13,
                    YogaAction.action14,
                    YogaAction.action15,
                    YogaAction.action16,
                    YogaAction.action26,
                    YogaAction.action27
            },
            new int[]{
                    60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 120
            });

    /**
     * Ordered actions of the stage. Index i here pairs with index i in durations. This is null for
     * the stages built without entries.
     */
    private YogaAction[] exercises;
    /**
     * Per-action values that formatTarget shows either after an "x" or before an "s", depending on
     * the action at the same index.
     */
    private int[] durations;
    /**
     * Stage number, 1 to 30 for the static plans, matching the number in each constant's name.
     */
    private int stage;

    /**
     * Stores both arrays as given, without copying them or checking their lengths. The static
     * plans therefore share their arrays with every caller of the getters, so writing into an
     * array returned by getExercises or getDurations changes that stage for every user of the
     * constant.
     */
    public WorkoutPlan(int stage, YogaAction[] exercises, int[] durations) {
        this.stage = stage;
        this.exercises = exercises;
        this.durations = durations;
    }

    /**
     * Plain index into the durations array. It throws ArrayIndexOutOfBoundsException when index is
     * negative or not below the plan's length, and NullPointerException for the null stages.
     * Example: durationAt(WORKOUT_STAGE_17, 11) returns 120, the last entry of that plan.
     */
    public static int durationAt(WorkoutPlan plan, int index) {
        return plan.getDurations()[index];
    }

    /**
     * Builds the target label for entry i. The number comes from durationAt and the style from the
     * action at the same index, so i must be valid in both arrays.
     */
    public static String formatTarget(WorkoutPlan plan, int i) {
        int duration = WorkoutPlan.durationAt(plan, i);
        // Dual-image actions put the number after an "x", and all others put an "s" after it. For
        // WORKOUT_STAGE_1 with i = 7, the duration is 90. The label is "x90" if action27 is
        // dual-image and "90s" otherwise.
        if (plan.getExercises()[i].isDualImage()) {
            return "x" + duration;
        } else {
            return duration + "s";
        }
    }

    public YogaAction[] getExercises() {
        return exercises;
    }

    public int getStage() {
        return stage;
    }

    /**
     * Returns the array the constructor received, not a copy. It is null for the stages with no
     * entries.
     */
    public int[] getDurations() {
        return durations;
    }
}
