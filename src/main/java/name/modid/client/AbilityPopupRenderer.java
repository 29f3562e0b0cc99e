package name.modid.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import name.modid.CobblemonBattleInfoClient;
import name.modid.platform.Services;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Displays temporary ability popups on screen when Pokemon activate their abilities.
 * Shows below the battle log, centered.
 */
public class AbilityPopupRenderer {
    
    private static final List<AbilityPopup> activePopups = new ArrayList<>();
    private static final Set<String> recentlyShown = new HashSet<>(); // Prevent duplicates
    private static final long DUPLICATE_COOLDOWN_MS = 5000; // 5 seconds cooldown
    
    /**
     * Initialize the ability popup renderer.
     */
    public static void init() {
        Services.EVENTS.registerHudRender((guiGraphics, tickDelta) -> {
            try {
                renderPopups(guiGraphics);
            } catch (Throwable t) {
                // Ignore rendering errors to prevent crashes
            }
        });
        CobblemonBattleInfoClient.LOGGER.debug("Ability popup renderer initialized");
    }
    
    /**
     * Shows an ability popup when a Pokemon activates their ability.
     * 
     * @param pokemonName The Pokemon's name
     * @param abilityName The ability name (e.g., "FlashFire" or "Flash Fire")
     */
    public static void showAbilityPopup(String pokemonName, String abilityName) {
        if (!BattleExtrasConfig.isAbilityPopupsEnabled()) {
            return;
        }
        abilityName = formatAbilityName(abilityName);
        
        // Deduplication: Create a unique key for this pokemon+ability combination
        String key = pokemonName + ":" + abilityName;
        
        // Check if this popup is still being shown
        if (recentlyShown.contains(key)) {
            return; // Skip duplicate
        }
        
        // Mark as shown; cleared when the popup expires
        recentlyShown.add(key);
        
        // Get duration from config (in seconds, convert to ms)
        float durationSeconds = BattleExtrasConfig.getAbilityPopupDurationSeconds();
        long durationMs = (long)(durationSeconds * 1000);
        
        // Add the popup
        activePopups.add(new AbilityPopup(pokemonName, abilityName, durationMs, key));
    }
    
    private static String formatAbilityName(String abilityName) {
        if (abilityName == null || abilityName.isEmpty()) {
            return abilityName;
        }
        if (abilityName.contains(" ")) {
            return abilityName;
        }
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < abilityName.length(); i++) {
            char c = abilityName.charAt(i);
            if (i > 0 && Character.isUpperCase(c) && Character.isLowerCase(abilityName.charAt(i - 1))) {
                formatted.append(' ');
            }
            formatted.append(c);
        }
        return formatted.toString();
    }
    
    /**
     * Shows an ability popup for a Pokemon activating an ability.
     * 
     * @param pokemonName The Pokemon's name
     * @param abilityName The ability that was activated
     */
    public static void showAbility(String pokemonName, String abilityName) {
        showAbilityPopup(pokemonName, abilityName);
    }
    
    /**
     * Renders all active ability popups.
     */
    private static void renderPopups(GuiGraphics gui) {
        if (activePopups.isEmpty()) {
            return;
        }
        
        // Check if ability popups are enabled in config
        if (!BattleExtrasConfig.isAbilityPopupsEnabled()) {
            return;
        }
        
        Minecraft mc = Minecraft.getInstance();
        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();
        
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        
        // Below the battle log, centered
        int y = (screenHeight / 2) + 40;
        
        long currentTime = System.currentTimeMillis();
        
        // Render each popup
        Iterator<AbilityPopup> iterator = activePopups.iterator();
        while (iterator.hasNext()) {
            AbilityPopup popup = iterator.next();
            
            // Update timer
            long elapsed = currentTime - popup.startTime;
            long remaining = popup.durationMs - elapsed;
            
            if (remaining <= 0) {
                // Remove popup and its cooldown tracker
                recentlyShown.remove(popup.key);
                iterator.remove();
                continue;
            }
            
            // Fade out effect in last 1/3 of display time
            long fadeStartTime = (popup.durationMs * 2) / 3; // Fade starts at 2/3 of total duration
            long fadeDuration = popup.durationMs - fadeStartTime; // Fade lasts for final 1/3
            float alpha = 1.0f;
            
            if (elapsed > fadeStartTime) {
                long fadeElapsed = elapsed - fadeStartTime;
                alpha = 1.0f - ((float)fadeElapsed / fadeDuration);
            }
            
            // The font draws an alpha below 4 as opaque, so the fade stops at 4
            int alphaInt = Math.max(4, (int)(alpha * 255)) << 24;
            
            // Build message components - full translatable keys for proper localization
            // Use translatable component which will be resolved by the client's language
            Component headerComp = Component.translatable("ability.popup.header");
            Component abilityComp = Component.translatable("ability.popup.activated", popup.pokemonName, popup.abilityName);
            
            int headerWidth = mc.font.width(headerComp.getString());
            int abilityWidth = mc.font.width(abilityComp.getString());
            
            // Use the wider of the two for background
            int maxWidth = Math.max(headerWidth, abilityWidth);
            int x = (screenWidth - maxWidth) / 2;
            
            // Draw background
            int bgColor = ((int)(alpha * 192) << 24) | 0x202040;
            gui.fill(x - 6, y - 2, x + maxWidth + 6, y + 22, bgColor);
            
            // Draw gold border
            int borderColor = alphaInt | 0xFFD700;
            gui.fill(x - 7, y - 3, x + maxWidth + 7, y - 2, borderColor);
            gui.fill(x - 7, y + 22, x + maxWidth + 7, y + 23, borderColor);
            gui.fill(x - 7, y - 2, x - 6, y + 22, borderColor);
            gui.fill(x + maxWidth + 6, y - 2, x + maxWidth + 7, y + 22, borderColor);
            
            // Draw header using translatable component
            int headerColor = alphaInt | 0xFFD700; // Bright yellow/gold
            int headerX = (screenWidth - headerWidth) / 2;
            gui.drawString(mc.font, headerComp, headerX, y, headerColor);
            
            // Draw pokemon name and ability below using translatable component
            int textColor = alphaInt | 0xFFFFFF;
            int abilityX = (screenWidth - abilityWidth) / 2;
            gui.drawString(mc.font, abilityComp, abilityX, y + 11, textColor);
            
            // Move to next popup position (stacking multiple if needed)
            y += 28;
        }
    }
    
    /**
     * Represents an active ability popup.
     */
    private static class AbilityPopup {
        String pokemonName;
        String abilityName;
        long startTime;
        long durationMs;
        String key; // Unique identifier for deduplication
        
        AbilityPopup(String pokemonName, String abilityName, long durationMs, String key) {
            this.pokemonName = pokemonName;
            this.abilityName = abilityName;
            this.startTime = System.currentTimeMillis();
            this.durationMs = durationMs;
            this.key = key;
        }
    }
}
