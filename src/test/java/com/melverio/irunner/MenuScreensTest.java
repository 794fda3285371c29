/*
 * Robolectric tests for the option and mode-selection screens. Before each test, shared state and
 * media are reset through Host. Each test opens a fresh activity with open, presses views with
 * click, and checks stored Preference values, static Constants and, through pic, the resource each
 * ImageView's bitmap was created from. The title player comes from the music helper in
 * CoverActivityTest.
 */
package com.melverio.irunner;

import static com.melverio.irunner.CoverActivityTest.music;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.api.scoreclient.R;
import com.melverio.game.global.Constants;
import com.melverio.game.sound.SoundManager;
import com.melverio.game.sound.SoundManagerFactory;
import com.melverio.irunner.game.Mission;
import com.melverio.irunner.game.Preference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land")
public class MenuScreensTest {

    /**
     * Application context, used to seed and read preferences.
     */
    private final Context c = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.reset();
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    private static int pic(Activity a, int id) {
        ImageView v = a.findViewById(id);
        // Assumes the ImageView holds a BitmapDrawable; any other drawable fails the cast.
        return shadowOf(((BitmapDrawable) v.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        Host.idle();
        // Null when the click started no activity.
        return shadowOf(a).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> k) {
        return Robolectric.buildActivity(k).setup().get();
    }

    @Test
    public void optionTogglesChangeTheirIconsAndSurviveARestart() {
        Activity a = open(OptionActivity.class);
        // Each toggle is pressed once, turning sound effects off, swapping the jump and slide
        // buttons and turning the background off.
        click(a, R.id.music_toggle);
        click(a, R.id.swap_btn);
        click(a, R.id.bg_btn);
        assertFalse(Preference.isSoundEffectEnable(c));
        assertTrue(Preference.getJSButton(c));
        assertFalse(Preference.getBGShow(c));
        // The flag is set back to true, so the second screen must load false from stored
        // preferences.
        Constants.IsShowBackGround = true;
        Activity b = open(OptionActivity.class);
        assertFalse(Constants.IsShowBackGround);
        // Both the toggled screen and the newly opened one must show the same icons.
        for (Activity x : new Activity[] {a, b}) {
            assertEquals(R.drawable.sound_off, pic(x, R.id.music_toggle));
            assertEquals(R.drawable.slide, pic(x, R.id.left_btn));
            assertEquals(R.drawable.jump, pic(x, R.id.right_btn));
            assertEquals(R.drawable.bg_off, pic(x, R.id.bg_btn));
        }
    }

    @Test
    public void soundOffStopsTheMusicAndSilencesEffects() throws Exception {
        Activity a = open(OptionActivity.class);
        SoundManager real = SoundManagerFactory.getInstance(a);
        // The pool belongs to the first manager, which stays referenced after the toggle makes the
        // factory return another instance.
        SoundPool pool = ReflectionHelpers.getField(real, "_pool");
        MediaPlayer title = music(a, "_title");
        assertTrue(title.isPlaying());
        click(a, R.id.music_toggle);
        assertFalse(title.isPlaying());
        // Turning sound off must make the factory return a different manager.
        assertNotSame(real, SoundManagerFactory.getInstance(a));
        click(a, R.id.swap_btn);
        // With sound off, neither the swap button's click sound nor a jump effect may reach the
        // old pool.
        real.playSoundEffect(SoundManager.Type.Jump1);
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.button_click));
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.jump1));
        // Turning sound on again shows the on icon, restarts the same title player and plays the
        // sound_of effect.
        click(a, R.id.music_toggle);
        assertEquals(R.drawable.sound_on, pic(a, R.id.music_toggle));
        assertTrue(title.isPlaying());
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sound_of));
    }

    @Test
    public void selectStartsTrainingAndKeepsLockedModesShut() {
        // Mission progress 1 shows the second short description and keeps normal and challenge
        // locked.
        Preference.setMissionPro(c, 1);
        Activity s = open(SelectActivity.class);
        assertEquals(Mission.SHORT_DES[1], ((TextView) s.findViewById(R.id.short_des)).getText().toString());
        assertEquals(R.drawable.normallock, pic(s, R.id.normal));
        assertEquals(R.drawable.challengelock, pic(s, R.id.challenge));
        // Locked buttons start nothing and leave the screen open.
        assertNull(click(s, R.id.normal));
        assertNull(click(s, R.id.challenge));
        assertFalse(s.isFinishing());
        // Mode 3 is set first, so the check below shows that training resets it to 1.
        Constants.GameMode = 3;
        Intent i = click(s, R.id.training);
        assertEquals(GameActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, Constants.GameMode);
        assertTrue(s.isFinishing());
    }

    @Test
    public void progressUnlocksNormalThenChallenge() {
        // Process 1 unlocks normal only, which sets mode 2 with a stage choice pending; process 2
        // also unlocks challenge, which sets mode 3.
        Preference.setProcess(c, 1);
        Activity s = open(SelectActivity.class);
        assertNull(click(s, R.id.challenge));
        assertEquals(R.drawable.challengelock, pic(s, R.id.challenge));
        assertNotNull(click(s, R.id.normal));
        assertEquals(2, Constants.GameMode);
        assertTrue(Constants.IsQuickplaySelect);
        Preference.setProcess(c, 2);
        assertNotNull(click(open(SelectActivity.class), R.id.challenge));
        assertEquals(3, Constants.GameMode);
    }

    @Test
    public void openingSelectCorrectsStoredProgress() {
        // Mission progress 6 and quickplay progress 9 are stored; opening the selection screen
        // must rewrite them as process 3 and quickplay progress 10.
        Preference.setMissionPro(c, 6);
        Preference.setQuickplayPro(c, 9);
        open(SelectActivity.class);
        assertEquals(3, Preference.getProcess(c));
        assertEquals(10, Preference.getQuickplayPro(c));
    }
}
