/*
 * Registers the /hcrbatui command tree, which adds, deletes, clears, lists and flags areas held by
 * the shared HCRBATUI.areaManager. All add branches lead to createArea. It reads the two corner
 * positions and the name from the parsed context, resolves the type word to Area.AreaType and
 * hands a new Area to the manager. The three suggestion providers only feed tab completion; the
 * real checks happen in createArea and in the manager. Each executor returns 1, or the area count
 * for list, on success and 0 on failure.
 */
package hcr.batui.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import hcr.batui.HCRBATUI;
import hcr.batui.data.Area;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.scores.PlayerTeam;

public class AreaCommand {
    
    /**
     * These four words are only suggestions. The generic "type" argument still accepts any single
     * word, and createArea decides whether it is valid.
     */
    private static final SuggestionProvider<CommandSourceStack> AREA_TYPE_SUGGESTIONS = (context, builder) -> {
        return SharedSuggestionProvider.m_82967_(new String[]{"spawn", "fight", "noentryarea", "teamnoentryarea"}, builder);
    };
    
    /**
     * Reads a fresh copy of the area list each time suggestions are requested, so added or removed
     * areas show up at once.
     */
    private static final SuggestionProvider<CommandSourceStack> AREA_NAME_SUGGESTIONS = (context, builder) -> {
        HCRBATUI.areaManager.getAllAreas().stream()
                .map(Area::getName)
                .forEach(builder::suggest);
        return builder.buildFuture();
    };
    
    private static final SuggestionProvider<CommandSourceStack> TEAM_NAME_SUGGESTIONS = (context, builder) -> {
        MinecraftServer server = context.getSource().m_81377_();
        // If m_81377_ yields null, no team names are offered and an empty suggestion set is
        // returned instead of failing.
        if (server != null) {
            server.m_129896_().m_83491_().stream()
                    .map(PlayerTeam::m_5758_)
                    .forEach(builder::suggest);
        }
        return builder.buildFuture();
    };
    
