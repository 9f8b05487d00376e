/*
 * Stand-in for the Cocos2d-x engine's Lua bridge: prints each call of a global Lua function, as
 * the game's script would receive it.
 */
package org.cocos2dx.lib;

public class Cocos2dxLuaJavaBridge {

    public static int callLuaGlobalFunctionWithString(String functionName, String value) {
        System.out.println("game <- lua " + functionName + "(" + value + ")");
        return 0;
    }
}
