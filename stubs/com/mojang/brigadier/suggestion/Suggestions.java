// Stand-in for Brigadier's Suggestions: the words suggested for a partly typed line.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> getList) {}
