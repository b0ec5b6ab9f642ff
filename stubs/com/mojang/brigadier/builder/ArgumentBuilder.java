// Stand-in for Brigadier's ArgumentBuilder, which here is also the command tree's node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private int literals;
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    /**
     * A child whose name is already present is added again here, whereas Brigadier merges nodes
     * that have the same name.
     */
    public T then(ArgumentBuilder<S, ?> child) {
        // literals come first: a literal that matches is taken before an argument
        children.add(child instanceof LiteralArgumentBuilder ? literals++ : children.size(), child);
        return self();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return self();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return self();
    }

    public List<ArgumentBuilder<S, ?>> getChildren() { return children; }
    public Predicate<S> getRequirement() { return requirement; }
    public Command<S> getCommand() { return command; }

    public abstract void parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException;

    public abstract void listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) throws CommandSyntaxException;

    @SuppressWarnings("unchecked")
    private T self() { return (T) this; }
}
