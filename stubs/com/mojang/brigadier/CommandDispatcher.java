// Stand-in for Brigadier's CommandDispatcher: runs a typed line through the registered tree, or suggests its last word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    public void register(LiteralArgumentBuilder<S> command) { root.then(command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        Command<S> command = find(root, new StringReader(input), context, null);
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return command.run(context);
    }

    /**
     * Takes the raw line and returns Suggestions directly in this stub, where Brigadier takes
     * ParseResults and returns a CompletableFuture.
     */
    public Suggestions getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        SuggestionsBuilder builder = new SuggestionsBuilder(input, input.lastIndexOf(' ') + 1);
        find(root, new StringReader(input), new CommandContext<>(source), builder);
        return builder.build();
    }

    // the first path that reads the whole line and ends on a command; with a builder, collects the
    // suggestions of every node that the partly typed last word could start
    private Command<S> find(ArgumentBuilder<S, ?> node, StringReader reader, CommandContext<S> context,
                            SuggestionsBuilder builder) throws CommandSyntaxException {
        int start = reader.getCursor();
        for (ArgumentBuilder<S, ?> child : node.getChildren()) {
            if (!child.getRequirement().test(context.getSource())) continue;
            if (builder != null && start == builder.getStart()) {
                child.listSuggestions(context, builder);
                continue;
            }
            reader.setCursor(start);
            try {
                child.parse(reader, context);
            } catch (CommandSyntaxException e) {
                continue;
            }
            if (!reader.canRead()) {
                if (builder == null && child.getCommand() != null) return child.getCommand();
            } else if (reader.peek() == ' ') {
                reader.skip();
                Command<S> found = find(child, reader, context, builder);
                if (found != null) return found;
            }
        }
        return null;
    }
}
