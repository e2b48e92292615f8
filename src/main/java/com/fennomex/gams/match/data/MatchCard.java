/*
 * Holds one match card entry; the two constants are the values defined for cardType.
 */
package com.fennomex.gams.match.data;

public class MatchCard {
    public static final int CARD_TYPE_YELLOW = 0;
    public static final int CARD_TYPE_RED = 1;

    public String cardTime;
    public String playerName;
    public String playerRole;
    public String teamKey;
    public int cardType;
}
