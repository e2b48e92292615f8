/*
 * Holds one person listed for a match; the four PLAYER_TYPE constants are the values defined for
 * playerType.
 */
package com.fennomex.gams.match.data;

public class MatchPlayer {
    public static final int PLAYER_TYPE_PLAYER = 0;
    public static final int PLAYER_TYPE_RESERVA = 1;
    public static final int PLAYER_TYPE_TECNICO = 2;
    public static final int PLAYER_TYPE_ARBITRO = 3;

    public String name;
    public String role;
    public int playerType;
    public String extra;
    public String teamKey;

}
