/*
 * Robolectric tests that drive GameActivity through whole runs in training (mode 1), normal (mode
 * 2) and challenge (mode 3) without a GL thread. open sets the static Constants.GameMode before
 * building the activity and then brings the GL surface up through Host. Host.frames calls
 * onDrawFrame directly and moves the game's time mark back, so each frame advances 20 ms of game
 * time, and Host.touch sends a down and an up at a chosen x. start draws frames until the loading
 * text reads "Touch to start" and then touches to begin. Tests end a run either by playing frames
 * with no touch (playToTheEnd) or by draining energy (endRun), then check the views, the static
 * Constants flags and private game fields read by reflection.
 */
package com.melverio.irunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melverio.api.scoreclient.R;
import com.melverio.api.scoreclient.ui.AchievementListActivity;
import com.melverio.api.scoreclient.widget.UsernameEdit;
import com.melverio.game.global.Constants;
import com.melverio.irunner.game.Achievement;
import com.melverio.irunner.game.Boy;
import com.melverio.irunner.game.Game;
import com.melverio.irunner.game.Preference;
import com.melverio.irunner.game.QuickPlayChoose;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land")
public class GameActivityTest {

    /**
     * Drives lifecycle calls such as pause and resume on the activity under test; each open call
     * replaces it together with _a.
     */
    private ActivityController<GameActivity> _controller;
    private GameActivity _a;

