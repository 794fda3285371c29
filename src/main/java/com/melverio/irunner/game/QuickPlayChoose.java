package com.melverio.irunner.game;

import android.content.Context;

import com.melverio.game.global.Constants;

/**
 * The quick-play (normal mode) stages and the chooser's touch rule.
 */
public class QuickPlayChoose {

    private static final String HINT = "\nTouch left or right to change the stage, the middle to play.";

    /** One description per stage; the last one is the energy stage. */
    public static final String[] DES = {
        "Stage 1: a warm-up jog." + HINT,
        "Stage 2: the food starts to climb." + HINT,
        "Stage 3: jump for the high rows." + HINT,
        "Stage 4: a longer run." + HINT,
        "Stage 5: keep your energy up." + HINT,
        "Stage 6: the stars ask for more." + HINT,
        "Stage 7: halfway to the top." + HINT,
        "Stage 8: gold for good runners." + HINT,
        "Stage 9: a hard race." + HINT,
        "Stage 10: the last score stage." + HINT,
        "Energy stage: grab every potion!" + HINT,
    };

    /**
     * Left third: the previous stage, right third: the next one (both stored); the middle third
     * ends the choice. Each posts message 5 with the stage.
     */
    static void choose(Context context, Game game, float x, int width) {
        int stage = Math.min(Preference.getQuickplayPro(context), DES.length - 1);
        if (x < width / 3f || x >= width * 2 / 3f) {
            stage = x < width / 3f ? Math.max(0, stage - 1) : Math.min(DES.length - 1, stage + 1);
            Preference.setQuickplayPro(context, stage);
        } else {
            Constants.IsQuickplaySelect = false;
        }
        game.send(5, stage);
    }
}
