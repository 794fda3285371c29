package com.melverio.game.opengl;

public class DebugScaleModifier {

    private DebugScaleModifier() {
    }

    /**
     * A debug hook called once the texture set is chosen. It has no effect in a normal build.
     */
    public static void init(AbstractGLTextures textures) {
    }
}
