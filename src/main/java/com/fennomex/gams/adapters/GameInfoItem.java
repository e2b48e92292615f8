/*
 * Holds one entry of the game information list: either a section header carrying only a title, or
 * an event row with up to two images and several text slots on each team's side. The type field
 * tells the two apart and also serves as the list's view type.
 */
package com.fennomex.gams.adapters;

import android.graphics.drawable.Drawable;

public class GameInfoItem {
    public enum MoveType {
        MOVE_GOAL,
        MOVE_SUBSTITUTION,
        MOVE_CARD
    }

    /**
     * Used directly as view type ids, so both must stay below the adapter's view type count of 2.
     */
    public static final int ITEM = 0;
    public static final int SECTION = 1;

    public final int type;
    public int sectionPosition;
    public int listPosition;

    public String title;
    public MoveType moveType;

    public Drawable imageLeftUp;
    public String textLeftUp1;
    public String textLeftUp2;
    public Drawable imageLeftDown;
    public String textLeftDown1;
    public String textLeftDown2;
    public String textLeftBottom;

    public Drawable imageRightUp;
    public String textRightUp1;
    public String textRightUp2;
    public Drawable imageRightDown;
    public String textRightDown1;
    public String textRightDown2;
    public String textRightBottom;

    public GameInfoItem(MoveType moveType, Drawable imageLeftUp, String textLeftUp1, String textLeftUp2, Drawable imageLeftDown, String textLeftDown1, String textLeftDown2, String textLeftBottom, Drawable imageRightUp, String textRightUp1, String textRightUp2, Drawable imageRightDown, String textRightDown1, String textRightDown2, String textRightBottom) {
        this.type = ITEM;
        this.moveType = moveType;
        this.title = "";
        this.imageLeftUp = imageLeftUp;
        this.textLeftUp1 = textLeftUp1;
        this.textLeftUp2 = textLeftUp2;
        this.imageLeftDown = imageLeftDown;
        this.textLeftDown1 = textLeftDown1;
        this.textLeftDown2 = textLeftDown2;
        this.textLeftBottom = textLeftBottom;
        this.imageRightUp = imageRightUp;
        this.textRightUp1 = textRightUp1;
        this.textRightUp2 = textRightUp2;
        this.imageRightDown = imageRightDown;
        this.textRightDown1 = textRightDown1;
        this.textRightDown2 = textRightDown2;
        this.textRightBottom = textRightBottom;
    }

    /**
     * Section headers leave moveType and every image and text slot null, so isSubstitution returns
     * false for them.
     */
    public GameInfoItem(String title) {
        this.type = SECTION;
        this.title = title;
    }

    public Boolean isSubstitution() {
        return moveType == MoveType.MOVE_SUBSTITUTION;
    }
}
