/*
 * Robolectric tests for the cover screen and the rating prompt, run on a 480x320 landscape
 * configuration. Before each test, shared static state is reset through Host, and every
 * MediaPlayer is made to report a 3000 ms track so music can play. The cover tests build a
 * CoverActivity and press its buttons with click, which drains the main looper before reading the
 * next started intent. The rating tests write a first-launch time into the "apprater" preferences,
 * call AppRater.app_launched directly and read back whatever alert dialog it showed. The static
 * music helper is also used by the other test classes to reach the sound manager's private
 * players.
 */
package com.melverio.irunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.melverio.api.scoreclient.R;
import com.melverio.api.scoreclient.ui.AchievementListActivity;
import com.melverio.game.sound.SoundManagerFactory;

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
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land")
public class CoverActivityTest {

    /**
     * Application context, used to read the "apprater" preferences that the cover screen and
     * AppRater write.
     */
    private final Context _app = RuntimeEnvironment.getApplication();

    /**
     * Host activity for AppRater calls; only the two rating tests set it, before launch is used.
     */
    private Activity _activity;

    @Before
    public void setUp() {
        // Static game flags and the shared sound manager outlive a test in one sandbox, so they
        // are reset first.
        Host.reset();
        // Every media source gets a 3000 ms duration and no preparation delay, so players can
        // prepare and report isPlaying.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** The player of a music track of the real sound manager ("_title" or "_game"). */
    static MediaPlayer music(Context context, String track) throws Exception {
        Object manager = SoundManagerFactory.getInstance(context);
        // The field is looked up by name on the concrete manager class; a manager class without it
        // makes getDeclaredField throw NoSuchFieldException.
        Field field = manager.getClass().getDeclaredField(track);
        field.setAccessible(true);
        return (MediaPlayer) field.get(manager);
    }

    private Intent click(CoverActivity cover, int id) {
        cover.findViewById(id).performClick();
        // Draining the main looper lets work posted by the click run before the started intent is
        // read; the result is null when the click started nothing.
        Host.idle();
        return shadowOf(cover).getNextStartedActivity();
    }

    @Test
    public void coverOpensWithItsButtonsAndTitleMusic() throws Exception {
        ActivityController<CoverActivity> controller = Robolectric.buildActivity(CoverActivity.class).setup();
        CoverActivity cover = controller.get();
        // All seven cover views, the more_new badge among them, must be visible after setup.
        for (int id : new int[] {R.id.play_game, R.id.more_games, R.id.score, R.id.share,
                R.id.achievement, R.id.option_btn, R.id.more_new}) {
            assertEquals(View.VISIBLE, cover.findViewById(id).getVisibility());
        }
        assertTrue(music(cover, "_title").isPlaying());
        // Pausing the activity must stop the title track.
        controller.pause();
        assertFalse(music(cover, "_title").isPlaying());
        // One setup must count as one launch in the rater's preferences.
        assertEquals(1, _app.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
    }

    @Test
    public void coverButtonsOpenTheirScreens() {
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
        assertEquals(SelectActivity.class.getName(), click(cover, R.id.play_game).getComponent().getClassName());
        assertEquals(OptionActivity.class.getName(), click(cover, R.id.option_btn).getComponent().getClassName());
        assertEquals(AchievementListActivity.class.getName(),
                click(cover, R.id.achievement).getComponent().getClassName());
        // The score button opens the store page for this package.
        assertEquals("market://details?id=com.melverio.irunner", click(cover, R.id.score).getDataString());
        Intent chooser = click(cover, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose stream URI must point at the shared picture
        // file.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("sharePic.jpg"));
    }

    @Test
    public void moreGamesHidesTheBadgeAndItsThirdCallAsksForARating() {
        // Most launches already count one call from onCreate: the 3rd call, not press, shows it.
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
        click(cover, R.id.more_games);
        assertEquals(View.GONE, cover.findViewById(R.id.more_new).getVisibility());
        // If onCreate counted no call, one more press brings the counter to 2, so the next press
        // is the third call either way.
        if (cover.counter < 2) {
            click(cover, R.id.more_games);
        }
        // With two calls counted, no dialog has been shown yet.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The third call must leave counter at 3 and show the rating dialog.
        click(cover, R.id.more_games);
        assertEquals(3, cover.counter);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void backAsksBeforeLeaving() {
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
        // Back must show the exit confirmation rather than finish at once.
        cover.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
        // The negative button keeps the activity open; the positive one below finishes it.
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(cover.isFinishing());
        cover.onBackPressed();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(cover.isFinishing());
    }

    /** Launches the app once, with the first launch the given days ago; the rate dialog shown, or null. */
    private AlertDialog launch(int daysAgo) {
        // Clears the last recorded dialog, so a null result means this launch showed none.
        ShadowAlertDialog.reset();
        // Example: daysAgo 2 stores now minus 172800000 ms minus one more second, so the elapsed
        // time is just past two whole days.
        _app.getSharedPreferences("apprater", 0).edit()
                .putLong("date_firstlaunch", System.currentTimeMillis() - daysAgo * 86400000L - 1000).commit();
        AppRater.app_launched(_activity);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        // Idling the looper afterwards lets the button's click handler and anything it posts run.
        dialog.getButton(button).performClick();
        Host.idle();
    }

    @Test
    public void rateDialogComesAfterThreeLaunchesAndTwoDays() {
        _activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first two launches are too few, and the third comes only one day after the first
        // launch; the fourth, at two days, must show the dialog.
        assertNull(launch(5));
        assertNull(launch(5));
        assertNull(launch(1));
        AlertDialog later = launch(2);
        assertNotNull(later);
        // The neutral button postpones the prompt, so the next launch shows it again.
        press(later, AlertDialog.BUTTON_NEUTRAL);
        // The positive button opens the store page; after that, even a launch nine days on shows
        // nothing.
        press(launch(2), AlertDialog.BUTTON_POSITIVE);
        Intent market = shadowOf(_activity).getNextStartedActivity();
        assertEquals("market://details?id=com.melverio.irunner", market.getDataString());
        assertNull(launch(9));
    }

    @Test
    public void neverStopsTheRateDialog() {
        // The third launch at three days shows the dialog, and its negative button stops every
        // later prompt.
        _activity = Robolectric.buildActivity(Activity.class).setup().get();
        launch(3);
        launch(3);
        press(launch(3), AlertDialog.BUTTON_NEGATIVE);
        assertNull(launch(3));
    }
}
