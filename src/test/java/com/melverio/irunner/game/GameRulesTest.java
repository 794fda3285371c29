/*
 * Runs the game's rules inside Robolectric by driving a real Game, its Food, Mission, Achievement
 * and GameControl, and reading or writing their private state through reflection. setUp prepares
 * the activity, global session and sound manager that every Game built afterwards relies on.
 * game() must come before run, eat, touch or later, since all of them use g and the food arrays it
 * fetches. Frames advance through Host.step plus updateFrame, and the handler's messages are
 * gathered into a comma-joined string after Host.idle, so each test compares what the game
 * reported with the state it left.
 */
package com.melverio.irunner.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.melverio.api.scoreclient.R;
import com.melverio.game.global.Constants;
import com.melverio.game.global.GlobalSession;
import com.melverio.game.opengl.Bitmap;
import com.melverio.game.opengl.scale.ScaleType;
import com.melverio.game.sound.SoundManagerFactory;
import com.melverio.irunner.GameActivity;
import com.melverio.irunner.Host;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The qualifier gives a 480×320 dp landscape screen, which is the range of the touch x values used
 * below (0 to 479).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land")
public class GameRulesTest {

    /**
     * Holds each handler message as text: "over" for msg_game_over, "5:arg1" for what 5, otherwise
     * the number; run empties it after joining.
     */
    private final List<String> msgs = new ArrayList<>();
    private Activity a;
    private GLTextures t;
    private Game g;
    /**
     * These point at Food's own arrays, so writing x[0], y[0] or type[0] moves or changes a live
     * food item.
     */
    private float[] x, y;
    private int[] type;

    @Before
    public void setUp() {
        Host.reset();
        a = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalSession.init(a);
        // The sound manager is a static that GameActivity holds, set here before any Game exists.
        GameActivity._soundMng = SoundManagerFactory.getInstance(a);
    }

    private static Field field(Class<?> c, String n) throws Exception {
        // getDeclaredField only sees fields declared on c itself, and setAccessible allows reading
        // and writing private ones.
        Field f = c.getDeclaredField(n);
        f.setAccessible(true);
        return f;
    }

    private Game game() throws Exception {
        // Textures and Game are fresh on every call, so the food arrays must be fetched again each
        // time; jumpSideFollowsTheOption relies on this in its loop.
        t = new GLTextures();
        // The handler is bound to the main looper, so sent messages wait until Host.idle in run.
        g = new Game(a, t, new Handler(Looper.getMainLooper(), m -> msgs.add(
                m.what == R.id.msg_game_over ? "over" : m.what == 5 ? "5:" + m.arg1 : "" + m.what)));
        x = (float[]) field(Food.class, "_foodX").get(g._food);
        y = (float[]) field(Food.class, "_foodY").get(g._food);
        type = (int[]) field(Food.class, "_foodType").get(g._food);
        return g;
    }

