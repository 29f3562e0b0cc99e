/* Stand-in for Cobblemon's com.cobblemon.mod.common.api.moves.Moves: the loaded moves by Showdown id (the stand-in host registers those its session defines). */
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.moves.categories.DamageCategories;
import com.cobblemon.mod.common.api.types.ElementalTypes;

import java.util.HashMap;
import java.util.Map;

public final class Moves {
    public static final Moves INSTANCE = new Moves();

    private final Map<String, MoveTemplate> moves = new HashMap<>();

    public void register(MoveTemplate move) {
        moves.put(move.getName().toLowerCase(), move);
    }

    public MoveTemplate getByName(String name) {
        return moves.get(name.toLowerCase());
    }

    public MoveTemplate getByNameOrDummy(String name) {
        MoveTemplate move = getByName(name);
        return move != null ? move : new MoveTemplate(name, ElementalTypes.INSTANCE.get("normal"),
                DamageCategories.INSTANCE.getSTATUS(), 0, -1, 5, 1.0, new Double[0]);
    }
}
