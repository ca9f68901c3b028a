// Stand-in for Brigadier's CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.*;
import java.util.*;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", false);

    public void register(ArgumentBuilder<S> command) { root.then(command); }

    public int execute(String input, S source) {
        ArgumentBuilder<S> node = root;
        Map<String, Object> values = new HashMap<>();
        for (String word : input.split(" ")) {
            node = node == null ? null : node.arguments.stream().filter(n -> n.parse(word, values)).findFirst().orElse(null);
        }
        if (node != null && node.command != null) return node.command.run(new CommandContext<>(source, values));
        // Prints and returns 0 here, unlike Brigadier, which throws CommandSyntaxException.
        System.out.println("[error] Unknown or incomplete command: " + input);
        return 0;
    }
}
