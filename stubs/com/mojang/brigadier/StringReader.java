// Stand-in for Brigadier's StringReader: a cursor over a typed command line.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }

    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }

    public String getRemaining() { return string.substring(cursor); }

    public void expect(char c) throws CommandSyntaxException {
        if (!canRead() || peek() != c) throw new CommandSyntaxException("Expected '" + c + "' at position " + cursor);
        skip();
    }

    public String readWord() throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && peek() != ' ') skip();
        if (start == cursor) throw new CommandSyntaxException("Expected a word at position " + start);
        return string.substring(start, cursor);
    }

    /**
     * Unlike Brigadier, an unquoted string here runs to the next space whatever its characters,
     * and a quoted one takes no backslash escapes.
     */
    public String readString() throws CommandSyntaxException {
        if (!canRead() || peek() != '"') return readWord();
        int end = string.indexOf('"', cursor + 1);
        if (end < 0) throw new CommandSyntaxException("Unclosed quoted string");
        String text = string.substring(cursor + 1, end);
        cursor = end + 1;
        return text;
    }
}
