/*
 * Stand-in for the Cocos engine's CocosJavascriptJavaBridge: only evalString, which hands a script
 * to the game's JS. The game's JS isn't here: the script is printed and kept in the order given,
 * so a run shows what reached the game.
 */
package com.cocos.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CocosJavascriptJavaBridge {
    /** Every script the game was given, in order. */
    public static final List<String> scripts = Collections.synchronizedList(new ArrayList<>());

    public static void evalString(String script) {
        System.out.println("[game] " + script);
        scripts.add(script);
    }
}
