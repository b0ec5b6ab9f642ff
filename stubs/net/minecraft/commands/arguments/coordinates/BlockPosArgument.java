// Stand-in for Minecraft's BlockPosArgument: three whole or ~relative coordinates, resolved against the source.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;

public class BlockPosArgument implements ArgumentType<String[]> {
    // blockPos
    public static BlockPosArgument m_118239_() { return new BlockPosArgument(); }

    @Override
    public String[] parse(StringReader reader) throws CommandSyntaxException {
        String[] coordinates = new String[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) reader.expect(' ');
            coordinates[i] = reader.readWord();
            // Only whole or ~ coordinates pass here, while Minecraft also accepts ^ local
            // coordinates.
            if (!coordinates[i].matches("~(-?\\d+)?|-?\\d+")) throw new CommandSyntaxException("Expected a coordinate: " + coordinates[i]);
        }
        return coordinates;
    }

    // getSpawnablePos
    public static BlockPos m_174395_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String[] c = context.getArgument(name, String[].class);
        BlockPos base = context.getSource().pos;
        BlockPos pos = new BlockPos(resolve(c[0], base.m_123341_()), resolve(c[1], base.m_123342_()), resolve(c[2], base.m_123343_()));
        if (pos.m_123342_() < -64 || pos.m_123342_() > 319) throw new CommandSyntaxException("Out of the world");
        return pos;
    }

    private static int resolve(String coordinate, int base) {
        if (!coordinate.startsWith("~")) return Integer.parseInt(coordinate);
        return coordinate.length() == 1 ? base : base + Integer.parseInt(coordinate.substring(1));
    }
}
