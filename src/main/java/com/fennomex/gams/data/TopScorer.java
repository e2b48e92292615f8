/*
 * Public-field record of one scorer: player details, goal count and team references.
 */
package com.fennomex.gams.data;

public class TopScorer {
	
	public Team team;
	
	public String name;
	public String teamKey;
	public String teamNameFromHtml;
	public int numberOfGoals;
	public String photo;
	public String position;
	public String playerType;
	
}