    /**
     * Shared by every add branch. Fixed-type branches pass "" as team, and the team branches pass
     * the parsed team word. Returns 1 when the area was stored and 0 on a bad type, a missing team
     * or bad coordinates.
     */
    private static int createArea(CommandContext<CommandSourceStack> context, String typeStr, String team) {
        try {
            // Either position read can throw CommandSyntaxException, which the outer catch turns
            // into the "Invalid coordinates" reply.
            BlockPos pos1 = BlockPosArgument.m_174395_(context, "pos1");
            BlockPos pos2 = BlockPosArgument.m_174395_(context, "pos2");
            String name = StringArgumentType.getString(context, "name");
            
            Area.AreaType type;
            try {
                // Uppercasing makes matching case-insensitive: "Fight" becomes "FIGHT" and
                // resolves, while "arena" makes valueOf throw and the command returns 0.
                type = Area.AreaType.valueOf(typeStr.toUpperCase());
            } catch (IllegalArgumentException e) {
                context.getSource().m_81352_(Component.m_237113_("Invalid area type. Use 'spawn', 'fight', 'noentryarea' or 'teamnoentryarea'"));
                return 0;
            }
            
            
            // Only the team type demands a team. Other types keep whatever team string they were
            // given, including one typed through the generic type-plus-team branch.
            if (type == Area.AreaType.TEAMNOENTRYAREA && (team == null || team.isEmpty())) {
                context.getSource().m_81352_(Component.m_237113_("Teamnoentryarea requires a team parameter. Use: /hcrbatui add <pos1> <pos2> teamnoentryarea <team> <name>"));
                return 0;
            }
            
            Area area = new Area(name, type, pos1, pos2, team);
            // addArea drops any existing area with the same name before adding this one, so
            // reusing a name overwrites silently, and the manager writes the file immediately.
            HCRBATUI.areaManager.addArea(area);
            
            // The "for team" suffix is only added for the team type, even if another type was
            // given a team string.
            context.getSource().m_288197_(() -> Component.m_237113_("Added area '" + name + "' of type '" + type + "'" + 
                    (type == Area.AreaType.TEAMNOENTRYAREA ? " for team '" + team + "'" : "")), true);
            return 1;
        } catch (CommandSyntaxException e) {
            context.getSource().m_81352_(Component.m_237113_("Invalid coordinates: " + e.getMessage()));
            return 0;
        }
    }
    
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requires predicate on the root guards every subcommand below it.
        dispatcher.register(Commands.m_82127_("hcrbatui")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("add")
                        .then(Commands.m_82129_("pos1", BlockPosArgument.m_118239_())
                                .then(Commands.m_82129_("pos2", BlockPosArgument.m_118239_())
                                        .then(Commands.m_82127_("spawn")
                                                .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                                                        .executes(ctx -> createArea(ctx, "spawn", ""))))
                                        .then(Commands.m_82127_("fight")
                                                .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                                                        .executes(ctx -> createArea(ctx, "fight", ""))))
                                        .then(Commands.m_82127_("noentryarea")
                                                .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                                                        .executes(ctx -> createArea(ctx, "noentryarea", ""))))
                                        .then(Commands.m_82127_("teamnoentryarea")
                                                .then(Commands.m_82129_("team", StringArgumentType.string())
                                                        .suggests(TEAM_NAME_SUGGESTIONS)
                                                        .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                                                                .executes(ctx -> {
                                                                    // "team" is a single word or a quoted string, while
                                                                    // the greedy "name" takes the rest of the line. The
                                                                    // name must therefore come last and may contain
                                                                    // spaces.
                                                                    String team = StringArgumentType.getString(ctx, "team");
                                                                    return createArea(ctx, "teamnoentryarea", team);
                                                                }))))
                                        .then(Commands.m_82129_("type", StringArgumentType.string())
                                                .suggests(AREA_TYPE_SUGGESTIONS)
                                                .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                                                        .executes(ctx -> {
                                                            // Brigadier prefers a matching literal sibling over
                                                            // an argument, so this generic path is reached only
                                                            // by words other than the four literals. Literals
                                                            // are case-sensitive, so "Spawn" lands here and
                                                            // still resolves after uppercasing in createArea.
                                                            String typeStr = StringArgumentType.getString(ctx, "type");
                                                            return createArea(ctx, typeStr, "");
                                                        }))
                                                .then(Commands.m_82129_("team", StringArgumentType.string())
                                                        .suggests(TEAM_NAME_SUGGESTIONS)
                                                        .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                                                                .executes(ctx -> {
                                                                    // Any type may be combined with a team here; only
                                                                    // teamnoentryarea requires one.
                                                                    String typeStr = StringArgumentType.getString(ctx, "type");
                                                                    String team = StringArgumentType.getString(ctx, "team");
                                                                    return createArea(ctx, typeStr, team);
                                                                })))))))
                .then(Commands.m_82127_("del")
                        .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                                .suggests(AREA_NAME_SUGGESTIONS)
                                .executes(context -> {
                                    String name = StringArgumentType.getString(context, "name");
                                    // The lookup comes first because removeArea gives no result,
                                    // so this check is the only way to report an unknown name.
                                    if (HCRBATUI.areaManager.getArea(name) != null) {
                                        HCRBATUI.areaManager.removeArea(name);
                                        context.getSource().m_288197_(() -> Component.m_237113_("Removed area '" + name + "'"), true);
                                        return 1;
                                    } else {
                                        context.getSource().m_81352_(Component.m_237113_("Area '" + name + "' not found"));
                                        return 0;
                                    }
                                })))
                .then(Commands.m_82127_("clear")
                        .executes(context -> {
                            // Returns 1 even when there were no areas to clear.
                            HCRBATUI.areaManager.clearAreas();
                            context.getSource().m_288197_(() -> Component.m_237113_("Cleared all areas"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("list")
                        .executes(context -> {
                            // An empty list returns 0 so the result can tell "nothing defined"
                            // apart from a count.
                            if (HCRBATUI.areaManager.getAllAreas().isEmpty()) {
                                context.getSource().m_288197_(() -> Component.m_237113_("No areas defined"), false);
                                return 0;
                            }
                            
                            context.getSource().m_288197_(() -> Component.m_237113_("Defined areas:"), false);
                            for (Area area : HCRBATUI.areaManager.getAllAreas()) {
                                // Each area prints as, for example, "- base (SPAWN): 0,64,0 to
                                // 10,70,10 [Low Temp]", with " Team: 'red'" appended only for the
                                // team type.
                                String lowTempStatus = area.isLowTemp() ? " [Low Temp]" : "";
                                String teamInfo = area.getType() == Area.AreaType.TEAMNOENTRYAREA ? 
                                        " Team: '" + area.getTeam() + "'" : "";
                                context.getSource().m_288197_(() -> 
                                    Component.m_237113_("- " + area.getName() + " (" + area.getType() + "): " +
                                            area.getPos1().m_123341_() + "," + area.getPos1().m_123342_() + "," + area.getPos1().m_123343_() +
                                            " to " +
                                            area.getPos2().m_123341_() + "," + area.getPos2().m_123342_() + "," + area.getPos2().m_123343_() +
                                            lowTempStatus + teamInfo), false);
                            }
                            // On success the result is the number of areas listed.
                            return HCRBATUI.areaManager.getAllAreas().size();
                        }))
                .then(Commands.m_82127_("lowTemparea")
                        .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                                        .suggests(AREA_NAME_SUGGESTIONS)
                                        .executes(context -> {
                                            String name = StringArgumentType.getString(context, "name");
                                            // The boolean sits before the name in the syntax
                                            // because the greedy name must be the last argument.
                                            boolean enabled = BoolArgumentType.getBool(context, "enabled");
                                            
                                            // Returns false only when no area has this exact name.
                                            // Names are compared with equals, so case matters.
                                            boolean success = HCRBATUI.areaManager.setLowTempArea(name, enabled);
                                            if (success) {
                                                if (enabled) {
                                                    context.getSource().m_288197_(() -> 
                                                        Component.m_237113_("Set area '" + name + "' as low temperature area"), true);
                                                } else {
                                                    context.getSource().m_288197_(() -> 
                                                        Component.m_237113_("Removed low temperature attribute from area '" + name + "'"), true);
                                                }
                                                return 1;
                                            } else {
                                                context.getSource().m_81352_(Component.m_237113_("Area '" + name + "' not found"));
                                                return 0;
                                            }
                                        }))))
        );
    }
}
