/*
 * Groups one match's players, goals, substitutions and cards with round, team keys, formations and
 * a link; lists start null until assigned.
 */
package com.fennomex.gams.match.data;

import java.util.ArrayList;

public class MatchSummary {
    public ArrayList<MatchPlayer> players;
    public ArrayList<MatchGoal> goals;
    public ArrayList<MatchSubstitution> substitutions;
    public ArrayList<MatchCard> cards;
    public int round;
    public String team1Key;
    public String team2Key;
    public String team1Formation;
    public String team2Formation;
    public String bestMomentsUrl;
}
