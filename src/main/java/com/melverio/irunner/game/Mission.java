/*
 * Sets up the targets of one run from Constants.GameMode and the stored progress, then tracks
 * them. addCount and setScore raise counts, foodLost resets the no-miss targets, and a target that
 * reaches its need stays finished. Game polls takeFinished to show the table and isComplete to end
 * a training run, and it calls save at the end, which stores progress only for a completed
 * training mission. A run holds at most three targets, filled in order by target.
 */
package com.melverio.irunner.game;

import android.content.Context;

import com.melverio.game.global.Constants;

/**
 * The goal of one run, from Constants.GameMode: a training mission (1), a quick-play stage with
 * three score stars (2) or the endless challenge (3).
 */
public class Mission {

    /** Target codes counted by addCount; SCORE is a normal stage's star. */
    static final int SCORE = 0;
    /**
     * Indexed by code - 10, so code 10 is food and code 16 is a hat.
     */
    private static final String[] NAMES = {"Food", "Energy", "Suit item", "Cloth", "Glove", "Shoe", "Hat"};

    /** Short labels of the training missions, for the select screen. */
    public static final String[] SHORT_DES = {"M1", "M2", "M3", "M4", "M5", "M6", "M7"};
    private static final String[] TITLES = {"First Steps", "Power Up", "Dress Up", "Clean Run",
        "Hat and Gloves", "Cloth and Shoes", "Marathon"};
    private static final String[] DESCRIBERS = {
        "Run along the steps and eat the food on your way.",
        "The green potions fill your energy up.",
        "Pick up the suit items floating over the steps.",
        "Jump and slide so that no food gets past you.",
        "Find a hat and a pair of gloves.",
        "Find a cloth and a pair of shoes.",
        "A long run for real runners."};
    /** Per mission, per target: code, count, 1 when it must be done without missing food. */
    private static final int[][] TARGETS = {
        {10, 20, 0},
        {10, 40, 0, 11, 1, 0},
        {12, 2, 0, 10, 60, 0},
        {10, 15, 1},
        {16, 1, 0, 14, 1, 0, 10, 80, 0},
        {13, 1, 0, 15, 1, 0, 11, 2, 0},
        {10, 150, 0, 12, 4, 0, 10, 30, 1}};
    /**
     * Suit-item rate per training mission, in the same per-thousand unit as suitrate.
     */
    private static final int[] SUITRATES = {10, 15, 40, 10, 50, 50, 25};

    public String title;
    public String describer;
    public String target1Des = "";
    public String target2Des = "";
    public String target3Des = "";
    public int targetNum;
    public boolean[] isTgtFin = new boolean[3];
    public boolean isEnergyMode;
    /** per thousand food items */
    public int suitrate = 15;
    public int energyrate = 15;

    private final Context _context;
    private int _index;
    private final int[] _code = new int[3];
    private final int[] _need = new int[3];
    private final int[] _count = new int[3];
    private final boolean[] _clean = new boolean[3];
    private boolean _newFin;

    public Mission(Context context) {
        _context = context;
        if (Constants.GameMode == 1) {
            // Clamped, so stored progress past the last mission replays the last one.
            _index = Math.min(Preference.getMissionPro(context), SHORT_DES.length - 1);
            title = TITLES[_index];
            describer = DESCRIBERS[_index];
            suitrate = SUITRATES[_index];
            int[] t = TARGETS[_index];
            for (int i = 0; i < t.length; i += 3) {
                target(t[i], t[i + 1], t[i + 2] == 1);
            }
        } else if (Constants.GameMode == 2) {
            int stage = Math.min(Preference.getQuickplayPro(context), QuickPlayChoose.DES.length - 1);
            title = "Stage " + (stage + 1);
            describer = QuickPlayChoose.DES[stage];
            // The energy stage sets no targets, so it is never complete.
            if (stage == QuickPlayChoose.DES.length - 1) {
                isEnergyMode = true;
                suitrate = 5;
                energyrate = 60;
            } else {
                // Stars at 1, 2 and 3 times the copper score: stage 0 needs 500, 1000 and 1500,
                // and stage 9 needs 5000, 10000 and 15000.
                int copper = 500 + 500 * stage;
                for (int i = 1; i <= 3; i++) {
                    target(SCORE, copper * i, false);
                }
            }
        } else {
            // No targets here either: the run lasts until the energy is out.
            title = "Challenge";
            describer = "Run as far as you can before your energy is out.";
        }
    }

