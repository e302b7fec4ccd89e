/*
 * A callback with a single method that receives one string.
 */
package com.sydatra.android.rygzdcg.puzzle.levelselection;

public interface OnGVItemClickListener {
    void OnGVItemClick(String str);
}
