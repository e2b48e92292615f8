/*
 * Holds one substitution: outgoing and incoming player, its time and team key.
 */
package com.fennomex.gams.match.data;

public class MatchSubstitution {
    public String playerOut;
    public String playerIn;
    public String substitutionTime;
    public String teamKey;
}
