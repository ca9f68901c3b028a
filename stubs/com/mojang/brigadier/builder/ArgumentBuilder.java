// Stand-in for Brigadier's ArgumentBuilder: a literal or a word argument.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.*;
import java.util.*;

public class ArgumentBuilder<S> {
    private final String name;
    private final boolean argument;
    public final List<ArgumentBuilder<S>> arguments = new ArrayList<>();
    public Command<S> command;

    public ArgumentBuilder(String name, boolean argument) {
        this.name = name;
        this.argument = argument;
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        arguments.add(child);
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public boolean parse(String word, Map<String, Object> values) {
        // Accepts any word; Brigadier's word() allows only letters, digits and _ - . +.
        if (argument) values.put(name, word);
        return argument || name.equals(word);
    }
}
