/*
 * Holds one games-list row: a section header with only title set, or a game row with only game
 * set, told apart by type.
 */
package com.fennomex.gams.adapters;

import com.fennomex.gams.data.Game;

public class GamesListRow {
	public static final int ITEM = 0;
	public static final int SECTION = 1;

	public final int type;
	public int sectionPosition;
	public int listPosition;
	public String title = "";
	public Game game;
	
	public GamesListRow(String title) {
		this.type = SECTION;
		this.title = title;
	}

	public GamesListRow(Game game) {
		this.type = ITEM;
		this.game = game;
	}
}
