package com.sydatra.android.rygzdcg.coloringlib.history;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class HistoryColoring {


    /**
     * maxHistorySave is static, so setMaxHistorySave changes the limit for every instance.
     */
    public HistoryColoring() {
    }

    /** список сейвов, где сейв - это битмап холста */
    private List<Bitmap> bitmapList = new ArrayList<>();

    /** максимум сохранений в массиве, который вернет канвас */
    private static int maxHistorySave = 5;

    public void setMaxHistorySave(int maxHistorySave) {
        HistoryColoring.maxHistorySave = maxHistorySave;
    }

    public int getMaxHistorySave() {
        return maxHistorySave;
    }

    /**
     * сохраняет битмап в Историю
     * @param currentBitmap - актуальный битмап
     */
    public void saveBitmapToHistory(Bitmap currentBitmap) {
        // Stores a mutable ARGB_8888 copy so later drawing on the caller's bitmap does not change
        // saved states.
        Bitmap copyOfCurrentBitmap  = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        boolean needAdd = true;
        if (bitmapList.size()>0) {
            Bitmap latestBitmap = bitmapList.get(bitmapList.size()-1);
            // Skips a save identical to the last one so that repeated saves without drawing do not
            // use up slots.
            if (copyOfCurrentBitmap.sameAs(latestBitmap)) {
                //рисование не было.
                needAdd = false;
            }
        }
        if (needAdd)
            bitmapList.add(copyOfCurrentBitmap);

        // Drops and recycles the oldest entry once over the limit; any reference to it returned
        // earlier by getFullHistory becomes unusable.
        if (bitmapList.size() > maxHistorySave ) {
            bitmapList.get(0).recycle();
            bitmapList.remove(0);
        }
    }

    /**
     * проверка наличия в списке более 1 сохранения
     * @return true если только 1 сохранение
     *         false если есть несколько сохранений
     */
    public boolean isSavesEmpty(){
        // True with exactly one save, meaning there is nothing earlier to go back to; an empty
        // list returns false.
        return bitmapList.size() == 1;
    }

    /**
     * очищает список от последнего сохранения
     */
    public void removeLastBitmapFromHistory() {
        // Removes without recycling, so the bitmap stays valid for whoever still holds it.
        if (bitmapList.size() != 0)
        bitmapList.remove(bitmapList.size()-1);
    }

    public boolean isHistoryFull(){
        return bitmapList.size() == maxHistorySave;
    }

    /**
     * New list, but it holds the same Bitmap objects as the history.
     */
    public ArrayList<Bitmap> getFullHistory() {
        ArrayList<Bitmap> output = new ArrayList<>();
        output.addAll(bitmapList);
        return output;
    }

    public Bitmap getFirstBitmapFromHistory() {
        // Throws IndexOutOfBoundsException if the history is empty.
        return bitmapList.get(0).copy(Bitmap.Config.ARGB_8888, true);
    }
}
