/*
 * One entry of the sectioned standings list: either a group header with a title or a team item
 * with its classification row.
 */
package com.fennomex.gams.adapters;

import com.fennomex.gams.data.ClassificationRow;

public class StandingsRow {
    public static final int ITEM = 0;
    public static final int SECTION = 1;

    /**
     * Set by the constructor that was used and never changed afterwards: ITEM for a team row,
     * SECTION for a header.
     */
    public final int type;

    public int listPosition;
    public int sectionPosition;

    public String title = "";
    public ClassificationRow classification;

    public StandingsRow(ClassificationRow classification) {
        type = ITEM;
        title = "";
        this.classification = classification;
    }

    public StandingsRow(String secTitle) {
        this.type = SECTION;
        title = secTitle;
    }
}
