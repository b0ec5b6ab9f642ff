// Stand-in for Minecraft's SharedSuggestionProvider: suggests the given words that start with what is typed.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    // suggest
    static CompletableFuture<Suggestions> m_82967_(String[] words, SuggestionsBuilder builder) {
        for (String word : words) {
            if (word.startsWith(builder.getRemaining().toLowerCase())) builder.suggest(word);
        }
        return builder.buildFuture();
    }
}
