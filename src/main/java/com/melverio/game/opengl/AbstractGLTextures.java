/*
 * Holds a subclass-chosen array of Texture objects and loads them into OpenGL a few at a time.
 * registerTextures picks the texture set that fits the current screen's shorter side and tells
 * BmpScaler the matching bitmap reference size. initTextures then allocates one GL name per
 * texture and marks each one unloaded. loadInIdle, called repeatedly with the GL context, loads
 * textures in short time slices and updates a smoothed progress value. registerTextures must run
 * before initTextures, since the latter reads the textures array.
 */
package com.melverio.game.opengl;

import android.content.res.Resources;

import com.melverio.game.layout.Screen;
import com.melverio.game.opengl.scale.BmpScaler;

import javax.microedition.khronos.opengles.GL10;

public abstract class AbstractGLTextures {

    public final static int GROUP_DEFAULT = 0;

    protected Texture[] textures;

    private float _filteredLoadProgress = 0;

    private boolean _isLoadedEverything = false;

    private int _lastLoadedIndex = 0;

    private Resources _res;

    protected int[] gltextureIDs = null;

    /**
     * Returned as-is by getFolder, so callers share this array.
     */
    private String[] textureFolder = 
                        new String[] {"imgs_320_480/", "imgs_480_800/", "imgs_800_1200/"};
    
    public AbstractGLTextures() {
    }

    public Resources getResources() {
        return _res;
    }

    public String[] getFolder() {
        return textureFolder;
    }
    
    /**
     * resID is used directly as an index into textures, so it must lie between 0 and length - 1.
     */
    public Texture getGLTexture(int resID) {
        return textures[resID];
    }
    
    public float getLoadProgress() {
        return _filteredLoadProgress;
    }
    
    public void initTextures(Resources res, GL10 gl) {
        _res = res;
        _isLoadedEverything = false;
        _lastLoadedIndex = 0;
        
        // Names are generated in one call; each Texture then gets its name and a back reference to
        // this holder, and is marked unloaded so a repeated call loads everything again.
        gltextureIDs = new int[textures.length];
        
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glGenTextures(textures.length, gltextureIDs, 0);
        
        for (int j = 0; j < textures.length; j++) {
            Texture texture = textures[j];
            texture.textureId = gltextureIDs[j];
            texture.parent = this;
            texture._isLoaded = false;
        }
    }

    public boolean isLoadedEverything() {
        return _isLoadedEverything;
    }

    public void loadInIdle(GL10 gl) {
        if (_isLoadedEverything) {
            return;
        }
        long start = System.currentTimeMillis();
        
        // load textures until the time slice of 8 ms is used up
        int j = _lastLoadedIndex;
        for (; j < textures.length; j++) {
            textures[j].ensureLoad(gl);
            
            if (System.currentTimeMillis() > start + 8) {
                break;
            }
        }
        // The break leaves j on the texture just loaded; loading counts as finished when that is
        // the last index or beyond, otherwise the next call resumes at j + 1.
        if (j >= textures.length - 1) {
            _isLoadedEverything = true;
            _lastLoadedIndex = textures.length - 1;
        } else {
            _lastLoadedIndex = ++j;
        }
        
        // Progress averages the new fraction with the previous value so it rises gradually: with
        // 11 textures and index 5, cur is 0.5, and a previous 0.2 becomes 0.35.
        float cur = _lastLoadedIndex / (float)(textures.length - 1);
        _filteredLoadProgress = cur / 2.0f + _filteredLoadProgress / 2.0f;
    }
    
    protected void registerTextures(Texture[] size1, Texture[] size2, Texture[] size3) {
        int width = 480;
        int height = 720;
        // The shorter side picks the set: above 480 uses size3 if given, above 320 uses size2 if
        // given, else size1; a 480x800 screen has side 480, so it gets size2 with the 480x720
        // reference.
        int size = Math.min(Screen.CURRENT_SCREEN.getWidth(), Screen.CURRENT_SCREEN.getHeight());
        if (size > 480 && size3 != null) {
            this.textures = size3;
            width = 800;
            height = 1200;
        } else if (size > 320 && size2 != null) {
            this.textures = size2;
        } else {
            this.textures = size1;
            width = 320;
            height = 480;
        }
        BmpScaler.INSTANCE.setBitmapOriginal(width, height, false);
        DebugScaleModifier.init(this);
    }
    
}
