package com.sydatra.android.rygzdcg.ui.color;

/**
 * One picture of the colouring list; id is the picture's number.
 */
public class LiveItem {
    public int id;
    public String name;
    public int type;

    /**
     * Stores the three values as given; nothing is checked.
     */
    public LiveItem(int id, String name, int type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }
}
