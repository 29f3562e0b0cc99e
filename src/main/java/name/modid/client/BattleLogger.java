package name.modid.client;

import name.modid.CobblemonBattleInfoClient;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Writes each battle message to the game log and to the chat, as the config allows.
 */
public class BattleLogger {

    /**
     * Starts logging the battle messages that BattleMessageSubscriber handles.
     */
    public static void init() {
        BattleMessageSubscriber.addListener(message -> {
            if (BattleExtrasConfig.isBattleLogRecordingEnabled()) {
                CobblemonBattleInfoClient.LOGGER.info("[Battle] {}", message);
            }
            if (BattleExtrasConfig.isBattleLogChatMessagesEnabled()) {
                Minecraft.getInstance().gui.getChat().addMessage(Component.literal(message));
            }
        });
        CobblemonBattleInfoClient.LOGGER.debug("Battle logger initialized");
    }
}
