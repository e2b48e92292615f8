/*
 * Public-field container for a championship's games, classification rows, top scorers and rounds,
 * with no logic of its own.
 */
package com.fennomex.gams.data;

import java.util.ArrayList;

public class Championship {

    public ArrayList<Game> gamesArray;
    public ArrayList<ClassificationRow> classificationsArray;
    public ArrayList<TopScorer> topScorersArray;
    public ArrayList<Round> rounds;
}
