// Stand-in for Brigadier's SuggestionsBuilder: collects suggestions for the word that starts at `start`.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final Set<String> result = new LinkedHashSet<>();

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
    }

    public int getStart() { return start; }
    public String getRemaining() { return input.substring(start); }

    public SuggestionsBuilder suggest(String text) {
        result.add(text);
        return this;
    }

    /**
     * Keeps suggestions in the order they were added, whereas Brigadier sorts them.
     */
    public Suggestions build() { return new Suggestions(new ArrayList<>(result)); }
    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(build()); }
}
