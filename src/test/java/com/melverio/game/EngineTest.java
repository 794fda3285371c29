/*
 * Robolectric checks of the engine on a 480x320 landscape configuration: layout boxes, screen
 * matching and rescaling, keep-ratio scaling, the choice and timed loading of textures, and the
 * frame stepping of bitmap series. Each test changes the shared singletons BmpScaler,
 * CoordinateMapper and Screen, so restore puts back the 480x320 screen and art after every test.
 * The GL proxy lets a test count texture binds and see which texture a draw bound.
 */
package com.melverio.game;

import static org.junit.Assert.*;

import android.content.res.Resources;
import com.melverio.game.layout.*;
import com.melverio.game.layout.LayoutSize.Data;
import com.melverio.game.opengl.*;
import com.melverio.game.opengl.scale.*;
import com.melverio.game.util.AlignType;
import com.melverio.irunner.Host;
import com.melverio.irunner.game.GLTextures;
import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL10;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land")
public class EngineTest {

    static ScaleType K = ScaleType.KeepRatio;
    static BmpScaler B = BmpScaler.INSTANCE;
    static CoordinateMapper C = CoordinateMapper.INSTANCE;
    /**
     * Bind count and last bound id, written by the proxy.
     */
    int binds, bound;

    /** Host.GL counting binds (a load or draw), keeping the last id, 3 ms a bind. */
    final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
        (p, m, a) -> {
            if (m.getName().equals("glBindTexture")) {
                binds++;
                bound = (Integer) a[1];
                // The pause gives each load real duration, so each loadInIdle slice holds only a
                // few loads.
                Thread.sleep(3);
            }
            return m.invoke(Host.GL, a);
        });

    static void screen(int w, int h) {
        // Sets the current screen, then tells both scalers, which otherwise keep their old
        // factors.
        Screen.isSupported(w, h, true);
        B.updateScale();
        C.updateScale();
    }

    @Before
    public void setUp() {
        Host.reset();
    }

    @After
    public void restore() {
        screen(480, 320);
        B.setBitmapOriginal(320, 480, false);
    }

    static void box(LayoutSize s, double l, double t, double w, double h) {
        // Allows one unit of tolerance for rounding.
        assertArrayEquals(new double[] {l, t, w, h},
                new double[] {s.getLeft(), s.getTop(), s.getWidth(), s.getHeight()}, 1);
    }

    @Test
    public void layoutBoxesArePlacedAndScaledPerAxisFromTheDesignScreen() {
        Screen.isSupported(800, 480, true);
        // Against the 480x320 design screen: right edge less margin gives 480 - 146 - 8 = 326,
        // centred gives (480 - 300)/2 = 90, flush right gives 480 - 75 = 405, bottom gives 320 -
        // 75 - 8 = 237, and inside the table 300 - 24 = 276 and (100 - 20)/2 = 40; each value then
        // scales by its axis factor.
        double x = 800 / 480.0, y = 1.5;
        Screen d = Screen.HVGA;
        // cover's play: right edge less the margin
        box(new LayoutSize(new Data(d, -2, 35, 146, 66)), 326 * x, 35 * y, 146 * x, 66 * y);
        // game's target table: centred
        box(new LayoutSize(new Data(d, -1, 120, 300, 100)), 90 * x, 120 * y, 300 * x, 100 * y);
        // game's share: flush right, bottom less the margin
        box(new LayoutSize(new Data(d, -3, -2, 75, 75)), 405 * x, 237 * y, 75 * x, 75 * y);
        // in the 300x100 table: flush right, centred
        box(new LayoutSize(new Data(d, -3, -1, 24, 20, 300, 100)), 276 * x, 40 * y, 24 * x, 20 * y);
        // The full size is the whole 800x480 screen, unscaled.
        box(LayoutSize.getFullSize(), 0, 0, 800, 480);
    }

    static void scaled(float v) {
        // Ten design units, scaled both ways, must give v.
        assertEquals(v, B.scaleX(10, K), .01);
        assertEquals(v, C.genGameLengthX(10), .01);
    }

    @Test
    public void screensMatchInEitherOrientationAndOnlyNewBoundsRescale() {
        // With true, the 320x480 bounds stay as given and match HVGA; with false, the same bounds
        // give a width of 480.
        Screen.isSupported(320, 480, true);
        Screen c = Screen.CURRENT_SCREEN;
        assertEquals(320, c.getWidth());
        assertEquals(Screen.HVGA, c);
        Screen.isSupported(320, 480, false);
        assertEquals(480, Screen.CURRENT_SCREEN.getWidth());
        // a layout takes its screen's data
        Screen.isSupported(800, 480, true);
        assertEquals(20, new LayoutSize(new Data(Screen.HVGA, 0, 0, 10, 10),
                new Data(Screen.WVGA, 0, 0, 20, 20)).getWidth());

        restore();
        // Twice the 480x320 art on both axes, so 10 scales to 20.
        Screen.CURRENT_SCREEN.setBounds(960, 640);
        scaled(20);
        Screen.isSupported(480, 320, true);
        Screen.CURRENT_SCREEN.setBounds(480, 320); // no change: scalers not told
        scaled(20);
        // A real change rescales: the x ratio 480/480 = 1 is the smaller, so both give 10.
        Screen.CURRENT_SCREEN.setBounds(480, 400);
        scaled(10);
    }

    @Test
    public void keepRatioScalesBothAxesByTheSmallerRatio() {
        screen(800, 480);
        B.setBitmapOriginal(320, 480, false); // art 480x320: ratios 1.67 and 1.5
        // min(800/480, 480/320) = 1.5, so 100 becomes 150.
        assertEquals(150, B.scaleX(100, K), .01);
        B.setBitmapOriginal(320, 480, true); // art 320x480: ratios 2.5 and 1
        assertEquals(100, B.scaleX(100, K), .01);
        // Game lengths use the x ratio alone, 800/480, so the design width 480 maps to the full
        // 800.
        assertEquals(800, C.genGameLengthX(480), .01);
    }

    static class Tex extends AbstractGLTextures {
        Tex(Texture[]... s) {
            // Passes one to three art sets; null marks an absent set.
            registerTextures(s[0], s[1], s[2]);
        }
    }

    static Texture[] set(String f) {
        return new Texture[] {new Texture(0, f, 16, 16)};
    }

    @Test
    public void texturesAreChosenByTheShorterSideAndLoadOnceInTimedSlices() {
        Texture[] a = set("food.png"), b = set("star.png"), c = set("hat.png");
        // With the shorter side at 800, three sets pick the third, two pick the second and one
        // picks the first; the portrait 480x800 screen later picks the second by its shorter side
        // of 480.
        screen(1280, 800);
        assertSame(c[0], new Tex(a, b, c).getGLTexture(0));
        assertEquals(1, B.scaleY(1, K), .01); // art 1200x800
        assertSame(b[0], new Tex(a, b, null).getGLTexture(0));
        assertEquals(800 / 480f, B.scaleY(1, K), .01); // art 720x480
        assertSame(a[0], new Tex(a, null, null).getGLTexture(0));
        screen(480, 800);
        assertSame(b[0], new Tex(a, b, c).getGLTexture(0));

        GLTextures t = new GLTextures();
        Resources r = RuntimeEnvironment.getApplication().getResources();
        // initTextures binds nothing: all 107 binds counted at the end come from loadInIdle.
        t.initTextures(r, gl);
        float p = 0;
        while (!t.isLoadedEverything()) {
            int n = binds;
            t.loadInIdle(gl);
            n = binds - n;
            assertTrue(n >= 1 && n <= 3); // 3 ms a load: 3 fill a slice
            // Progress must rise with every slice until loading ends.
            assertTrue(t.getLoadProgress() > p);
            p = t.getLoadProgress();
        }
        assertEquals(107, binds); // all 107 slots read and uploaded
        t.loadInIdle(gl);
        // ensureLoad on a loaded texture binds nothing more, as the unchanged count shows.
        t.getGLTexture(0).ensureLoad(gl);
        assertEquals(107, binds);
        t.initTextures(r, gl); // a new surface loads all again
        assertFalse(t.isLoadedEverything());
        t.loadInIdle(gl);
        assertTrue(binds > 107);
    }

    int at(BitmapSeries s) {
        s.draw(gl);
        return bound;
    }

    @Test
    public void seriesFramesWrapAndTheDiffBoxHoldsTheLargestFrame() {
        screen(960, 640);
        GLTextures t = new GLTextures(); // art 480x320: factor 2
        // Distinct ids 1..4 on the run slots let at() tell which frame drew.
        for (int i = 1; i < 5; i++) t.getGLTexture(i).textureId = i;
        BitmapSeries run = new BitmapSeriesIdentical(t, new int[] {1, 2, 3, 4}, K);
        // Six steps wrap after four: ids 1, 2, 3, 4, 1, 2.
        for (int i = 0; i < 6; i++, run.nextFrame()) assertEquals(i % 4 + 1, at(run));
        // -3 shows the first frame and 6 shows the third, since 6 wraps to index 2.
        run.setFrame(-3);
        assertEquals(1, at(run));
        run.setFrame(6);
        assertEquals(3, at(run));

        // jump 36x56, slide 48x28, food 16x16
        BitmapSeries pose = new BitmapSeriesDiff(t, new int[] {5, 6, 93}, K, AlignType.Left, AlignType.Bottom);
        // At factor 2 the widths are 72, 96 and 32 and the heights 112, 56 and 32; the box takes
        // the largest of each, 96 and 112.
        assertEquals(96, pose.getWidth(), .01);
        assertEquals(112, pose.getHeight(), .01);
        assertEquals(72, pose.getCurrentWidth(), .01);
        pose.nextFrame();
        assertEquals(56, pose.getCurrentHeight(), .01);
        // 5 wraps to index 2, the 32-wide food, and the next frame wraps back to the jump.
        pose.setFrame(5);
        assertEquals(32, pose.getCurrentWidth(), .01);
        pose.nextFrame();
        assertEquals(72, pose.getCurrentWidth(), .01);
    }
}
