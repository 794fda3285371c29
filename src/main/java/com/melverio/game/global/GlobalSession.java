package com.melverio.game.global;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.melverio.game.layout.Screen;
import com.melverio.game.opengl.scale.BmpScaler;
import com.melverio.game.opengl.scale.CoordinateMapper;
import com.melverio.irunner.game.Preference;

/**
 * Start-up shared by every screen.
 */
public class GlobalSession {

    private GlobalSession() {
    }

    /**
     * Sets {@link Screen#CURRENT_SCREEN} from the display, updates the scalers and loads the
     * background option. An unsupported screen finishes the activity and gives false.
     */
    public static boolean init(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (!Screen.isSupported(dm.widthPixels, dm.heightPixels, true)) {
            activity.finish();
            return false;
        }
        BmpScaler.INSTANCE.updateScale();
        CoordinateMapper.INSTANCE.updateScale();
        Constants.IsShowBackGround = Preference.getBGShow(activity);
        return true;
    }
}
