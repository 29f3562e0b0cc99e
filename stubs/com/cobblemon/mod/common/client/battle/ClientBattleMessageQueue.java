/* Stand-in for Cobblemon's com.cobblemon.mod.common.client.battle.ClientBattleMessageQueue: the battle's message lines; a new listener is first given every stored line, then each new one. */
package com.cobblemon.mod.common.client.battle;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import net.minecraft.util.FormattedCharSequence;

public class ClientBattleMessageQueue {
    private final List<Function1<? super FormattedCharSequence, Unit>> listeners = new ArrayList<>();
    private final List<FormattedCharSequence> messages = new ArrayList<>();

    public void add(Iterable<FormattedCharSequence> lines) {
        for (FormattedCharSequence line : lines) {
            messages.add(line);
            for (Function1<? super FormattedCharSequence, Unit> listener : new ArrayList<>(listeners)) listener.invoke(line);
        }
    }

    public void subscribe(Function1<? super FormattedCharSequence, Unit> listener) {
        listeners.add(listener);
        for (FormattedCharSequence line : new ArrayList<>(messages)) listener.invoke(line);
    }
}
