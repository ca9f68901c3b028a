// Stand-in for Brigadier's StringArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.*;

public class StringArgumentType {
    public static StringArgumentType word() { return new StringArgumentType(); }
    /**
     * A missing name gives null here, unlike Brigadier, which throws.
     */
    public static String getString(CommandContext<?> context, String name) { return (String) context.arguments().get(name); }
}
