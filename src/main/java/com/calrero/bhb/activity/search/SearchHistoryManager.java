/*
 * Keeps an ordered list of search words in memory, oldest first, and mirrors it into
 * SharedPreferences as one comma-joined string under a key built from the current user id. A
 * single shared instance loads the stored string once, when it is created. Every method that
 * changes the list rewrites the whole string with a synchronous commit. destroy drops the
 * instance, so the next getInstance reads storage again, for example after the user id changes.
 */
package com.calrero.bhb.activity.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calrero.bhb.Global;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class SearchHistoryManager {
    private static SearchHistoryManager manager;
    private SharedPreferences sp;
    /**
     * Starts effectively unlimited, so nothing is evicted until setMaxLimits lowers it.
     */
    private int maxLimits = Integer.MAX_VALUE;
    private LinkedList<String> list = new LinkedList<>();

    private SearchHistoryManager(Context context) {
        sp = context.getSharedPreferences("SearchHistoryManager", Context.MODE_PRIVATE);
        initHistory();
    }

    public static SearchHistoryManager getInstance(Context context) {
        if (manager == null) {
            manager = new SearchHistoryManager(context);
        }
        return manager;
    }

    private void initHistory() {
        // A missing or empty stored value leaves the list empty instead of adding one blank word.
        String value = sp.getString("searchHistoryManager" + Global.getUserId(), "");
        if (!TextUtils.isEmpty(value)) {
            String[] arr = value.split(",");
            List<String> temp = Arrays.asList(arr);
            list.addAll(temp);
        }
    }

    /**
     * Trims from the front when shrinking, so the newest entries are kept and the oldest dropped,
     * as saveHistory evicts.
     */
    public void setMaxLimits(int maxLimits) {
        this.maxLimits = maxLimits;
        if (list.size() > maxLimits) {
            List<String> temps = new ArrayList<>();
            // Copies the last maxLimits entries; with 7 words and a limit of 5 it keeps indices 2
            // to 6.
            for (int i = list.size() - maxLimits; i < list.size(); i++) {
                temps.add(list.get(i));
            }
            list.clear();
            list.addAll(temps);
            save();
        }
    }

    public void saveHistory(String word) {
        // Saving a word that is already present moves it to the end, the newest position, instead
        // of storing it twice.
        if (list.contains(word)) {
            list.remove(word);
        }

        // Eviction only happens when the size equals the limit exactly, and it drops the oldest
        // word at index 0.
        if (list.size() == maxLimits) {
            list.remove(0);
        }

        list.add(word);

        save();
    }

    public List<String> getHistory() {
        // Returns a copy so callers can reorder it, as the presenter reverses it, without changing
        // the stored order.
        List<String> temps = new ArrayList<>();
        temps.addAll(list);
        return temps;
    }

    public void clearHistory() {
        list.clear();
        save();
    }

    public void delete(String word) {
        list.remove(word);
        save();
    }

    private void save() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i)).append(",");
        }
        if (builder.length() > 0) {
            // Drops the trailing comma, so the words a and b are stored as a,b.
            builder.delete(builder.length() - 1, builder.length());
        }
        sp.edit().putString("searchHistoryManager" + Global.getUserId(), builder.toString()).commit();
    }

    public static void destroy() {
        if (manager != null) {
            manager.list.clear();
            manager = null;
        }
    }
}
