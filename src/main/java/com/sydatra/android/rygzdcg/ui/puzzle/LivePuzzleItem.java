package com.sydatra.android.rygzdcg.ui.puzzle;

/**
 * One level of the puzzle list; id is the level.
 */
public class LivePuzzleItem {
    public int id;
    public String name;
    public int type;

    /**
     * Stores the three values as given; nothing is checked.
     */
    public LivePuzzleItem(int id, String name, int type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }
}
