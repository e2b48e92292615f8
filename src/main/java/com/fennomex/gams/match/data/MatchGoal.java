/*
 * Holds one goal entry of a match; the two constants are the values defined for goalType.
 */
package com.fennomex.gams.match.data;

public class MatchGoal {
    public static final int GOAL_TYPE_NORMAL = 0;
    public static final int GOAL_TYPE_CONTRA = 1;

    public int goalType;
    public String playerName;
    public String playerRole;
    public String goalTime;
    public String teamKey;

}