    @Before
    public void setUp() {
        // Same reset as the cover tests: static flags and the sound manager start fresh, and media
        // reports a 3000 ms track.
        Host.reset();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    private void open(int mode) {
        // The mode is read from this static field during setup, so it must be set before
        // buildActivity.
        Constants.GameMode = mode;
        _controller = Robolectric.buildActivity(GameActivity.class).setup();
        _a = _controller.get();
        // Creates and sizes the surface at 480x320 before any frame is drawn.
        Host.surface(_a._glView);
    }

    private String text(int id) {
        return ((TextView) _a.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return _a.findViewById(id).getVisibility();
    }

    private void click(int id) {
        _a.findViewById(id).performClick();
        Host.idle();
    }

    private void back() {
        // Only the key-down back event is sent, straight to onKeyDown, then posted work is
        // drained.
        _a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.idle();
    }

    /** Frames until the textures are loaded, then the touch that starts the run. */
    private Game start() {
        // The loop gives up after 200 frames, 4 s of game time, so a stalled load fails at the
        // assertion below instead of looping forever.
        for (int i = 0; i < 200 && !text(R.id.loading_bar).equals("Touch to start"); i++) {
            Host.frames(_a._glView, 1);
        }
        assertEquals("Touch to start", text(R.id.loading_bar));
        // x 240 is mid-screen on the 480-wide surface.
        Host.touch(_a, 240);
        assertFalse(_a._game._isLoading);
        return _a._game;
    }

    /** Frames with no touch: the run ends by energy out within 120 s of game time. */
    private void playToTheEnd() {
        // Steps 50 frames at a time, up to 6000 frames or 120 s of game time at 20 ms each,
        // stopping as soon as the run is over.
        for (int i = 0; i < 6000 && !Constants.IsGameOver; i += 50) {
            Host.frames(_a._glView, 50);
        }
        assertTrue(Constants.IsGameOver);
        assertTrue(_a._game._live < 0);
        assertEquals(View.VISIBLE, visibility(R.id.game_over));
    }

    /** Energy out: the run ends at the next frame. */
    private void endRun() {
        // Taking 100 energy away ends the run; two frames let the game notice it and the activity
        // show the game-over panel.
        _a._game.energyUp(-100);
        Host.frames(_a._glView, 2);
        assertTrue(Constants.IsGameOver);
        assertEquals(View.VISIBLE, visibility(R.id.game_over));
    }

    @Test
    public void trainingRunLoadsStartsAndCollects() {
        open(1);
        assertEquals("First Steps", text(R.id.title));
        assertEquals(_a._game.getMission().target1Des, text(R.id.target1));
        assertTrue(text(R.id.loading_bar).startsWith("Loading"));
        assertEquals(View.VISIBLE, visibility(R.id.mission));
        Game game = start();
        assertEquals(View.GONE, visibility(R.id.mission));
        // Up to 300 frames, 6 s of game time, are drawn until the score first rises.
        for (int i = 0; i < 300 && game._gamescore == 0; i++) {
            Host.frames(_a._glView, 1);
        }
        assertTrue(game._gamepoint > 0);
        assertTrue(game._gamescore > 0);
        // boy returns the live rect, so later reads of it see the boy's current position.
        RectF boy = boy(game);
        float ground = boy.bottom;
        // A touch on the left half at x 100 must move the boy's bottom past the ground value
        // within 8 frames.
        Host.touch(_a, 100);
        Host.frames(_a._glView, 8);
        assertTrue(boy.bottom > ground);
        Host.frames(_a._glView, 40);
        // After 40 more frames the top is recorded; a right-half touch at x 400 must bring the
        // bottom back to ground within 2 frames with a top below the recorded one.
        float top = boy.top;
        Host.touch(_a, 400);
        Host.frames(_a._glView, 2);
        assertEquals(ground, boy.bottom, 0.01);
        assertTrue(boy.top < top);
    }

    @Test
    public void backPausesWithTheTargetTableAndATouchResumes() throws Exception {
        open(1);
        Game game = start();
        Host.frames(_a._glView, 3);
        // Back during play pauses the run instead of leaving and shows the table of mission
        // targets.
        back();
        assertTrue(game.isPaused());
        assertEquals(View.VISIBLE, visibility(R.id.target_table));
        assertEquals(game.getMission().getShortTargetDes(0), text(R.id.tabletgt1));
        // Three frames while paused must leave the points unchanged.
        float point = game._gamepoint;
        Host.frames(_a._glView, 3);
        assertEquals(point, game._gamepoint, 0);
        Host.touch(_a, 240);
        assertFalse(game.isPaused());
        assertEquals(View.GONE, visibility(R.id.target_table));
        assertFalse(_a.isFinishing());
        MediaPlayer music = CoverActivityTest.music(_a, "_game");
        assertTrue(music.isPlaying());
        // Pausing the activity stops the game music; resuming leaves the game paused until a
        // touch, which starts the music again.
        _controller.pause();
        assertFalse(music.isPlaying());
        _controller.resume();
        assertTrue(game.isPaused());
        Host.touch(_a, 240);
        assertTrue(music.isPlaying());
    }

    @Test
    public void backWhileLoadingOrChoosingAStageLeaves() {
        open(1);
        // Back while textures are still loading finishes the activity.
        back();
        assertTrue(_a.isFinishing());
        // In normal mode with a stage choice pending, back also finishes and clears the choice
        // flag.
        Constants.IsQuickplaySelect = true;
        open(2);
        Host.frames(_a._glView, 2);
        back();
        assertTrue(_a.isFinishing());
        assertFalse(Constants.IsQuickplaySelect);
    }

    @Test
    public void gameOverOffersRetryAndMenu() {
        // Normal mode with stored quickplay progress 9 must end with retry and menu shown and
        // neither next nor submit.
        Preference.setQuickplayPro(RuntimeEnvironment.getApplication(), 9);
        open(2);
        start();
        playToTheEnd();
        assertEquals(String.valueOf(Constants.Score), text(R.id.your_score));
        assertEquals(View.VISIBLE, visibility(R.id.retry));
        assertEquals(View.VISIBLE, visibility(R.id.menu));
        assertEquals(View.GONE, visibility(R.id.next));
        assertEquals(View.GONE, visibility(R.id.submit));
        // One finished run leaves the activity's counter at 1.
        assertEquals(1, _a.counter);
        // The sound manager's private pool is read to check that the game-over effect was played.
        SoundPool pool = ReflectionHelpers.getField(GameActivity._soundMng, "_pool");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.game_over));
        Game old = _a._game;
        // Retry must build a new Game and return to the mission panel without leaving the
        // activity.
        click(R.id.retry);
        assertFalse(Constants.IsGameOver);
        assertNotSame(old, _a._game);
        assertEquals(View.VISIBLE, visibility(R.id.mission));
        assertEquals(View.GONE, visibility(R.id.game_over));
        start();
        endRun();
        // The shared text is the final score, sent with the same picture file as the cover's
        // share.
        click(R.id.share);
        Intent chooser = shadowOf(_a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(String.valueOf(Constants.Score), send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("sharePic.jpg"));
        // Menu opens the selection screen and finishes the game activity.
        click(R.id.menu);
        assertEquals(SelectActivity.class.getName(),
                shadowOf(_a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(_a.isFinishing());
    }

    @Test
    public void completedMissionOffersTheNextOne() {
        open(1);
        Game game = start();
        // Twenty calls of 10 add 200 to the mission count, which must complete the first mission
        // within two frames.
        for (int i = 0; i < 20; i++) {
            game.getMission().addCount(10);
        }
        Host.frames(_a._glView, 2);
        assertTrue(Constants.IsComplete);
        // Completion stores mission progress 1 and offers next instead of retry.
        assertEquals(1, Preference.getMissionPro(_a));
        assertEquals(View.VISIBLE, visibility(R.id.next));
        assertEquals(View.GONE, visibility(R.id.retry));
        // Next loads the following mission, titled Power Up, back on the mission panel.
        click(R.id.next);
        assertEquals("Power Up", text(R.id.title));
        assertEquals(View.VISIBLE, visibility(R.id.mission));
        assertEquals(View.GONE, visibility(R.id.game_over));
    }

    @Test
    public void normalModeChoosesAStageThenPlaysForStars() {
        // With the choice flag set, normal mode opens on the stage chooser showing the first stage
        // description.
        Constants.IsQuickplaySelect = true;
        open(2);
        assertEquals(View.VISIBLE, visibility(R.id.quick_des));
        assertEquals(View.GONE, visibility(R.id.mission));
        assertEquals(QuickPlayChoose.DES[0], text(R.id.quick_des));
        // A touch at x 450, near the right edge, moves to the second stage; a touch at x 240 picks
        // it and clears the flag.
        Host.touch(_a, 450);
        assertEquals(QuickPlayChoose.DES[1], text(R.id.quick_des));
        Host.touch(_a, 240);
        assertFalse(Constants.IsQuickplaySelect);
        assertEquals(View.VISIBLE, visibility(R.id.mission));
        assertEquals("Stage 2", text(R.id.title));
        // The third target flag must use the gold star picture.
        assertEquals(R.drawable.star_gold, shadowOf(_a.findViewById(R.id.tgtflag3).getBackground())
                .getCreatedFromResId());
        // Progress at the last stage index makes the next normal run an energy-mode mission that
        // ends with submit.
        Preference.setQuickplayPro(_a, QuickPlayChoose.DES.length - 1);
        open(2);
        assertTrue(_a._game.getMission().isEnergyMode);
        start();
        endRun();
        assertEquals(View.VISIBLE, visibility(R.id.submit));
        ((UsernameEdit) _a.findViewById(R.id.your_name)).setText(" Ann ");
        // The name is typed with spaces around it; the board must then hold a line with Ann, two
        // spaces and the score, and submitting finishes the activity.
        click(R.id.submit);
        assertTrue(_a.isFinishing());
        assertTrue(board().contains("Ann  " + Constants.Score));
    }

    /** The board the score button shows. */
    private String board() {
        // Clicking end_score shows the board in an alert dialog, and its message text is returned.
        click(R.id.end_score);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void challengeEndsWithSubmitAskingForAName() {
        open(3);
        // Challenge mode ends with the name field and score button shown and no menu button.
        assertEquals("Challenge", text(R.id.title));
        start();
        playToTheEnd();
        assertEquals(View.VISIBLE, visibility(R.id.your_name));
        assertEquals(View.VISIBLE, visibility(R.id.end_score));
        assertEquals(View.GONE, visibility(R.id.menu));
        // Submit with no name entered opens a dialog that asks for one.
        click(R.id.submit);
        Dialog askName = ShadowDialog.getLatestDialog();
        assertTrue(askName.isShowing());
        // A blank name keeps the activity open and puts no score on the board; a real name
        // finishes it and records the score.
        _a.OnSubmit("  ");
        assertFalse(_a.isFinishing());
        assertFalse(board().contains(String.valueOf(Constants.Score)));
        _a.OnSubmit("Bob");
        assertTrue(_a.isFinishing());
        assertTrue(board().contains("Bob  " + Constants.Score));
    }

    @Test
    public void collectedItemsAreSavedAsAchievements() {
        open(1);
        Game game = start();
        // Pausing saves collected items at once: one Gift gives CollectAllItem_count 1.
        game._achieve.addCollect(Achievement.Type.Gift);
        _controller.pause();
        SharedPreferences saved = _a.getSharedPreferences("achievements", 0);
        assertEquals(1, saved.getInt("CollectAllItem_count", 0));
        _controller.resume();
        // After resume the game stays paused until a touch.
        assertTrue(game.isPaused());
        Host.touch(_a, 240);
        game._achieve.addCollect(Achievement.Type.Energy);
        // Game over saves the Energy item as well, bringing the collect-all count to 2.
        endRun();
        assertEquals(1, saved.getInt("Energy_count", 0));
        assertEquals(2, saved.getInt("CollectAllItem_count", 0));
        click(R.id.achievement);
        Intent list = shadowOf(_a).getNextStartedActivity();
        // The started intent is fed to a real AchievementListActivity, whose text views must show
        // the Gift entry as locked with count 1.
        Activity shown = Robolectric.buildActivity(AchievementListActivity.class, list).setup().get();
        assertTrue(texts(shown.getWindow().getDecorView()).contains("Gift: locked (1)"));
    }

    /**
     * Gathers the text of every TextView under view, depth first, one per line; any other view
     * that is not a group adds an empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        // The instanceof check in the loop condition lets views that are not groups fall through
        // with no children read.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void recreatingKeepsTheModeAndPlaysAgain() {
        open(3);
        start();
        endRun();
        Bundle state = new Bundle();
        // State saved from an ended challenge run; GameMode is then set to 1, so the check below
        // shows the mode comes back from the bundle.
        _a.onSaveInstanceState(state);
        Constants.GameMode = 1;
        // The rebuilt activity must clear game over and show the mission panel again.
        _a = Robolectric.buildActivity(GameActivity.class).setup(state).get();
        assertEquals(3, Constants.GameMode);
        assertFalse(Constants.IsGameOver);
        assertEquals(View.GONE, visibility(R.id.game_over));
        assertEquals(View.VISIBLE, visibility(R.id.mission));
        // The new activity needs its own surface before start can draw frames.
        Host.surface(_a._glView);
        start();
    }

    private static RectF boy(Game game) {
        try {
            // The private _boy field is read by reflection; a missing field or an access error
            // fails the test as an AssertionError.
            Field field = Game.class.getDeclaredField("_boy");
            field.setAccessible(true);
            return ((Boy) field.get(game)).rect;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