    private void target(int code, int need, boolean clean) {
        // At most three calls per Mission, since the arrays hold three targets and each TARGETS
        // row has at most three triples.
        int i = targetNum++;
        _code[i] = code;
        _need[i] = need;
        _clean[i] = clean;
        // For example, {10, 15, 1} reads "Collect 15 x Food without missing food".
        String des = code == SCORE ? "Score " + need : "Collect " + need + " x " + NAMES[code - 10]
                + (clean ? " without missing food" : "");
        if (i == 0) {
            target1Des = des;
        } else if (i == 1) {
            target2Des = des;
        } else {
            target3Des = des;
        }
    }

    /** The target with its count so far, e.g. "Food 12/30". */
    public String getShortTargetDes(int i) {
        if (i >= targetNum) {
            return "";
        }
        String name = _code[i] == SCORE ? "Score" : NAMES[_code[i] - 10];
        // The count is capped for display: score 1200 against a need of 1000 shows "Score
        // 1000/1000".
        return name + " " + Math.min(_count[i], _need[i]) + "/" + _need[i];
    }

    public void addCount(int code) {
        for (int i = 0; i < targetNum; i++) {
            // Every matching unfinished target counts, so in the last mission one food raises both
            // food targets.
            if (_code[i] == code && !isTgtFin[i]) {
                count(i, _count[i] + 1);
            }
        }
    }

    /** A missed item restarts the targets that ask for no missing food. */
    public void foodLost() {
        for (int i = 0; i < targetNum; i++) {
            if (_clean[i] && !isTgtFin[i]) {
                // Only the count restarts; a target that is already finished is not undone.
                _count[i] = 0;
            }
        }
    }

    void setScore(long score) {
        for (int i = 0; i < targetNum; i++) {
            if (_code[i] == SCORE && !isTgtFin[i]) {
                // Clamped so that a long score above Integer.MAX_VALUE does not wrap negative in
                // the cast.
                count(i, (int) Math.min(score, Integer.MAX_VALUE));
            }
        }
    }

    private void count(int i, int value) {
        _count[i] = value;
        // isTgtFin is never cleared here and the callers skip finished targets, so the count
        // freezes at the value that finished it.
        if (value >= _need[i]) {
            isTgtFin[i] = true;
            _newFin = true;
        }
    }

    /** true once after a target was finished. */
    boolean takeFinished() {
        // Read and clear: several targets finishing before one poll are reported once.
        boolean fin = _newFin;
        _newFin = false;
        return fin;
    }

    /** Every target done (a run without targets is never complete). */
    public boolean isComplete() {
        for (int i = 0; i < targetNum; i++) {
            if (!isTgtFin[i]) {
                return false;
            }
        }
        return targetNum > 0;
    }

    /** Stores a completed training mission: the next mission, and the modes it unlocks. */
    void save() {
        if (Constants.GameMode != 1 || !isComplete()) {
            return;
        }
        // Completing the last mission keeps the progress on it.
        int progress = Math.min(_index + 1, SHORT_DES.length - 1);
        Preference.setMissionPro(_context, progress);
        int process = Preference.getProcess(_context);
        // Progress 2 or 3 raises the stored process to at least 1, and progress 4 or more raises
        // it to at least 2; max never lowers it.
        if (progress >= 4) {
            Preference.setProcess(_context, Math.max(process, 2));
        } else if (progress >= 2) {
            Preference.setProcess(_context, Math.max(process, 1));
        }
    }
}
