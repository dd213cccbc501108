/*
 * Stand-in for the Cocos engine's CocosHelper: only runOnGameThread, which the game's Java side
 * calls. The engine and its game thread aren't here, so the runnable runs at once on the caller's
 * thread.
 */
package com.cocos.lib;

public class CocosHelper {
    public static void runOnGameThread(Runnable runnable) {
        runnable.run();
    }
}