    /** n frames 20 ms apart: messages sent */
    private String run(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            // Host.step comes before each updateFrame; with n of 0 no frame runs and run only
            // collects what a touch or pause already sent.
            Host.step(g);
            g.updateFrame();
        }
        Host.idle();
        String s = String.join(",", msgs);
        msgs.clear();
        return s;
    }

    private void later(long ms) throws Exception {
        Field f = field(Game.class, "_runTime");
        // Moving the private _runTime forward makes timed rules, such as the super boy period or a
        // target's display, see time pass without running frames.
        f.setLong(g, f.getLong(g) + ms);
    }

    private String touch(GameControl c, float at) throws Exception {
        // This is a single ACTION_DOWN at height 100; only the x position differs between calls.
        c.control(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at, 100, 0));
        return run(0);
    }

    /** score of a type k item on the boy */
    private long eat(int k) {
        long s = g._gamescore;
        type[0] = k;
        // Slot 0 is placed at the boy's left edge and vertical centre, so one update collects it,
        // and the score change is returned.
        x[0] = g._boy.rect.left;
        y[0] = g._boy.rect.centerY();
        g._food.update();
        return g._gamescore - s;
    }

    @Test
    public void foodPatternsAndTheGapAfterASuitItem() throws Exception {
        game()._mission.suitrate = 0;
        g._mission.energyrate = 0;
        Bitmap step = new Bitmap(t, GLTextures.STEP, ScaleType.KeepRatio);
        // dx is a fifth of the step image's width; y0 and dy are 1.3 and 0.4 of its height.
        float dx = step.getWidth() / 5, y0 = 1.3f * step.getHeight(), dy = 0.4f * step.getHeight();
        g._food.add(100, 17);
        g._food.add(200, 10);
        g._food.add(300, 18);
        int[] arch = {1, 2, 3, 2, 1, 0, 0, 0, 0, 0};
        for (int i = 0; i < 10; i++) {
            // Pattern 17 at 100 puts five items dx apart with heights following arch 1,2,3,2,1;
            // pattern 10 at 200 puts four flat items 1.25·dx apart, so i=6 is at 200+1.25·dx.
            // Pattern 18 adds nothing, and slot 9 stays 0.
            assertEquals(i < 5 ? 100 + dx * i : i < 9 ? 200 + 1.25f * dx * (i - 5) : 0, x[i], 1e-3);
            assertEquals(i < 9 ? y0 + dy * arch[i] : 0, y[i], 1e-3);
            assertEquals(i < 9 ? 1 : 0, type[i]);
        }
        g._mission.suitrate = 1000;
        g._food.add(400, 17);
        g._food.add(500, 10);
        // With suitrate 1000, only every other place is filled, all with suit types (20 and up):
        // places 0, 2 and 4 of pattern 17 and places 1 and 3 of pattern 10. Slot 14 stays empty.
        float[] at = {400, 400 + 2 * dx, 400 + 4 * dx, 500 + 1.25f * dx, 500 + 3.75f * dx, 0};
        for (int i = 0; i < 6; i++) {
            assertEquals(at[i], x[9 + i], 1e-3);
            assertEquals(i < 5, type[9 + i] >= 20);
        }
    }

    @Test
    public void collectedFoodScoresAndCounts() throws Exception {
        game();
        List<Integer> codes = new ArrayList<>();
        // The override records the codes instead of counting them.
        g._mission = new Mission(a) {
            @Override
            public void addCount(int code) {
                codes.add(code);
            }
        };
        g._energy = 50;
        // Item 1 scores 7 and adds 1 energy (50 to 51); item 3 scores 35 and takes energy from 10
        // to 100; each suit item 20–23 scores 70 and sets its _clothStatus flag.
        assertEquals(7, eat(1));
        assertEquals(51, g._energy, 1e-3);
        g._energy = 10;
        assertEquals(35, eat(3));
        assertEquals(100, g._energy, 1e-3);
        for (int s = 20; s <= 23; s++) {
            assertFalse(g._clothStatus[s - 20]);
            assertEquals(70, eat(s));
            assertTrue(g._clothStatus[s - 20]);
        }
        g._issuperboy = true;
        // As super boy, item 1 scores 14 instead of 7.
        assertEquals(14, eat(1));
        // Each eat adds one code, and each suit item adds two: 12, then 16, 13, 14 or 15.
        assertEquals(Arrays.asList(10, 11, 12, 16, 12, 13, 12, 14, 12, 15, 10), codes);
    }

    @Test
    public void missedFoodIsLost() throws Exception {
        Preference.setMissionPro(a, 3);
        game();
        eat(1);
        assertEquals("Food 1/15", g._mission.getShortTargetDes(0));
        g._gamepoint = 1000;
        // Moving it far below keeps the boy from collecting it.
        y[0] = 1e4f;
        for (float at : new float[] {951, 949}) {
            type[0] = 1;
            x[0] = at;
            g._food.update();
            // With _gamepoint 1000, an item at 951 is kept and one at 949 is removed; removing it
            // lowers the food count and marks achievement 0 as failed.
            assertEquals(at > 950 ? 1 : 0, type[0]);
        }
        assertEquals("Food 0/15", g._mission.getShortTargetDes(0));
        assertTrue(((boolean[]) field(Achievement.class, "_failed").get(g._achieve))[0]);
    }

    @Test
    public void energyDrainsAndTheRunEndsOnceItIsOut() throws Exception {
        game()._isLoading = false;
        run(6);
        assertTrue(g.getGameTime() > 0);
        // Energy drops 4 per second of game time; if getGameTime gives 120, energy is 100 − 0.48 =
        // 99.52.
        assertEquals(100 - 4 * g.getGameTime() / 1000f, g._energy, 1e-3);
        g.energyUp(-150);
        // Lowering by 150 from below 100 stops at 0 rather than going negative.
        assertEquals(0, g._energy, 0);
        g._gamescore = 123;
        assertEquals("over", run(4));
        assertTrue(g._live < 0);
        // The run ends within four frames and copies the score into Constants.Score.
        assertEquals(123, Constants.Score);
    }

    @Test
    public void nothingMovesBeforeStartWhilePausedOrChoosing() throws Exception {
        GameControl c = new GameControl(game(), a);
        // Before the textures load, three frames report 4 once, and pause sends nothing yet.
        assertEquals("4", run(3));
        g.pause();
        assertEquals("", run(0));
        assertEquals("3", touch(c, 100));
        // A touch while loading reports 3 but does not move the game.
        assertEquals(0, g._gamepoint, 0);
        t.initTextures(a.getResources(), Host.GL);
        while (!t.isLoadedEverything()) {
            t.loadInIdle(Host.GL);
        }
        assertEquals("4", run(1));
        assertEquals("10", touch(c, 100));
        run(3);
        float p = g._gamepoint;
        assertTrue(p > 0);
        g.pause();
        // A second pause adds nothing: only one 2 is sent, and paused frames leave _gamepoint
        // unchanged.
        g.pause();
        assertEquals("2", run(0));
        assertEquals("", run(3));
        assertEquals(p, g._gamepoint, 0);
        assertEquals("3", touch(c, 100));
        // While the chooser flag is set, frames do not advance _gamepoint either.
        Constants.IsQuickplaySelect = true;
        run(3);
        assertEquals(p, g._gamepoint, 0);
        Constants.IsQuickplaySelect = false;
        run(2);
        assertTrue(g._gamepoint > p);
    }

    @Test
    public void allFourSuitItemsMakeASuperBoyForAWhile() throws Exception {
        game()._isLoading = false;
        // Three of the four flags are not enough; the fourth turns on super boy within two frames.
        Arrays.fill(g._clothStatus, 0, 3, true);
        run(2);
        assertFalse(g._issuperboy);
        g._clothStatus[3] = true;
        run(2);
        assertTrue(g._issuperboy);
        later(9000);
        run(1);
        assertTrue(g._issuperboy);
        // After 9000 ms it is still on, and at 10000 ms it ends and all four flags clear.
        later(1000);
        run(1);
        assertFalse(g._issuperboy);
        assertEquals("[false, false, false, false]", Arrays.toString(g._clothStatus));
    }

    @Test
    public void finishedTargetIsShownOnceAndCompleteTrainingEnds() throws Exception {
        Preference.setMissionPro(a, 1);
        game()._isLoading = false;
        g._mission.addCount(11);
        // Reaching a target reports 2 on the next frame and nothing more. After 1500 ms, 3 is
        // reported once.
        assertEquals("2", run(1));
        assertEquals("", run(2));
        later(1500);
        assertEquals("3", run(1));
        for (int i = 0; i < 40; i++) {
            g._mission.addCount(10);
        }
        // Forty more food counts finish training 1: the run ends, IsComplete is set and the stored
        // level goes from 1 to 2.
        assertEquals("over", run(3));
        assertTrue(Constants.IsComplete);
        assertEquals(2, Preference.getMissionPro(a));
    }

    @Test
    public void targetsOfEachMode() {
        String[] want = {"Suit item 1/2", "Food 1/60", "Hat 1/1", "Glove 1/1", "Food 1/80", "Cloth 1/1",
            "Shoe 1/1", "Energy 1/2"};
        int n = 0;
        // Levels 2, 4 and 5 each receive one count of codes 10–16, and their targets are read in
        // order against want.
        for (int i : new int[] {2, 4, 5}) {
            Preference.setMissionPro(a, i);
            Mission m = new Mission(a);
            for (int c = 10; c <= 16; c++) {
                m.addCount(c);
            }
            for (int k = 0; k < m.targetNum; k++) {
                assertEquals(want[n++], m.getShortTargetDes(k));
            }
        }
        Constants.GameMode = 2;
        Mission m = new Mission(a);
        m.addCount(10);
        m.setScore(1000);
        assertEquals("[true, true, false]", Arrays.toString(m.isTgtFin));
        assertEquals("Score 1000/1500", m.getShortTargetDes(2));
        Preference.setQuickplayPro(a, 10);
        // In mode 2, a score of 1000 misses the 1500 target. A quick play level of 10 gives no
        // targets, and mode 3 is never complete even with Long.MAX_VALUE.
        assertEquals(0, new Mission(a).targetNum);
        Constants.GameMode = 3;
        m = new Mission(a);
        m.setScore(Long.MAX_VALUE);
        assertFalse(m.isComplete());
    }

    private String complete(int i) {
        Preference.setMissionPro(a, i);
        Mission m = new Mission(a);
        // 1400 counts cycle codes 10–16, 200 of each, and the return is "level/process".
        for (int k = 0; k < 1400; k++) {
            m.addCount(10 + k % 7);
        }
        m.save();
        return Preference.getMissionPro(a) + "/" + Preference.getProcess(a);
    }

    @Test
    public void completedTrainingStoresProgressAndUnlocks() {
        // Preferences persist between calls in this test: levels 0–3 advance by one, level 6 stays
        // 6, and replaying level 1 gives 2/2, so process stays at 2.
        assertEquals("1/0", complete(0));
        assertEquals("2/1", complete(1));
        assertEquals("3/1", complete(2));
        assertEquals("4/2", complete(3));
        assertEquals("6/2", complete(6));
        assertEquals("2/2", complete(1));
    }

    @Test
    public void quickPlayChooserKeepsBoundsAndConfirms() throws Exception {
        Constants.IsQuickplaySelect = true;
        Preference.setQuickplayPro(a, 1);
        GameControl c = new GameControl(game(), a);
        // x 159 and 0 lower the level to 0 and no further; 320 and 479 raise it to 10 and no
        // further, and store 10. x 319 confirms and clears the chooser flag.
        assertEquals("5:0", touch(c, 159));
        assertEquals("5:0", touch(c, 0));
        Preference.setQuickplayPro(a, 9);
        assertEquals("5:10", touch(c, 320));
        assertEquals("5:10", touch(c, 479));
        assertEquals(10, Preference.getQuickplayPro(a));
        assertTrue(Constants.IsQuickplaySelect);
        assertEquals("5:10", touch(c, 319));
        assertFalse(Constants.IsQuickplaySelect);
    }

    @Test
    public void backgroundIsDrawnOnlyWhileTheOptionShowsIt() throws Exception {
        Preference.setBGShow(a, false);
        // GlobalSession.init is run again so that it reads the changed option into
        // Constants.IsShowBackGround.
        GlobalSession.init(a);
        assertFalse(Constants.IsShowBackGround);
        game();
        t.getGLTexture(GLTextures.BG).textureId = 99;
        List<Object> bound = new ArrayList<>();
        // The proxy records every texture id passed to glBindTexture (args[1]) and forwards each
        // call to Host.GL, so binding the background's id 99 can be detected.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (p, m, args) -> {
                if (m.getName().equals("glBindTexture")) {
                    bound.add(args[1]);
                }
                return m.invoke(Host.GL, args);
            });
        g.drawFrame(gl);
        assertFalse(bound.contains(99));
        Constants.IsShowBackGround = true;
        g.drawFrame(gl);
        assertTrue(bound.contains(99));
    }

    @Test
    public void jumpSideFollowsTheOption() throws Exception {
        for (boolean swap : new boolean[] {false, true}) {
            Preference.setJSButton(a, swap);
            game()._isLoading = false;
            GameControl c = new GameControl(g, a);
            float h = g._boy.rect.top;
            // The jump side is x 240 by default and 239 when swapped; a touch there raises the boy
            // after update(0). A touch on the other side right after still leaves him off the
            // ground.
            touch(c, swap ? 239 : 240);
            g._boy.update(0);
            assertTrue(g._boy.rect.top < h);
            touch(c, swap ? 240 : 239);
            assertFalse(g._boy.onGround());
        }
    }
}
