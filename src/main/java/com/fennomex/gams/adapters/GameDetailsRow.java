/*
 * Holds one row of the line-up list: either a header carrying only title, or a data row carrying
 * two left and two right texts. The field type, fixed by whichever constructor was used, tells
 * which.
 */
package com.fennomex.gams.adapters;

public class GameDetailsRow {
	public static final int ITEM = 0;
	public static final int SECTION = 1;

	public final int type;
	public int sectionPosition;
	public int listPosition;
	public String title = "";
	// ITEM data
	public String left1;
	public String left2;
	public String right1;
	public String right2 = "";
	
	public GameDetailsRow(String title) {
		this.type = SECTION;
		this.title = title;
	}

	public GameDetailsRow(String left1, String left2, String right1, String right2) {
		this.type = ITEM;
		this.left1 = left1;
		this.left2 = left2;
		this.right1 = right1;
		this.right2 = right2;
	}
}
