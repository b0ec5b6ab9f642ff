// Stand-in for Minecraft's Scoreboard: the teams and which team each player is in.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    public void addPlayerToTeam(String player, String team) {
        teamsByPlayer.put(player, teams.computeIfAbsent(team, PlayerTeam::new));
    }

    // getPlayerTeams
    public Collection<PlayerTeam> m_83491_() { return teams.values(); }
    // getPlayersTeam
    public PlayerTeam m_83500_(String player) { return teamsByPlayer.get(player); }
}
