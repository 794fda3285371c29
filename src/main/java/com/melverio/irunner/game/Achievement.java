package com.melverio.irunner.game;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Achievements, kept in SharedPreferences "achievements": per Type, "<name>_count" (the total
 * collected) and "<name>" (unlocked).
 */
public class Achievement {

    public enum Type {
        /** a run of 50 collected items without a lost one; counts every item */
        CollectAllItem,
        /** 200 food and energy potions in total */
        Energy,
        /** 10 suit items in total */
        Gift
    }

    private static final int[] GOALS = {50, 200, 10};

    private final SharedPreferences _prefs;
    /** collected in this run, per Type */
    private final int[] _run = new int[3];
    /** the part of _run already added to the stored totals */
    private final int[] _saved = new int[3];
    private final boolean[] _failed = new boolean[3];
    private boolean _cleanRun;

    public Achievement(Context context) {
        _prefs = context.getSharedPreferences("achievements", Context.MODE_PRIVATE);
    }

    public void addCollect(Type type) {
        _run[type.ordinal()]++;
        if (type != Type.CollectAllItem) {
            _run[0]++;
        }
        if (!_failed[0] && _run[0] >= GOALS[0]) {
            _cleanRun = true;
        }
    }

    /** Fails a per-run achievement for the rest of this run. */
    public void setAchieveFailed(Type type) {
        _failed[type.ordinal()] = true;
    }

    /** Adds what this run collected since the last save, and stores what is unlocked. */
    public void saveData() {
        SharedPreferences.Editor editor = _prefs.edit();
        for (Type t : Type.values()) {
            int i = t.ordinal();
            int total = _prefs.getInt(t.name() + "_count", 0) + _run[i] - _saved[i];
            _saved[i] = _run[i];
            boolean done = i == 0 ? _cleanRun : total >= GOALS[i];
            editor.putInt(t.name() + "_count", total);
            editor.putBoolean(t.name(), done || _prefs.getBoolean(t.name(), false));
        }
        editor.commit();
    }
}
