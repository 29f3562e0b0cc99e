/*
 * Draws a move tooltip for a battle move-selection tile, either at the mouse when the tile is
 * hovered or at a fixed spot above the tile picked by a controller. onRender only decides whether
 * to draw and where. renderTooltipAtPosition then builds the lines in display order: name, type
 * and category, description, power with STAB, adjusted accuracy, crit chance, PP, effect chance
 * and type effectiveness against the opponent. It hands them to CustomTooltipRenderer. Helper
 * methods find the player's active battler, read its types, ability and items through reflection
 * with several fallbacks, and combine that with battle state kept by BattleMessageSubscriber. Two
 * static caches, one for form types and one for the ability, expire after 1000 ms and are shared
 * by every tile.
 */
package name.modid.mixin.client;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.categories.DamageCategories;
import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.battles.InBattleMove;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattleActor;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattleSide;
import com.cobblemon.mod.common.client.battle.SingleActionRequest;
import com.cobblemon.mod.common.client.gui.battle.subscreen.BattleMoveSelection;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import name.modid.client.BattleExtrasConfig;
import name.modid.client.BattleMessageSubscriber;
import name.modid.client.CritChanceCache;
import name.modid.client.CustomBattleController;
import name.modid.client.CustomTooltipRenderer;
import name.modid.client.TypeChart;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin merges these members into each MoveTile, so at runtime `this` is the tile itself. That is
 * why the reflective lookup of the "move" field on this.getClass() in the PP section finds the
 * tile's own field.
 */
@Mixin(BattleMoveSelection.MoveTile.class)
public abstract class MoveTileMixin {
    
    /**
     * Most output goes to debug level. Error level is used only when a STAB, crit or accuracy
     * calculation throws, or when every type source fails.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(MoveTileMixin.class);
    
    /**
     * The tile's own move template, shared through Shadow. Both onRender branches return early
     * when it is null, so renderTooltipAtPosition can dereference it without checks.
     */
    @Shadow
    public MoveTemplate moveTemplate;
    
    /**
     * Bound to the tile's own hit test. onRender uses it to give mouse hover priority over
     * controller selection.
     */
    @Shadow
    public abstract boolean isHovered(double mouseX, double mouseY);
    
    // Static cache for form types to avoid repeated reflection calls
    private static String cachedFormTypesPokemonId = null;
    /**
     * Form-type cache keyed by a species-plus-form string. Because it is static there is one entry
     * for all tiles, and a lookup for a different key replaces it. An entry counts as fresh only
     * when the key matches and it is under 1000 ms old.
     */
    private static List<ElementalType> cachedFormTypes = null;
    /**
     * Milliseconds from System.currentTimeMillis at the last store. The starting value of 0,
     * together with the null key, makes the first lookup a miss.
     */
    private static long lastCacheTime = 0;
    
    // Static cache for player ability to avoid repeated reflection calls
    private static String cachedPlayerPokemonId = null;
    /**
     * Ability cache keyed by the lowercased species name from getPlayerPokemonName. It is reset by
     * clearPlayerAbilityCache and written only at the end of getCachedPlayerAbility.
     */
    private static String cachedPlayerAbility = null;
    /**
     * Store time for the ability entry. Entries older than 1000 ms are looked up again.
     */
    private static long lastAbilityCacheTime = 0;
    /**
     * Mega flag recorded when the ability was cached. A mismatch with the current flag invalidates
     * the entry even inside the 1000 ms window.
     */
    private static boolean cachedPlayerIsMega = false;
    
    /**
     * Runs at the end of the tile's render, after the tile itself is drawn, so the tooltip is
     * painted over it. With remap=false the target descriptor is used exactly as written.
     */
    @Inject(method = "render(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At("TAIL"), remap = false)
    public void onRender(GuiGraphics context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // The config switch is checked first, so a disabled feature costs no further work per tile
        // per frame.
        if (!BattleExtrasConfig.isMoveTooltipsEnabled()) {
            return;
        }
        
        // Only show tooltips during movesSelection phase (not itemSelection)
        if (!CustomBattleController.isMovesSelectionActive()) {
            return;
        }
        
        // Both inputs are evaluated for every tile on every frame. The hover branch below wins, so
        // a hovered tile never also draws a controller tooltip.
        boolean isMouseHovered = isHovered(mouseX, mouseY);
        boolean isControllerSelected = CustomBattleController.isTileControllerSelected(this);
        
        // Priority 1: Mouse hover
        if (isMouseHovered) {
            // A tile with no move template draws nothing, even when it is hovered.
            if (this.moveTemplate == null) {
                return;
            }
            
            // Render tooltip at mouse position
            renderTooltipAtPosition(context, mouseX, mouseY);
            // Returning here keeps the controller branch from drawing a second tooltip for the
            // same tile in the same frame.
            return;
        }
        
        // Priority 2: Controller selection - only if mouse is NOT hovering any tile
        if (isControllerSelected && !CustomBattleController.isMouseHoveringAnyMoveTile()) {
            // The controller tooltip is drawn only when no tile at all is under the mouse. A mouse
            // hover anywhere therefore suppresses it on this tile.
            if (this.moveTemplate == null) {
                return;
            }
            
            // Get position of the selected tile
            int[] tilePos = CustomBattleController.getSelectedTilePosition();
            // Index and position come from the controller state, not from this tile. Together they
            // decide which row offset is applied.
            int tileIndex = CustomBattleController.getSelectedTileIndex();
            // A null position or a negative index means the controller reports nothing usable, so
            // no tooltip is drawn.
            if (tilePos == null || tileIndex < 0) {
                return;
            }
            
            // Position tooltip above the tile
            int tooltipOffset = 100;
            
            // Buttons: 0,1 on top, 2,3 on bottom
            int verticalOffset;
            // With tooltipOffset 100, indexes 0 and 1 get -140 and higher indexes get -150. For
            // example, tilePos[1] = 200 with index 2 gives a y of 50.
            if (tileIndex <= 1) {
                // Top row - position above
                verticalOffset = -tooltipOffset-40;
            } else {
                // Bottom row - position above
                verticalOffset = -tooltipOffset-50;
            }
            
            // The x is fixed at 8, so the controller tooltip sits at the left edge whichever tile
            // column is selected.
            int tooltipTileX = 8;
            // Only the tile's y coordinate, tilePos[1], is used. Its x, tilePos[0], plays no part.
            int tooltipTileY = tilePos[1] + verticalOffset;
            
            // Ensure tooltip doesn't go off screen (basic bounds check)
            if (tooltipTileY < 10) {
                // Only the top edge is clamped. For example, index 0 with tilePos[1] = 120 gives
                // -20, which is raised to 10. There is no bottom or right clamp.
                tooltipTileY = 10;
            }
            
            // Unlike the hover path, this call uses the computed anchor rather than the mouse
            // position.
            renderTooltipAtPosition(context, tooltipTileX, tooltipTileY);
        }
    }
    
    /**
     * Rebuilds the whole tooltip on every call, with nothing kept between frames except what the
     * helper caches hold. Each section has its own try/catch, so a failure in one section usually
     * drops only that section. Anything that escapes reaches the outer Throwable catch, which
     * drops the whole tooltip for that frame.
     */
    private void renderTooltipAtPosition(GuiGraphics context, int tooltipX, int tooltipY) {
        try {
            
            // The order of add calls is the order of the lines on screen. Blank components act as
            // section spacers.
            List<Component> tooltip = new ArrayList<>();
            
            // First line: Move Name (in type color)
            int typeColor = this.moveTemplate.getElementalType().getHue();
            // The display name is found by reflection, first getDisplayName and then getString on
            // the result. A missing method, a null result or any exception falls back to
            // formatMoveName on the internal name.
            String moveName;
            try {
                // Try to get display name first
                java.lang.reflect.Method getDisplayNameMethod = this.moveTemplate.getClass().getMethod("getDisplayName");
                // A null display name is handled explicitly. Other failures fall through to the
                // catch below.
                Object displayName = getDisplayNameMethod.invoke(this.moveTemplate);
                if (displayName != null) {
                    // Get string from MutableComponent
                    java.lang.reflect.Method getStringMethod = displayName.getClass().getMethod("getString");
                    // The result of getString is turned into a Java string through toString.
                    moveName = getStringMethod.invoke(displayName).toString();
                } else {
                    moveName = formatMoveName(this.moveTemplate.getName());
                }
            } catch (Exception e) {
                moveName = formatMoveName(this.moveTemplate.getName());
            }
            // The name line is bold and uses the type hue. The same typeColor is passed to the
            // renderer at the end for the icon display.
            tooltip.add(Component.literal(moveName)
                .withStyle(style -> style.withColor(typeColor).withBold(true)));
            // Type and category directly under name
            String typeName;
            // Same reflective pattern for the type name. A null display name throws inside the
            // try, and the fallback capitalizes the internal name, for example "fire" becomes
            // "Fire".
            try {
                java.lang.reflect.Method getTypeNameMethod = this.moveTemplate.getElementalType().getClass().getMethod("getDisplayName");
                Object typeDisplayName = getTypeNameMethod.invoke(this.moveTemplate.getElementalType());
                java.lang.reflect.Method getStringMethod = typeDisplayName.getClass().getMethod("getString");
                typeName = getStringMethod.invoke(typeDisplayName).toString();
            } catch (Exception e) {
                typeName = capitalize(this.moveTemplate.getElementalType().getName());
            }
            String category;
            // The damage category follows the same pattern, falling back to the capitalized
            // internal category name.
            try {
                java.lang.reflect.Method getCategoryMethod = this.moveTemplate.getDamageCategory().getClass().getMethod("getDisplayName");
                Object categoryDisplayName = getCategoryMethod.invoke(this.moveTemplate.getDamageCategory());
                java.lang.reflect.Method getStringMethod = categoryDisplayName.getClass().getMethod("getString");
                category = getStringMethod.invoke(categoryDisplayName).toString();
            } catch (Exception e) {
                category = capitalize(this.moveTemplate.getDamageCategory().getName());
            }
            // Produces one gray line such as "Fire | Special" directly under the name.
            tooltip.add(Component.literal(typeName + " | " + category)
                .withStyle(ChatFormatting.GRAY));
            
            // Add move description in italic (if available)
            try {
                // The key is built from the lowercased internal name. For example "thunderbolt"
                // gives "cobblemon.move.thunderbolt.desc".
                String moveId = this.moveTemplate.getName().toLowerCase();
                String translationKey = "cobblemon.move." + moveId + ".desc";
                
                // Use translatable component - this will look up the translation key
                String description = Component.translatable(translationKey).getString();
                
                // Check if we got a valid translation (not just the key)
                if (description != null && !description.isEmpty() && !description.equals(translationKey)) {
                    // Minecraft's translatable getString returns the key itself when no
                    // translation exists, so the check above skips the whole block, blank spacer
                    // included, for untranslated moves.
                    tooltip.add(Component.empty());
                    
                    // Word wrapping: split description into multiple lines if needed (max ~35 chars per line)
                    List<String> wrappedLines = wrapText(description, 35);
                    
                    // Each wrapped line becomes its own white italic component, because one
                    // tooltip line maps to one component.
                    for (String line : wrappedLines) {
                        tooltip.add(Component.literal(line)
                            .withStyle(ChatFormatting.WHITE, ChatFormatting.ITALIC));
                    }
                }
            } catch (Exception e) {
                // Description not available, silently continue
            }
            
            // Move stats section
            boolean isStatus = this.moveTemplate.getDamageCategory() == DamageCategories.INSTANCE.getSTATUS();
            // Power and accuracy are read as doubles and truncated to int only when shown. A value
            // of 0 or less means "none" in the sections below.
            double power = this.moveTemplate.getPower();
            double accuracy = this.moveTemplate.getAccuracy();
            // These are filled only in the PP section below. They keep 0 when the tile's move
            // field cannot be read.
            int pp = 0;
            int maxPP = 0;
            
            // Calculate STAB multiplier, crit chance, and adjusted accuracy for player's Pokemon
            ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
            // Returns null when there is no battle or no usable actor. In that case all three
            // modifiers below keep their defaults.
            ClientBattlePokemon playerPokemon = getPlayerActivePokemon(battle);
            String playerPokemonName = null;
            // The defaults mean no STAB (1.0), crit stage 0 (4.17) and unmodified accuracy, so the
            // stat lines still render without a player battler.
            float stabMultiplier = 1.0f;
            double critChance = 4.17;
            double adjustedAccuracy = accuracy; // Default to base accuracy
            if (playerPokemon != null) {
                try {
                    // The name is resolved first because the STAB, crit and accuracy helpers all
                    // key their lookups on it. If any call in this try throws, values already
                    // assigned are kept and the rest keep their defaults.
                    playerPokemonName = getPlayerPokemonName(playerPokemon);
                    LOGGER.debug("[MoveTileMixin] About to call getCritChancePercentage for: {}", playerPokemonName);
                    stabMultiplier = calculateStabMultiplier(this.moveTemplate, playerPokemon, playerPokemonName);
                    critChance = getCritChancePercentage(playerPokemonName, playerPokemon, this.moveTemplate);
                    // Calculate adjusted accuracy based on weather, stat stages and held items
                    adjustedAccuracy = calculateAdjustedAccuracy(accuracy, playerPokemonName, playerPokemon, this.moveTemplate);
                    LOGGER.debug("[MoveTileMixin] getCritChancePercentage returned: {}%", critChance);
                } catch (Exception e) {
                    LOGGER.error("[MoveTileMixin] Exception in tooltip calculation", e);
                }
            } else {
                LOGGER.debug("[MoveTileMixin] playerPokemon is null, using defaults");
            }
            
            // Add spacing before stats
            tooltip.add(Component.empty());
            
            // Power
            if (power > 0) {
                // Both powers are truncated toward zero. For example 90 with STAB gives 135, and
                // 85 gives (int) 127.5 = 127.
                int basePower = (int)power;
                // calculateStabMultiplier only returns 1.0 or 1.5, so this reduces to "STAB
                // applies".
                boolean hasStab = stabMultiplier > 1.0f;
                if (hasStab) {
                    int adjustedPower = (int)(basePower * stabMultiplier);
                    // The STAB line passes both the base and the boosted power to the translation
                    // key.
                    tooltip.add(Component.translatable("move.battleinfo.power.stab", basePower, adjustedPower).withStyle(ChatFormatting.RED));
                } else {
                    tooltip.add(Component.translatable("move.battleinfo.power", basePower).withStyle(ChatFormatting.RED));
                }
            } else if (!isStatus) {
                // A damaging move with no power gets a "none" line. Status moves get no power line
                // at all.
                tooltip.add(Component.translatable("move.battleinfo.power.none").withStyle(ChatFormatting.DARK_GRAY));
            }
            
            // Accuracy (with boost indicator if applicable)
            if (accuracy > 0) {
                // Base and adjusted accuracy are compared after truncation, so changes under one
                // point do not show. A lowered accuracy also uses the boost key. For example, 90
                // with Wide Lens becomes 98.99 and shows as 98.
                int baseAccuracy = (int)accuracy;
                int finalAccuracy = (int)adjustedAccuracy;
                boolean hasAccuracyBoost = finalAccuracy != baseAccuracy;
                if (hasAccuracyBoost) {
                    // Show base and adjusted accuracy
                    tooltip.add(Component.translatable("move.battleinfo.accuracy.boost", baseAccuracy, finalAccuracy).withStyle(ChatFormatting.BLUE));
                } else {
                    tooltip.add(Component.translatable("move.battleinfo.accuracy", baseAccuracy).withStyle(ChatFormatting.BLUE));
                }
            } else {
                // Moves whose accuracy is 0 or less get the "none" accuracy line, whatever their
                // category.
                tooltip.add(Component.translatable("move.battleinfo.accuracy.none").withStyle(ChatFormatting.DARK_GRAY));
            }
            
            // Crit chance
            if (!isStatus && power > 0) {
                String critText;
                ChatFormatting critColor;
                // Display specific values with appropriate colors
                if (critChance <= 4.17) {
                    // Exact equality works here because getCritChancePercentage only ever returns
                    // the literal values 4.17, 12.5, 50.0 or 100.0. Any value up to 4.17 is shown
                    // as the base rate.
                    critText = "4.17%";
                    critColor = ChatFormatting.GRAY;
                } else if (critChance == 12.5) {
                    critText = "12.5%";
                    critColor = ChatFormatting.YELLOW;
                } else if (critChance == 50.0) {
                    critText = "50%";
                    critColor = ChatFormatting.GOLD;
                } else if (critChance >= 100.0) {
                    critText = "100%";
                    critColor = ChatFormatting.RED;
                } else {
                    // Fallback for any other values
                    critText = String.format("%.1f%%", critChance);
                    // Any other value is formatted with one decimal place and drawn in yellow,
                    // like stage 1.
                    critColor = ChatFormatting.YELLOW;
                }
                // The crit text is passed as the argument to the "move.battleinfo.crit" key, drawn
                // in the color chosen above.
                tooltip.add(Component.translatable("move.battleinfo.crit", critText).withStyle(critColor));
            }
            
            // PP on its own line
            try {
                // Reads the tile's private "move" field through reflection and setAccessible. If
                // it is missing or is not an InBattleMove, the catch leaves the PP line out.
                java.lang.reflect.Field moveField = this.getClass().getDeclaredField("move");
                moveField.setAccessible(true);
                InBattleMove inBattleMove = (InBattleMove) moveField.get(this);
                if (inBattleMove != null) {
                    pp = inBattleMove.getPp();
                    maxPP = inBattleMove.getMaxpp();
                    // The PP color uses integer division. With maxPP 20, 5 or fewer is gold and 0
                    // is red. With maxPP 3 the gold threshold is 0, so the line goes straight from
                    // green to red.
                    ChatFormatting ppColor = pp == 0 ? ChatFormatting.RED : pp <= maxPP/4 ? ChatFormatting.GOLD : ChatFormatting.GREEN;
                    tooltip.add(Component.translatable("move.battleinfo.pp", pp, maxPP).withStyle(ppColor));
                }
            } catch (Exception e) {
                // PP not available
            }
            
            // Effect (if move has an effect chance)
            try {
                // Get effectChances from the MoveTemplate using reflection
                double effectChance = 0.0;
                // Only the first entry of the effect-chance array is used. Any later chances are
                // ignored.
                try {
                    java.lang.reflect.Method getEffectChancesMethod = this.moveTemplate.getClass().getMethod("getEffectChances");
                    Object chancesObj = getEffectChancesMethod.invoke(this.moveTemplate);
                    
                    // Working through java.lang.reflect.Array accepts both primitive and boxed
                    // arrays, because Array.get boxes primitives into Number. A non-array result
                    // leaves the chance at 0.
                    if (chancesObj != null && chancesObj.getClass().isArray()) {
                        int length = java.lang.reflect.Array.getLength(chancesObj);
                        if (length > 0) {
                            Object firstChance = java.lang.reflect.Array.get(chancesObj, 0);
                            if (firstChance instanceof Number) {
                                effectChance = ((Number)firstChance).doubleValue();
                            }
                        }
                    }
                } catch (Exception e) {
                    LOGGER.debug("[MoveTileMixin] Failed to get effectChances for {}: {}", this.moveTemplate.getName(), e.getMessage());
                }
                
                // If method didn't work, try field access
                if (effectChance == 0.0) {
                    try {
                        java.lang.reflect.Field effectChancesField = this.moveTemplate.getClass().getDeclaredField("effectChances");
                        effectChancesField.setAccessible(true);
                        Object chancesArray = effectChancesField.get(this.moveTemplate);
                        
                        if (chancesArray != null && chancesArray.getClass().isArray()) {
                            int length = java.lang.reflect.Array.getLength(chancesArray);
                            if (length > 0) {
                                Object firstChance = java.lang.reflect.Array.get(chancesArray, 0);
                                if (firstChance instanceof Number) {
                                    effectChance = ((Number)firstChance).doubleValue();
                                }
                            }
                        }
                    } catch (Exception e) {
                        LOGGER.debug("[MoveTileMixin] Failed to access effectChances field for {}: {}", this.moveTemplate.getName(), e.getMessage());
                    }
                }
                
                // The chance is truncated for display, so 30.0 shows as 30. Moves with no positive
                // first chance get no effect line.
                if (effectChance > 0) {
                    // The suffix comes from keywords in the move name, not from the move data. It
                    // is empty when no keyword matches.
                    String effectDesc = getEffectDescriptionFromMove(this.moveTemplate);
                    if (effectDesc != null && !effectDesc.isEmpty()) {
                        // The keyword suffix is appended to the translated effect text, and one
                        // style is applied to the whole combined component.
                        tooltip.add(Component.translatable("move.battleinfo.effect", (int)effectChance).append(Component.literal(effectDesc)).withStyle(ChatFormatting.LIGHT_PURPLE));
                    } else {
                        tooltip.add(Component.translatable("move.battleinfo.effect", (int)effectChance).withStyle(ChatFormatting.LIGHT_PURPLE));
                    }
                }
            } catch (Exception e) {
                // Failed to extract effect chances
                LOGGER.debug("[MoveTileMixin] Error extracting effect chance: {}", e.getMessage());
            }
            
            // Effectiveness section at the END (only for damaging moves, not status moves)
            if (battle != null && !isStatus) {
                // The opponent is always taken as side 2's first actor and its first active
                // battler. This does not depend on the side detection used for the player in
                // getPlayerActivePokemon.
                ClientBattleSide opponentSide = battle.getSide2();
                List<ClientBattleActor> actors = opponentSide.getActors();
                if (!actors.isEmpty()) {
                    ClientBattleActor firstActor = actors.get(0);
                    List<ActiveClientBattlePokemon> activePokemon = firstActor.getActivePokemon();
                    if (!activePokemon.isEmpty()) {
                        ActiveClientBattlePokemon active = activePokemon.get(0);
                        ClientBattlePokemon battlePokemon = active.getBattlePokemon();
                        if (battlePokemon != null) {
                            // The form name comes from the battler's properties and is matched
                            // below against the names of the species' FormData entries.
                            PokemonProperties properties = battlePokemon.getProperties();
                            String formName = properties.getForm();
                            Species species = battlePokemon.getSpecies();
                            String speciesName = species.getName();
                            
                            // Try to find the current form and get its types
                            ElementalType primaryType = null;
                            ElementalType secondaryType = null;
                            
                            try {
                                // The first form whose name matches in any of the three spellings
                                // supplies the types, and the loop stops there.
                                List<FormData> forms = species.getForms();
                                
                                for (FormData form : forms) {
                                    String formDataName = form.getName();
                                    boolean matches = false;
                                    
                                    // A null or empty form name never matches, so primaryType
                                    // stays null and the create() fallback below is used.
                                    if (formName != null && !formName.isEmpty()) {
                                        // Try exact match first
                                        matches = formDataName.equalsIgnoreCase(formName);
                                        
                                        // If no match, try with underscores replaced by hyphens
                                        if (!matches) {
                                            // Lets a property "galar_zen" match a form named
                                            // "galar-zen". The next test covers the opposite
                                            // spelling.
                                            String formNameWithHyphens = formName.replace("_", "-");
                                            matches = formDataName.equalsIgnoreCase(formNameWithHyphens);
                                        }
                                        
                                        // If still no match, try with hyphens replaced by underscores
                                        if (!matches) {
                                            String formNameWithUnderscores = formName.replace("-", "_");
                                            matches = formDataName.equalsIgnoreCase(formNameWithUnderscores);
                                        }
                                    }
                                    
                                    if (matches) {
                                        // The iterable is copied into a list so that the first two
                                        // types can be read by index. Any further types are
                                        // dropped.
                                        Iterable<ElementalType> types = form.getTypes();
                                        // Convert iterable to list and get first two types
                                        java.util.ArrayList<ElementalType> typeList = new java.util.ArrayList<>();
                                        for (ElementalType type : types) {
                                            typeList.add(type);
                                        }
                                        primaryType = typeList.size() > 0 ? typeList.get(0) : null;
                                        secondaryType = typeList.size() > 1 ? typeList.get(1) : null;
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                // Fallback to default types if form lookup fails
                                Pokemon pokemon = properties.create();
                                // Used when reading the forms throws. The battler is rebuilt from
                                // its properties and that Pokemon's types are used.
                                primaryType = pokemon.getPrimaryType();
                                secondaryType = pokemon.getSecondaryType();
                            }
                            
                            // Final fallback
                            if (primaryType == null) {
                                // Also covers the case where no form matched or the matched form
                                // had no types.
                                Pokemon pokemon = properties.create();
                                primaryType = pokemon.getPrimaryType();
                                secondaryType = pokemon.getSecondaryType();
                            }
                            
                            
                            // The lowercased move type name is the key passed to every
                            // string-based TypeChart call below.
                            String moveTypeLower = this.moveTemplate.getElementalType().getName().toLowerCase();
                            
                            // Tera, transformed and Mega types override base types
                            float typeEffectiveness = 1.0f;
                            // Check if opponent has Tera type
                            String opponentTeraType = BattleMessageSubscriber.getTeraType(speciesName);
                            // Overrides are checked in a fixed order: Tera, then transformed, then
                            // Mega, then added type, then base types. A Tera type alone replaces
                            // both base types.
                            if (opponentTeraType != null && !opponentTeraType.isEmpty()) {
                                typeEffectiveness = TypeChart.getEffectivenessAgainstTypes(moveTypeLower, opponentTeraType, null);
                            } else {
                                // Check if opponent has a transformed type
                                String opponentTransformedType = BattleMessageSubscriber.getTransformedType(speciesName);
                                if (opponentTransformedType != null && !opponentTransformedType.isEmpty()) {
                                    // A transformed type is also treated as a single type with no
                                    // second type.
                                    typeEffectiveness = TypeChart.getEffectivenessAgainstTypes(moveTypeLower, opponentTransformedType, null);
                                } else {
                                    // Check if opponent has Mega Evolution types
                                    List<String> megaTypes = BattleMessageSubscriber.getMegaTypes(speciesName);
                                    if (megaTypes != null && !megaTypes.isEmpty()) {
                                        // Only the first two Mega types are used. A one-element
                                        // list passes null as the second type.
                                        String megaType1 = megaTypes.get(0);
                                        String megaType2 = megaTypes.size() > 1 ? megaTypes.get(1) : null;
                                        typeEffectiveness = TypeChart.getEffectivenessAgainstTypes(moveTypeLower, megaType1, megaType2);
                                    } else {
                                        // Check if opponent has an added type
                                        String opponentAddedType = BattleMessageSubscriber.getAddedType(speciesName);
                                        // An added type stacks on the base types instead of
                                        // replacing them. For example, a base of 2.0 × 1.0 with an
                                        // added type giving 2.0 yields 4.0.
                                        if (opponentAddedType != null && !opponentAddedType.isEmpty()) {
                                            // Calculate effectiveness: base types + added type multiply together
                                            float baseEffectiveness = 1.0f;
                                            if (primaryType != null) {
                                                String primaryTypeName = primaryType.getName().toLowerCase();
                                                float primaryEff = TypeChart.getEffectivenessAgainstTypes(moveTypeLower, primaryTypeName, null);
                                                baseEffectiveness *= primaryEff;
                                            }
                                            if (secondaryType != null) {
                                                String secondaryTypeName = secondaryType.getName().toLowerCase();
                                                float secondaryEff = TypeChart.getEffectivenessAgainstTypes(moveTypeLower, secondaryTypeName, null);
                                                baseEffectiveness *= secondaryEff;
                                            }
                                            // Multiply by added type effectiveness
                                            float addedTypeEff = TypeChart.getEffectivenessAgainstTypes(moveTypeLower, opponentAddedType, null);
                                            typeEffectiveness = baseEffectiveness * addedTypeEff;
                                        } else {
                                            // Fallback to base types
                                            typeEffectiveness = TypeChart.getEffectiveness(this.moveTemplate, primaryType, secondaryType);
                                        }
                                    }
                                }
                            }
                            
                            // Add spacing before effectiveness
                            tooltip.add(Component.empty());
                            
                            // The labels are fixed buckets, not the exact value: 0 gives ×0, up to
                            // 0.25 gives ×0.25, below 1 gives ×0.5, exactly 1 gives ×1, 4 or more
                            // gives ×4, and anything else between 1 and 4 gives ×2. For example,
                            // 0.125 shows ×0.25.
                            if (typeEffectiveness == 0.0f) {
                                tooltip.add(Component.translatable("move.battleinfo.immune", "×0").withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.BOLD));
                            } else if (typeEffectiveness <= 0.25f) {
                                // 4x resistance = ×0.25 effectiveness
                                tooltip.add(Component.translatable("move.battleinfo.mostly_ineffective", "×0.25").withStyle(ChatFormatting.DARK_GRAY));
                            } else if (typeEffectiveness < 1.0f) {
                                // 2x resistance = ×0.5 effectiveness
                                tooltip.add(Component.translatable("move.battleinfo.not_effective", "×0.5").withStyle(ChatFormatting.GRAY));
                            } else if (typeEffectiveness == 1.0f) {
                                // The bullet is a literal prefix with the translated text
                                // appended. The gray style is set on the combined component.
                                tooltip.add(Component.literal("• ").append(Component.translatable("move.battleinfo.normal_effective", "×1")).withStyle(ChatFormatting.GRAY));
                            } else if (typeEffectiveness >= 4.0f) {
                                tooltip.add(Component.translatable("move.battleinfo.extremely_effective", "×4").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
                            } else {
                                tooltip.add(Component.translatable("move.battleinfo.super_effective", "×2").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
                            }
                        }
                    }
                }
            }
            
            if (!tooltip.isEmpty()) {
                // Get move type and category for icon display
                ElementalType moveType = this.moveTemplate.getElementalType();
                DamageCategory moveCategory = this.moveTemplate.getDamageCategory();
                // The renderer gets the finished lines, the anchor point, the hue and the raw type
                // and category objects, and draws them together with icons.
                CustomTooltipRenderer.renderMoveTooltipWithIcons(context, tooltip, tooltipX, tooltipY, typeColor, moveType, moveCategory);
            }
            
        } catch (Throwable t) {
            // Silently ignore any rendering failure
        }
    }

    
    /**
     * Matches keyword groups as substrings of the lowercased internal name, in source order, and
     * the first matching group wins. For example "thunderfang" gives " Paralyze" and "icebeam"
     * gives " Freeze". Names with no keyword return "".
     */
    private String getEffectDescriptionFromMove(MoveTemplate move) {
        // Get effect description by analyzing the move name
        String moveName = move.getName().toLowerCase();
        

        // Electric moves - Paralysis
        if (moveName.contains("thunder") || moveName.contains("spark") || moveName.contains("bolt") || 
            moveName.contains("zap") || moveName.contains("shock") || moveName.contains("nuzzle")) {
            // Every suffix starts with a space because it is appended directly after the
            // translated effect text.
            return " Paralyze";
        }
        
        // Fire moves - Burn
        if (moveName.contains("fire") || moveName.contains("flame") || moveName.contains("burn") || 
            moveName.contains("ember") || moveName.contains("blaze") || moveName.contains("scald") ||
            moveName.contains("lava") || moveName.contains("inferno") || moveName.contains("heat")) {
            // Keywords can match inside longer words too, since contains does not check word
            // boundaries.
            return " Burn";
        }
        
        // Ice moves - Freeze
        if (moveName.contains("ice") || moveName.contains("freeze") || moveName.contains("blizzard") || 
            moveName.contains("frost") || moveName.contains("cold")) {
            return " Freeze";
        }
        
        // Poison moves - Poison
        if (moveName.contains("poison") || moveName.contains("toxic") || moveName.contains("sludge") || 
            moveName.contains("venom") || moveName.contains("smog")) {
            return " Poison";
        }
        
        // Sleep/Drowsy moves
        if (moveName.contains("sleep") || moveName.contains("hypnosis") || moveName.contains("yawn") || 
            moveName.contains("spore") || moveName.contains("sing") || moveName.contains("rest")) {
            // Sleep is checked after the electric, fire, ice and poison groups, so a name hitting
            // both keeps the earlier label.
            return " Sleep";
        }
        
        // Confusion moves
        if (moveName.contains("confuse") || moveName.contains("confusion") || moveName.contains("dizzy")) {
            return " Confuse";
        }
        
        // Flinch moves
        if (moveName.contains("flinch") || moveName.contains("bite") || moveName.contains("headbutt") || 
            moveName.contains("stomp") || moveName.contains("rockslide") || moveName.contains("ironhead")) {
            // This group holds plain name fragments such as "rockslide" and "ironhead", so it only
            // matches names written without spaces.
            return " Flinch";
        }
        
        // Stat drop moves (like Growl, Leer, etc.)
        if (moveName.contains("growl") || moveName.contains("leer") || moveName.contains("charm")) {
            return " Stat ↓";
        }
        
        // Stat boost moves (like Swords Dance, Dragon Dance, etc.)
        if (moveName.contains("swords") || moveName.contains("dragondance") || moveName.contains("nastyplot")) {
            return " Stat ↑";
        }
        
        // For moves without identified effects, return empty string
        return "";
    }
    
    /**
     * Greedy word wrap on single spaces. Each line's length includes the pending trailing space.
     * Example with limit 10 on "aa bbb cccc dd": "aa bbb " has length 7, then 7 + 4 + 1 > 10
     * closes it, giving "aa bbb" and "cccc dd". A word longer than the limit gets its own line and
     * is not broken.
     */
    private List<String> wrapText(String text, int maxCharsPerLine) {
        // Word wrapping for tooltip text
        List<String> lines = new ArrayList<>();
        String[] words = text.split(" ");
        StringBuilder currentLine = new StringBuilder();
        
        for (String word : words) {
            // If adding this word would exceed the limit, start a new line
            if (currentLine.length() + word.length() + 1 > maxCharsPerLine && currentLine.length() > 0) {
                lines.add(currentLine.toString().trim());
                currentLine = new StringBuilder();
            }
            
            currentLine.append(word).append(" ");
        }
        
        // Add the last line if it has content
        if (currentLine.length() > 0) {
            // Trimming removes the trailing space appended after every word.
            lines.add(currentLine.toString().trim());
        }
        
        return lines;
    }
    
    /**
     * Tries the cheapest transforms first and returns at the first that applies: names with
     * spaces, then underscores, then camelCase, then a list of whole-word names, and finally
     * greedy splitting against a vocabulary.
     */
    private String formatMoveName(String moveName) {
        // Simple formatting: manually split common patterns
        if (moveName == null || moveName.isEmpty()) {
            // Null or empty input is returned unchanged, so callers can still get null back.
            return moveName;
        }
        
        // If already has spaces, just format it
        if (moveName.contains(" ")) {
            // For example "tail whip" becomes "Tail Whip". Names with spaces never reach the
            // splitting code.
            return capitalizeWords(moveName);
        }
        
        // If has underscores, convert to spaces
        if (moveName.contains("_")) {
            // For example "quick_attack" becomes "quick attack" and then "Quick Attack".
            return capitalizeWords(moveName.replace("_", " "));
        }
        
        // Try camelCase splitting
        String spacedName = moveName.replaceAll("([a-z])([A-Z])", "$1 $2");
        // The regex puts a space only at lowercase-to-uppercase boundaries. For example
        // "quickAttack" becomes "quick Attack" and then "Quick Attack". An all-lowercase name
        // passes through unchanged and goes on to the lists.
        if (spacedName.contains(" ")) {
            return capitalizeWords(spacedName);
        }
        
        // For all-lowercase names, try to split using common word patterns
        String lowerName = moveName.toLowerCase();
        
        // Whole names are checked before splitting so that single-word names stay intact. For
        // example "ingrain" returns "Ingrain", while greedy splitting would give "Ing Rain".
        String[] completeMoves = {
            "ingrain", "agility", "amnesia", "attract", "barrier", "bide", "blizzard",
            "disable", "embargo", "encore", "endure", "entrainment", "explosion",
            "facade", "fissure", "flatter", "foresight", "frustration", "growl",
            "guillotine", "harden", "hypnosis", "imprison", "incinerate", "inferno",
            "magnitude", "meditate", "memento", "metronome", "mimic", "minimize",
            "moonlight", "nightmare", "outrage", "overheat", "payback", "protect",
            "psych", "psychic", "pursuit", "quiver", "rage", "recover", "recycle",
            "reflect", "refresh", "rest", "retaliate", "return", "revenge", "roar",
            "safeguard", "screech", "selfdestruct", "sharpen", "sketch", "snore",
            "splash", "spore", "stockpile", "stomp", "strength", "struggle",
            "substitute", "swagger", "swallow", "switcheroo", "synthesis", "tackle",
            "tailwind", "taunt", "teleport", "thrash", "tickle", "torment", "toxic",
            "transform", "uproar", "venoshock", "whirlpool", "withdraw", "yawn"
        };
        
        // An exact match on the lowercased name returns the word with its first letter
        // capitalized.
        for (String knownMove : completeMoves) {
            if (lowerName.equals(knownMove)) {
                return capitalize(knownMove);
            }
        }
        
        // Comprehensive word list for breaking down move names
        String[] commonWords = {
            "chip", "away", "leer", "tackle", "scratch", "pound", "slam", "stomp", "kick",
            "punch", "slap", "strike", "smash", "crush", "bash", "whack", "swipe",
            "slash", "cut", "chop", "hack", "rend", "tear", "rip", "bite", "crunch",
            "chomp", "gnaw", "fang", "claw", "horn", "tusk", "peck", "drill", "stab",
            "pierce", "thrust", "lunge", "charge", "rush", "dash", "quick", "swift",
            "rapid", "speed", "agility", "haste", "throw", "fling", "toss", "hurl",
            "launch", "shoot", "fire", "blast", "gun", "beam", "ray", "pulse", "wave",
            "burst", "explosion", "boom", "bang", "spin", "roll", "tumble", "flip",
            "twist", "whirl", "twirl", "gyro", "jump", "leap", "hop", "bounce", "spring",
            "vault", "soar", "fly", "dive", "plunge", "drop", "fall", "crash", "land",
            "wrap", "bind", "squeeze", "constrict", "coil", "trap", "snare", "grab",
            "hold", "grip", "seize", "catch", "snatch", "steal", "thief", "block",
            "guard", "shield", "protect", "defend", "barrier", "wall", "dodge",
            "evade", "avoid", "escape", "flee", "run", "retreat", "vine", "whip",
            "razor", "leaf", "petal", "seed", "spore", "powder", "grass", "plant",
            "flower", "bloom", "blossom", "garden", "forest", "jungle", "water",
            "aqua", "hydro", "surf", "splash", "bubble", "foam", "rain", "drizzle",
            "storm", "flood", "torrent", "cascade", "waterfall", "flame", "blaze",
            "scorch", "sear", "ember", "inferno", "heat", "warm", "hot", "lava",
            "magma", "volcano", "eruption", "ice", "freeze", "frost", "cold", "chill",
            "snow", "hail", "blizzard", "icicle", "glacier", "arctic", "polar", "winter",
            "frozen", "electric", "thunder", "lightning", "bolt", "shock", "spark",
            "zap", "volt", "static", "magnetic", "electro", "plasma", "current",
            "ground", "earth", "rock", "stone", "boulder", "pebble", "sand", "mud",
            "dirt", "soil", "quake", "tremor", "fissure", "earthquake", "psychic",
            "psych", "mind", "mental", "brain", "telekinesis", "telepathy", "confusion",
            "hypnosis", "dream", "sleep", "rest", "wake", "nightmare", "ghost", "shadow",
            "shade", "spirit", "soul", "haunt", "curse", "hex", "dark", "night", "black",
            "evil", "wicked", "sinister", "foul", "nasty", "dragon", "draconic", "draco",
            "rage", "rampage", "outrage", "fury", "fairy", "charm", "cute", "sweet",
            "lovely", "beauty", "grace", "elegant", "steel", "iron", "metal", "chrome",
            "silver", "gold", "bronze", "copper", "poison", "toxic", "venom", "acid",
            "sludge", "smog", "gas", "fume", "bug", "insect", "beetle", "spider",
            "web", "string", "silk", "cocoon", "flying", "air", "wind", "gust",
            "breeze", "tornado", "hurricane", "cyclone", "fighting", "combat", "battle",
            "martial", "karate", "judo", "normal", "basic", "simple", "plain", "regular",
            "standard", "common", "attack", "defense", "special", "accuracy", "evasion",
            "power", "force", "strength", "might", "energy", "aura", "chi", "ki",
            "boost", "raise", "increase", "enhance", "buff", "up", "rise", "grow",
            "lower", "reduce", "decrease", "weaken", "debuff", "down", "heal",
            "recover", "restore", "cure", "remedy", "medicine", "potion", "damage",
            "hurt", "harm", "pain", "wound", "injure", "destroy", "demolish", "status",
            "condition", "effect", "state", "mode", "form", "change", "paralyze",
            "confuse", "attract", "super", "hyper", "ultra", "mega", "giga", "tera",
            "max", "extreme", "double", "triple", "multi", "twin", "dual", "combo",
            "chain", "link", "cross", "plus", "minus", "zero", "one", "two", "three",
            "four", "five", "first", "second", "third", "last", "final", "ultimate",
            "supreme", "solar", "lunar", "sun", "moon", "star", "cosmic", "space",
            "galaxy", "light", "bright", "shine", "glow", "flash", "gleam", "sparkle",
            "glitter", "head", "body", "tail", "arm", "leg", "wing", "fin", "tentacle",
            "eye", "ear", "nose", "mouth", "tongue", "tooth", "teeth", "jaw", "roar",
            "growl", "howl", "screech", "scream", "cry", "yell", "shout", "sing",
            "song", "melody", "tune", "music", "sound", "noise", "echo", "dance",
            "sway", "groove", "rhythm", "beat", "tempo", "move", "motion", "ball",
            "bomb", "canon", "cannon", "shot", "arrow", "spear", "sword", "axe",
            "hammer", "mallet", "club", "staff", "wand", "rod", "stick", "tail",
            "wing", "claw", "fang", "bite", "sting", "horn", "tusk", "flare", "nova",
            "comet", "meteor", "asteroid", "orbit", "void", "scald", "steam", "mist",
            "fog", "haze", "cloud", "sky", "heaven", "hell", "abyss", "void", "null",
            "empty", "full", "half", "part", "whole", "complete", "total", "partial",
            "minor", "major", "critical", "secret", "hidden", "stealth", "sneak",
            "ambush", "surprise", "trap", "toxic", "spit", "spray", "jet", "stream",
            "geyser", "fountain", "needle", "spine", "thorn", "barb", "spike", "point",
            "edge", "blade", "reversal", "revenge", "payback", "return", "retaliate",
            "counter", "bulk", "mass", "weight", "heavy", "light", "feather", "float",
            "sink", "anchor", "lock", "key", "door", "gate", "portal", "warp", "teleport",
            "psycho", "mind", "will", "spirit", "heart", "core", "center", "focus",
            "aurora", "veil", "screen", "reflect", "safeguard", "wish", "trick",
            "room", "tailwind", "weather", "terrain", "zone", "field", "arena", "court",
            "sword", "shield", "armor", "shell", "protect", "detect", "endure",
            "follow", "pursuit", "chase", "hunt", "track", "search", "find", "seek",
            "sucker", "fake", "feint", "bait", "lure", "decoy", "taunt", "encore",
            "disable", "imprison", "spite", "grudge", "destiny", "bond", "perish",
            "assist", "copy", "mimic", "sketch", "metronome", "transform", "ditto",
            "baton", "pass", "relay", "switch", "pivot", "uturn", "volt", "close",
            "mach", "bullet", "vacuum", "extreme", "priority", "aqua", "jet", "accel",
            "rock", "detect", "mat", "block", "wide", "breaking", "swipe", "surging",
            "strikes", "make", "it", "rain", "stomping", "tantrum", "plot", "smack"
        };
        
        // Split greedily, taking the longest known word at each position
        StringBuilder result = new StringBuilder();
        // Position in lowerName. It advances by the matched word's length, or by one character
        // when nothing matches.
        int pos = 0;
        
        // Example "thunderbolt": "thunder" is the longest word at 0, then "bolt" at 7, giving
        // "Thunder Bolt". Duplicate entries in the vocabulary make no difference, because only
        // length decides.
        while (pos < lowerName.length()) {
            int foundLen = 0;
            String bestMatch = null;
            
            // Try to find the longest matching word at current position
            for (String word : commonWords) {
                // startsWith with an offset tests the word in place, without cutting a substring.
                // Among equal-length matches the first one in the list wins.
                if (lowerName.startsWith(word, pos)) {
                    if (word.length() > foundLen) {
                        foundLen = word.length();
                        bestMatch = word;
                    }
                }
            }
            
            // Each matched word is capitalized and separated by one space from whatever came
            // before it.
            if (bestMatch != null) {
                if (result.length() > 0) {
                    result.append(" ");
                }
                result.append(capitalize(bestMatch));
                pos += foundLen;
            } else {
                // No match found, capitalize first letter of current character
                char c = lowerName.charAt(pos);
                // Unmatched characters are glued together and capitalized only at the start or
                // after a space. For example "xyzbeam" gives "X", "Xy", "Xyz" and then "Xyz Beam".
                if (result.length() == 0) {
                    result.append(Character.toUpperCase(c));
                } else if (result.charAt(result.length() - 1) == ' ') {
                    result.append(Character.toUpperCase(c));
                } else {
                    // Unmatched characters after text that does not end in a space are appended in
                    // lowercase, continuing the current word.
                    result.append(c);
                }
                pos++;
            }
        }
        
        return result.toString();
    }
    
    /**
     * Splits on single spaces and capitalizes each word, lowering the rest. For example "TAIL
     * whip" gives "Tail Whip". Runs of spaces create empty words, which are kept as extra spaces.
     */
    private String capitalizeWords(String text) {
        String[] words = text.split(" ");
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            if (i > 0) result.append(" ");
            result.append(capitalize(words[i]));
        }
        return result.toString();
    }
    
    private String capitalize(String word) {
        if (word == null || word.isEmpty()) {
            return word;
        }
        // Lowercases everything after the first character. For example "u-TURN" gives "U-turn".
        return Character.toUpperCase(word.charAt(0)) + word.substring(1).toLowerCase();
    }
    
    
    /**
     * Builds a species-plus-form key, returns a copy of the cached types when the key matches and
     * is under 1000 ms old, and otherwise runs up to five type sources in order, stopping at the
     * first non-empty one. A miss returns the working list while the cache keeps its own copy, so
     * callers that change the result never change the cache.
     */
    private List<ElementalType> getCurrentFormTypes(ClientBattlePokemon battlePokemon) {
        // Get a unique identifier for this Pokemon based on species and form (not instance/position)
        String currentPokemonId = null;
        String form = null;
        String speciesName = null;
        try {
            // Use species name + form as identifier, not the battle Pokemon instance
            java.lang.reflect.Method getPropertiesMethod = battlePokemon.getClass().getMethod("getProperties");
            Object properties = getPropertiesMethod.invoke(battlePokemon);
            if (properties != null) {
                java.lang.reflect.Method getFormMethod = properties.getClass().getMethod("getForm");
                // A null form makes toString throw. The Throwable catch below then switches to the
                // identity-based key.
                form = getFormMethod.invoke(properties).toString();
                
                // Also get species name for uniqueness
                java.lang.reflect.Method getSpeciesMethod = battlePokemon.getClass().getMethod("getSpecies");
                Object species = getSpeciesMethod.invoke(battlePokemon);
                if (species != null) {
                    speciesName = species.toString();
                }
            }
            // The key joins the species object's toString and the form string with "_". A null
            // species gives the text "null" in the key instead of an exception.
            currentPokemonId = speciesName + "_" + form;
        } catch (Throwable t) {
            // Fallback to object identity if we can't get species+form
            currentPokemonId = "unknown_" + System.identityHashCode(battlePokemon);
        }
        
        // Check if we have cached types for this Pokemon and they're still valid (within 1 second)
        long currentTime = System.currentTimeMillis();
        // All three conditions must hold. An empty cached list also counts as a hit, so a failed
        // lookup keeps returning empty for up to a second.
        if (currentPokemonId.equals(cachedFormTypesPokemonId) && cachedFormTypes != null && 
            (currentTime - lastCacheTime) < 1000) {
            return new ArrayList<>(cachedFormTypes);
        }
        
        // Filled by the first source that produces at least one type. Every later source is
        // guarded by types.isEmpty().
        List<ElementalType> types = new ArrayList<>();
        
        // Try multiple methods to get Pokemon types in order of likelihood
        String typeSource = "none";
        
        
        // Method 1: Try to get type from EffectedPokemon object first (this contains the actual form)
        try {
            // Source 1 reads the battler's getEffectedPokemon, first through its form's types and
            // then through its primary and secondary types.
            java.lang.reflect.Method getEffectedPokemonMethod = battlePokemon.getClass().getMethod("getEffectedPokemon");
            Object effectedPokemon = getEffectedPokemonMethod.invoke(battlePokemon);
            if (effectedPokemon != null) {
                // Method 1a: Get type from effectedPokemon.getForm().getTypes()
                try {
                    java.lang.reflect.Method getFormMethod = effectedPokemon.getClass().getMethod("getForm");
                    Object effectedForm = getFormMethod.invoke(effectedPokemon);
                    if (effectedForm != null) {
                        java.lang.reflect.Method getTypesMethod = effectedForm.getClass().getMethod("getTypes");
                        Object typesObj = getTypesMethod.invoke(effectedForm);
                        // Only ElementalType elements are collected. Anything else in the iterable
                        // is skipped silently.
                        if (typesObj instanceof Iterable<?>) {
                            for (Object type : (Iterable<?>) typesObj) {
                                if (type instanceof ElementalType) {
                                    types.add((ElementalType) type);
                                }
                            }
                            if (!types.isEmpty()) {
                                typeSource = "effectedPokemon.getForm()";
                            }
                        }
                    }
                } catch (Throwable ignored) {}
                
                // Method 1b: Try effectedPokemon.getPrimaryType() / getSecondaryType()
                if (types.isEmpty()) {
                    // Used only when the form path added nothing. Both getter methods must exist,
                    // otherwise nothing is added.
                    try {
                        java.lang.reflect.Method getPrimaryTypeMethod = effectedPokemon.getClass().getMethod("getPrimaryType");
                        java.lang.reflect.Method getSecondaryTypeMethod = effectedPokemon.getClass().getMethod("getSecondaryType");
                        
                        Object primaryType = getPrimaryTypeMethod.invoke(effectedPokemon);
                        Object secondaryType = getSecondaryTypeMethod.invoke(effectedPokemon);
                        
                        if (primaryType != null) {
                            // The casts throw when the value is not an ElementalType. The catch
                            // then keeps whatever was already added.
                            types.add((ElementalType)primaryType);
                        }
                        if (secondaryType != null) {
                            types.add((ElementalType)secondaryType);
                        }
                        if (!types.isEmpty()) {
                            typeSource = "effectedPokemon types";
                        }
                    } catch (Throwable ignored) {}
                }
            }
        } catch (Throwable ignored) {}
        
        // Method 2: Try to get type from BattlePokemon underlying Pokemon
        if (types.isEmpty()) {
            // Try different method names to get the underlying Pokemon
            String[] pokemonMethods = {"getPokemon", "pokemon", "getOriginalPokemon"};
            // Source 2 tries the method names in order and stops at the first that yields types. A
            // name that exists but yields no types moves on to the next one.
            for (String methodName : pokemonMethods) {
                try {
                    java.lang.reflect.Method getPokemonMethod = battlePokemon.getClass().getMethod(methodName);
                    Object pokemon = getPokemonMethod.invoke(battlePokemon);
                    if (pokemon != null) {
                        // Get type from pokemon.getForm().getTypes()
                        try {
                            java.lang.reflect.Method getFormMethod = pokemon.getClass().getMethod("getForm");
                            Object pokemonForm = getFormMethod.invoke(pokemon);
                            if (pokemonForm != null) {
                                java.lang.reflect.Method getTypesMethod = pokemonForm.getClass().getMethod("getTypes");
                                Object typesObj = getTypesMethod.invoke(pokemonForm);
                                if (typesObj instanceof Iterable<?>) {
                                    for (Object type : (Iterable<?>) typesObj) {
                                        if (type instanceof ElementalType) {
                                            types.add((ElementalType) type);
                                        }
                                    }
                                    if (!types.isEmpty()) {
                                        typeSource = methodName + ".getForm()";
                                        break;
                                    }
                                }
                            }
                        } catch (Throwable ignored) {}
                    }
                } catch (Throwable ignored) {}
            }
        }
        
        // Method 3: Try battlePokemon.getForm() directly
        if (types.isEmpty()) {
            try {
                // Source 3 reads the form straight from the battler, when it has such a method.
                java.lang.reflect.Method getFormMethod = battlePokemon.getClass().getMethod("getForm");
                Object battleForm = getFormMethod.invoke(battlePokemon);
                if (battleForm != null) {
                    java.lang.reflect.Method getTypesMethod = battleForm.getClass().getMethod("getTypes");
                    Object typesObj = getTypesMethod.invoke(battleForm);
                    if (typesObj instanceof Iterable<?>) {
                        for (Object type : (Iterable<?>) typesObj) {
                            if (type instanceof ElementalType) {
                                types.add((ElementalType) type);
                            }
                        }
                        if (!types.isEmpty()) {
                            typeSource = "battlePokemon.getForm()";
                        }
                    }
                }
            } catch (Throwable ignored) {}
        }
        
        // Method 4: Try to get the current form data directly from the species using form name
        if (types.isEmpty()) {
            // Source 4 looks the form name up on the species itself. It needs both the properties'
            // form name and the species to be non-null.
            try {
                java.lang.reflect.Method getPropertiesMethod = battlePokemon.getClass().getMethod("getProperties");
                Object properties = getPropertiesMethod.invoke(battlePokemon);
                if (properties != null) {
                    java.lang.reflect.Method getFormMethod = properties.getClass().getMethod("getForm");
                    Object formNameObj = getFormMethod.invoke(properties);
                    
                    // Get the species and find the exact form by name
                    java.lang.reflect.Method getSpeciesMethod = battlePokemon.getClass().getMethod("getSpecies");
                    Object species = getSpeciesMethod.invoke(battlePokemon);
                    
                    if (formNameObj != null && species != null) {
                        String formNameString = formNameObj.toString();
                        
                        try {
                            // Try getForm(String) first
                            java.lang.reflect.Method getFormByNameMethod = species.getClass().getMethod("getForm", String.class);
                            Object currentForm = getFormByNameMethod.invoke(species, formNameString);
                            if (currentForm != null) {
                                java.lang.reflect.Method getTypesMethod = currentForm.getClass().getMethod("getTypes");
                                Object typesObj = getTypesMethod.invoke(currentForm);
                                if (typesObj instanceof Iterable<?>) {
                                    for (Object type : (Iterable<?>) typesObj) {
                                        if (type instanceof ElementalType) {
                                            types.add((ElementalType) type);
                                        }
                                    }
                                    if (!types.isEmpty()) {
                                        typeSource = "species.getForm(name)";
                                    }
                                }
                            }
                        } catch (NoSuchMethodException e) {
                            // Fallback: iterate through forms and compare names
                            try {
                                java.lang.reflect.Method getFormsMethod = species.getClass().getMethod("getForms");
                                Object formsIterable = getFormsMethod.invoke(species);
                                if (formsIterable instanceof Iterable<?>) {
                                    Object currentForm = null;
                                    for (Object candidateForm : (Iterable<?>) formsIterable) {
                                        // Get form's display name and compare with the target form name
                                        java.lang.reflect.Method getNameMethod = candidateForm.getClass().getMethod("getName");
                                        String formDisplayName = getNameMethod.invoke(candidateForm).toString();
                                        
                                        // Normalize both strings by removing apostrophes, backticks, accents and hyphens
                                        String normalizedFormDisplay = formDisplayName.replaceAll("[''`´-]", "").toLowerCase();
                                        String normalizedFormName = formNameString.replaceAll("[''`´-]", "").toLowerCase();
                                        
                                        // Both sides have the same characters removed and are
                                        // lowercased, so names that differ only by those
                                        // characters or by case still match. The first match wins.
                                        if (normalizedFormDisplay.equals(normalizedFormName)) {
                                            currentForm = candidateForm;
                                            break;
                                        }
                                    }
                                    if (currentForm != null) {
                                        java.lang.reflect.Method getTypesMethod = currentForm.getClass().getMethod("getTypes");
                                        Object typesObj = getTypesMethod.invoke(currentForm);
                                        if (typesObj instanceof Iterable<?>) {
                                            for (Object type : (Iterable<?>) typesObj) {
                                                if (type instanceof ElementalType) {
                                                    types.add((ElementalType) type);
                                                }
                                            }
                                            if (!types.isEmpty()) {
                                                typeSource = "species.getForms() iteration";
                                            }
                                        }
                                    }
                                }
                            } catch (Throwable ignored) {}
                        }
                    }
                }
            } catch (Throwable ignored) {}
        }
        
        // Method 5: Final fallback - use default properties (base form)
        if (types.isEmpty()) {
            try {
                // Source 5 is called directly rather than by reflection. It rebuilds a Pokemon
                // from the properties and reads its form types.
                Pokemon propertiesPokemon = battlePokemon.getProperties().create();
                if (propertiesPokemon != null) {
                    try {
                        java.lang.reflect.Method getForm = propertiesPokemon.getClass().getMethod("getForm");
                        Object createdForm = getForm.invoke(propertiesPokemon);
                        if (createdForm != null) {
                            java.lang.reflect.Method getTypes = createdForm.getClass().getMethod("getTypes");
                            Object typesObj = getTypes.invoke(createdForm);
                            if (typesObj instanceof Iterable<?>) {
                                for (Object type : (Iterable<?>) typesObj) {
                                    if (type instanceof ElementalType) {
                                        types.add((ElementalType) type);
                                    }
                                }
                                if (!types.isEmpty()) {
                                    typeSource = "create().getForm() fallback";
                                }
                            }
                        }
                    } catch (Throwable t) {
                        // Reached only when the reflective form path throws. It falls back to the
                        // typed primary and secondary getters on the same rebuilt Pokemon.
                        ElementalType primary = propertiesPokemon.getPrimaryType();
                        ElementalType secondary = propertiesPokemon.getSecondaryType();
                        if (primary != null) types.add(primary);
                        if (secondary != null) types.add(secondary);
                        if (!types.isEmpty()) {
                            typeSource = "create() primary/secondary fallback";
                        }
                    }
                }
            } catch (Throwable t) {
                // Logged only when building the Pokemon or the outer step throws. A silent empty
                // result is reported by the warning below instead.
                LOGGER.error("[getCurrentFormTypes] All methods failed for Pokemon ID: {}", currentPokemonId, t);
            }
        }
        
        // Final debugging - what did we get?
        if (types.isEmpty()) {
            typeSource = "FAILED - no types found";
            LOGGER.warn("[getCurrentFormTypes] Failed to get types for Pokemon ID: {}", currentPokemonId);
        } else {
            // Joins the type names with "/", for example "fire/flying", just for the debug line.
            String typesStr = types.stream().map(t -> t.getName()).reduce((a, b) -> a + "/" + b).orElse("none");
            LOGGER.debug("[getCurrentFormTypes] Pokemon ID: {}, Types: {}, Method: {}", currentPokemonId, typesStr, typeSource);
        }
        
        // Update the cache with the new types for this Pokemon
        cachedFormTypesPokemonId = currentPokemonId;
        // Empty results are cached too, so the next second of lookups under this key skips every
        // source and returns empty.
        cachedFormTypes = new ArrayList<>(types);
        lastCacheTime = currentTime;
        
        return types;
    }
    
    // Get the player's active Pokemon name
    private String getPlayerPokemonName(ClientBattlePokemon battlePokemon) {
        // Null in gives null out. The caller then skips every helper that needs the name.
        if (battlePokemon == null) return null;
        
        try {
            // Try to get the name from the battle Pokemon's species name
            Pokemon pokemon = battlePokemon.getProperties().create();
            // A lowercased species name such as "absol". Every BattleMessageSubscriber lookup, and
            // the literal name checks in the crit and ability code, use this exact form.
            return pokemon.getSpecies().getName().toLowerCase();
        } catch (Exception e) {
            return null;
        }
    }
    
    // Get the player's active Pokemon
    private ClientBattlePokemon getPlayerActivePokemon(ClientBattle battle) {
        // Without a battle there is no player battler. The render path then keeps its default
        // modifiers.
        if (battle == null) return null;
        
        try {
            // Try to determine which side the player is on
            // The player's Pokemon is the one with the current move request
            SingleActionRequest currentRequest = battle.getFirstUnansweredRequest();
            
            // Stays false when the request's actor is not found on side 1, which selects side 2.
            boolean isSide1Player = false;
            
            if (currentRequest != null) {
                // If there's a current request, the player is on that side
                ClientBattleActor requestActor = currentRequest.getActivePokemon().getActor();
                // Actors are compared by reference, so only the same actor object counts as the
                // requesting one.
                for (ClientBattleActor actor : battle.getSide1().getActors()) {
                    if (actor == requestActor) {
                        isSide1Player = true;
                        break;
                    }
                }
            } else {
                // If no current request, always default to side 1 as player
                isSide1Player = true;
            }
            
            // With no unanswered request, side 1 is used.
            ClientBattleSide playerSide = isSide1Player ? battle.getSide1() : battle.getSide2();
            
            // Get the first active actor and then get their active Pokemon
            List<ClientBattleActor> actors = playerSide.getActors();
            // An empty side, or an actor with no active battlers, returns null rather than
            // throwing.
            if (actors.isEmpty()) return null;
            
            ClientBattleActor firstActor = actors.get(0);
            List<ActiveClientBattlePokemon> activePokemonList = firstActor.getActivePokemon();
            if (activePokemonList.isEmpty()) return null;
            
            // Only the first actor's first active slot is used. Other slots on the same side are
            // never considered.
            return activePokemonList.get(0).getBattlePokemon();
        } catch (Exception e) {
            return null;
        }
    }
    
    // Calculate STAB multiplier for a move on the current form
    private float calculateStabMultiplier(MoveTemplate move, ClientBattlePokemon battlePokemon, String pokemonName) {
        // Any missing input means no STAB.
        if (move == null || battlePokemon == null || pokemonName == null) return 1.0f;
        
        try {
            String moveType = move.getElementalType().getName().toLowerCase();
            LOGGER.debug("[STAB] Checking STAB for {} using {} move (type: {})", pokemonName, move.getName(), moveType);
            
            // Priority order for STAB: Transformed type > Mega types > Base types > Tera type > Added type
            
            // Check for a transformed type
            String transformedType = BattleMessageSubscriber.getTransformedType(pokemonName);
            // A transformed type decides on its own and returns at once. Mega, base, Tera and
            // added types are never checked in that case.
            if (transformedType != null && !transformedType.isEmpty()) {
                // Check if the move type matches the transformed type
                boolean hasStab = transformedType.equalsIgnoreCase(moveType);
                LOGGER.debug("[STAB] {} has transformed type: {}, move type: {}, STAB: {}", pokemonName, transformedType, moveType, hasStab);
                return hasStab ? 1.5f : 1.0f;
            }
            
            // Check for Mega Evolution types
            List<String> megaTypes = BattleMessageSubscriber.getMegaTypes(pokemonName);
            // A non-empty Mega list also decides on its own. A miss returns 1.0 without looking at
            // base, Tera or added types.
            if (megaTypes != null && !megaTypes.isEmpty()) {
                for (String megaType : megaTypes) {
                    if (megaType != null && megaType.equalsIgnoreCase(moveType)) {
                        LOGGER.debug("[STAB] {} has mega type {} matching move type {}, STAB: true", pokemonName, megaType, moveType);
                        return 1.5f; // Found matching mega type, STAB bonus applies
                    }
                }
                LOGGER.debug("[STAB] {} has mega types {} but none match move type {}", pokemonName, megaTypes, moveType);
                return 1.0f; // Mega types exist but don't match, no STAB bonus
            }
            
            // Check base types, Tera type and added type (only if there is no transformation/mega)
            List<ElementalType> baseTypes = getCurrentFormTypes(battlePokemon);
            // Base types come from the shared form-type cache, so repeated STAB checks within a
            // second do not repeat the reflection.
            LOGGER.debug("[STAB] {} base types from getCurrentFormTypes: {}", pokemonName, baseTypes.isEmpty() ? "EMPTY" : baseTypes.stream().map(ElementalType::getName).reduce((a, b) -> a + "/" + b).orElse("NONE"));
            
            // Check base types
            for (ElementalType type : baseTypes) {
                // Types are compared by name, ignoring case, against the lowercased move type.
                if (type != null && type.getName().equalsIgnoreCase(moveType)) {
                    LOGGER.debug("[STAB] {} base type {} matches move type {}, STAB: true", pokemonName, type.getName(), moveType);
                    return 1.5f;
                }
            }
            
            // Check if this Pokemon has a Tera type (tera with same type as move type)
            String teraType = BattleMessageSubscriber.getTeraType(pokemonName);
            // Tera and added types are checked only after no base type matched. Either one that
            // matches grants STAB.
            if (teraType != null && !teraType.isEmpty() && teraType.equalsIgnoreCase(moveType)) {
                LOGGER.debug("[STAB] {} tera type {} matches move type {}, STAB: true", pokemonName, teraType, moveType);
                return 1.5f;
            }
            
            // Check if this Pokemon has an added type
            String addedType = BattleMessageSubscriber.getAddedType(pokemonName);
            if (addedType != null && !addedType.isEmpty() && addedType.equalsIgnoreCase(moveType)) {
                LOGGER.debug("[STAB] {} added type {} matches move type {}, STAB: true", pokemonName, addedType, moveType);
                return 1.5f;
            }
            
            LOGGER.debug("[STAB] No STAB match found for {} with move type {}", pokemonName, moveType);
            
        } catch (Exception e) {
            // Any exception is logged and the method falls through to 1.0.
            LOGGER.error("[STAB] Error calculating STAB for {}: {}", pokemonName, e.getMessage());
        }
        
        return 1.0f;
    }
    
    // Get the player's ability with caching and Mega Evolution change detection
    private String getCachedPlayerAbility(String pokemonName, Pokemon pokemon, ClientBattlePokemon battlePokemon) {
        // A null name or Pokemon returns null. getCritChancePercentage then adds no ability bonus.
        if (pokemonName == null || pokemon == null) return null;
        
        long currentTime = System.currentTimeMillis();
        // The current Mega flag is read before the cache check so that it can be compared with the
        // flag stored alongside the cached ability.
        boolean currentIsMega = BattleMessageSubscriber.isMegaEvolved(pokemonName);
        
        // Check if we should clear the ability cache due to Mega Evolution flag
        if (CritChanceCache.shouldClearAndReset()) {
            // Clearing happens before the cache check, so a signalled reset forces a fresh lookup
            // on this same call.
            LOGGER.debug("[MoveTileMixin] Clearing ability cache due to Mega Evolution flag");
            clearPlayerAbilityCache();
        }
        
        // Check if we have a valid cached ability for this Pokemon and same Mega state
        if (cachedPlayerPokemonId != null && cachedPlayerPokemonId.equals(pokemonName) && 
            cachedPlayerAbility != null && (currentTime - lastAbilityCacheTime) < 1000 &&
            cachedPlayerIsMega == currentIsMega) {
            // A hit needs the same name, a non-null ability, an age under 1000 ms and the same
            // Mega flag.
            LOGGER.debug("[MoveTileMixin] Using cached ability for {}: {} (isMega: {})", pokemonName, cachedPlayerAbility, currentIsMega);
            return cachedPlayerAbility;
        }
        
        // Mega state changed - need to refresh ability
        if (cachedPlayerPokemonId != null && cachedPlayerPokemonId.equals(pokemonName) && 
            cachedPlayerIsMega != currentIsMega) {
            // This only logs. The fresh lookup below runs anyway, because the cache check above
            // already failed.
            LOGGER.debug("[MoveTileMixin] Mega Evolution state changed for {}: {} -> {}, refreshing ability", 
                        pokemonName, cachedPlayerIsMega, currentIsMega);
        }
        
        // Try to get the ability
        String currentAbility = null;
        try {
            // Method 1: Try pokemon.getAbility().getName()
            java.lang.reflect.Method getAbilityMethod = pokemon.getClass().getMethod("getAbility");
            // Source 1 is the rebuilt Pokemon's ability, read by reflection. getName must return a
            // String, otherwise the cast throws and the ability stays null.
            Object abilityObj = getAbilityMethod.invoke(pokemon);
            if (abilityObj != null) {
                try {
                    java.lang.reflect.Method getNameMethod = abilityObj.getClass().getMethod("getName");
                    currentAbility = (String) getNameMethod.invoke(abilityObj);
                } catch (Exception e1) {
                    // Ability object doesn't have getName method
                }
            }
        } catch (Exception e) {
            // Silent fallback
        }
        
        // Method 2: If ability is null or still "Pressure" (which might be inaccurate), try battlePokemon.getAbility()
        if (currentAbility == null || "pressure".equals(currentAbility.toLowerCase())) {
            // Source 2 is the battler's own ability. It runs only when source 1 gave nothing or
            // gave "pressure".
            try {
                java.lang.reflect.Method getAbilityMethod = battlePokemon.getClass().getMethod("getAbility");
                Object abilityObj = getAbilityMethod.invoke(battlePokemon);
                if (abilityObj != null) {
                    try {
                        java.lang.reflect.Method getNameMethod = abilityObj.getClass().getMethod("getName");
                        String abilityName = (String) getNameMethod.invoke(abilityObj);
                        // Only use this if it's not Pressure (which we suspect might be inaccurate)
                        if (abilityName != null && !"pressure".equals(abilityName.toLowerCase())) {
                            currentAbility = abilityName;
                        }
                    } catch (Exception e1) {
                        // Ability object doesn't have getName method
                    }
                }
            } catch (Exception e) {
                // Silent fallback
            }
        }
        
        // Special case: for Absol, a missing or Pressure reading is treated as Super Luck
        if ("absol".equals(pokemonName) && (currentAbility == null || "pressure".equals(currentAbility.toLowerCase()))) {
            // For the name "absol", a null or "pressure" result is replaced with "superluck",
            // which the crit code then matches.
            currentAbility = "superluck";
        }
        
        // If we're getting inconsistent abilities for the same Pokemon, prefer Super Luck over Pressure
        if ("absol".equals(pokemonName) && currentAbility != null) {
            String ability = currentAbility.toLowerCase();
            if ("pressure".equals(ability) && "superluck".equals(cachedPlayerAbility)) {
                // We were detecting Super Luck, but now we're detecting Pressure - keep Super Luck
                return cachedPlayerAbility;
            }
        }
        
        // Cache the result with Mega Evolution state
        cachedPlayerPokemonId = pokemonName;
        // Even a null ability is stored. Because a cache hit requires a non-null ability, a null
        // result is looked up again on the next call.
        cachedPlayerAbility = currentAbility;
        cachedPlayerIsMega = currentIsMega;
        lastAbilityCacheTime = currentTime;
        
        LOGGER.debug("[MoveTileMixin] Cached ability for {}: {} (isMega: {})", pokemonName, currentAbility, currentIsMega);
        return currentAbility;
    }
    
    // Clear player ability cache
    private static void clearPlayerAbilityCache() {
        // Resets every field. The null id alone already guarantees the next lookup misses.
        cachedPlayerPokemonId = null;
        cachedPlayerAbility = null;
        cachedPlayerIsMega = false;
        lastAbilityCacheTime = 0;
    }
    
    // Check if a Pokemon is Mega Evolved
    private boolean isMegaEvolved(Pokemon pokemon) {
        // A null Pokemon counts as not Mega.
        if (pokemon == null) return false;
        
        try {
            // Method 1: Check for "mega" or "mega_x"/"mega_y" aspect on the Pokemon instance
            java.lang.reflect.Method getAspectsMethod = pokemon.getClass().getMethod("getAspects");
            Object aspectsSet = getAspectsMethod.invoke(pokemon);
            
            if (aspectsSet != null) {
                // The aspects object is matched through its lowercased toString. A set printed
                // with "mega_evolution=mega" anywhere counts as Mega.
                String aspectsStr = aspectsSet.toString().toLowerCase();
                boolean isMega = aspectsStr.contains("mega_evolution=mega") || 
                               aspectsStr.contains("mega_evolution=mega_x") ||
                               aspectsStr.contains("mega_evolution=mega_y");
                return isMega;
            }
        } catch (Exception e) {
            // Fallback to species name check
            try {
                // The species-name test runs only when reading the aspects throws. Null aspects
                // return false at the end instead.
                String speciesName = pokemon.getSpecies().getName().toLowerCase();
                return speciesName.contains("mega");
            } catch (Exception e2) {
                // Ultimate fallback to false
                return false;
            }
        }
        
        return false;
    }
    
    // Check if a Pokemon has a crit-boosting held item
    private boolean checkPokemonHeldItemForCrit(Pokemon pokemon) {
        // Returns true on the first source that yields a crit item. A null or non-crit item just
        // moves on to the next source.
        if (pokemon == null) return false;
        
        // Try multiple methods to get held item
        String[] methodNames = {"heldItem", "getHeldItem"};
        
        // Methods are tried in order. The first to return a crit item returns true.
        for (String methodName : methodNames) {
            try {
                java.lang.reflect.Method method = pokemon.getClass().getMethod(methodName);
                Object heldItem = method.invoke(pokemon);
                
                if (heldItem != null && isCritItem(heldItem)) {
                    return true;
                }
            } catch (Exception e) {
                // Try next method
            }
        }
        
        // Try fields as fallback
        String[] fieldNames = {"heldItemNoCopy", "heldItem"};
        for (String fieldName : fieldNames) {
            try {
                // getDeclaredField only sees fields declared on the runtime class itself, not
                // inherited ones. A missing field throws and the next name is tried.
                java.lang.reflect.Field field = pokemon.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                Object heldItem = field.get(pokemon);
                
                if (heldItem != null && isCritItem(heldItem)) {
                    return true;
                }
            } catch (Exception e) {
                // Try next field
            }
        }
        
        return false;
    }
    
    // Check if an item boosts crit chance
    private boolean isCritItem(Object item) {
        // Null is never a crit item.
        if (item == null) return false;
        
        try {
            // Identification relies on the item's toString, lowercased, containing the item id.
            String itemString = item.toString().toLowerCase();
            LOGGER.debug("[MoveTileMixin] Checking item: {}", itemString);
            
            // Exclude air items (empty inventory slots)
            if (itemString.contains("minecraft:air")) {
                // An empty stack's text contains "minecraft:air", which is rejected before any
                // name test.
                return false;
            }
            
            // Check for razor claw and scope lens in the item string
            if (itemString.contains("razor_claw") || itemString.contains("razorclaw") ||
                itemString.contains("scope_lens") || itemString.contains("scopelens")) {
                // Both the underscore and the run-together spellings of the two item names are
                // accepted.
                LOGGER.debug("[MoveTileMixin] Found crit-boosting item: {}", itemString);
                return true;
            }
            
            // Try to get the item's ID or registry name
            try {
                // Try getId() method
                java.lang.reflect.Method getIdMethod = item.getClass().getMethod("getId");
                // The getId fallback only checks the underscore spellings.
                Object id = getIdMethod.invoke(item);
                if (id != null) {
                    String idString = id.toString().toLowerCase();
                    if (idString.contains("razor_claw") || idString.contains("scope_lens")) {
                        LOGGER.debug("[MoveTileMixin] Found crit-boosting item via getId: {}", idString);
                        return true;
                    }
                }
            } catch (Exception e) {
                // Method doesn't exist, continue
            }
            
        } catch (Exception e) {
            LOGGER.debug("[MoveTileMixin] Error checking if item is crit item: {}", e.getMessage());
        }
        
        return false;
    }
    
    // Check if a BattlePokemon has a crit-boosting held item
    private boolean checkBattlePokemonHeldItemForCrit(ClientBattlePokemon battlePokemon) {
        // Same approach as the Pokemon version, but reading the battler and trying the method
        // names in the other order.
        if (battlePokemon == null) return false;
        
        // Try to get held item from BattlePokemon
        String[] methodNames = {"getHeldItem", "heldItem"};
        for (String methodName : methodNames) {
            try {
                java.lang.reflect.Method method = battlePokemon.getClass().getMethod(methodName);
                Object heldItem = method.invoke(battlePokemon);
                if (heldItem != null && isCritItem(heldItem)) {
                    LOGGER.debug("[MoveTileMixin] Found crit item via BattlePokemon.{}: {}", methodName, heldItem);
                    return true;
                }
            } catch (Exception e) {
                // Try next method
            }
        }
        
        // Try fields as fallback
        String[] fieldNames = {"heldItem", "item"};
        // The fallback fields are "heldItem" and then "item". Only fields declared on the
        // battler's own class are found.
        for (String fieldName : fieldNames) {
            try {
                java.lang.reflect.Field field = battlePokemon.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                Object heldItem = field.get(battlePokemon);
                if (heldItem != null && isCritItem(heldItem)) {
                    LOGGER.debug("[MoveTileMixin] Found crit item via BattlePokemon field {}: {}", fieldName, heldItem);
                    return true;
                }
            } catch (Exception e) {
                // Try next field
            }
        }
        
        return false;
    }

    /**
     * Get crit chance percentage from the accumulated crit stage.
     * Crit stage determines: 0=4.17%, 1=12.5%, 2=50%, 3+=100%
     */
    private double getCritChancePercentage(String pokemonName, ClientBattlePokemon battlePokemon, MoveTemplate move) {
        // Without a name, no lookup is possible, so the result is the stage-0 rate.
        if (pokemonName == null) return 4.17;
        
        int critStage = 0;
        LOGGER.debug("[MoveTileMixin] ========================================");
        LOGGER.debug("[MoveTileMixin] Calculating crit chance for: {}", pokemonName);
        LOGGER.debug("[MoveTileMixin] Move: {}", move != null ? move.getName() : "null");
        
        try {
            // 1. High-crit moves (crit ratio > 1)
            if (move != null) {
                try {
                    // Check if move has crit ratio by trying to get it via reflection
                    try {
                        // The crit ratio is read by reflection. Only Integer or Double values are
                        // used. Any other numeric type leaves the ratio at 0, which adds nothing.
                        java.lang.reflect.Method getCritRatioMethod = move.getClass().getMethod("getCritRatio");
                        Object critRatioObj = getCritRatioMethod.invoke(move);
                        if (critRatioObj != null) {
                            int critRatio = 0;
                            if (critRatioObj instanceof Integer) {
                                critRatio = (Integer) critRatioObj;
                            } else if (critRatioObj instanceof Double) {
                                critRatio = ((Double) critRatioObj).intValue();
                            }
                            
                            LOGGER.debug("[MoveTileMixin] Move crit ratio: {}", critRatio);
                            // Stages added are ratio minus 1. A ratio of 2 adds 1 stage, 3 adds 2,
                            // and a Double such as 1.5 truncates to 1 and adds nothing.
                            if (critRatio > 1) {
                                // High-crit move adds (critRatio - 1) stages
                                // ratio 2 = +1 stage, ratio 3 = +2 stages, etc.
                                int stageBonus = critRatio - 1;
                                critStage += stageBonus;
                                LOGGER.debug("[MoveTileMixin] ✓✓✓ High-crit move! Added {} stage(s) (critStage now: {})", stageBonus, critStage);
                            }
                        }
                    } catch (NoSuchMethodException e) {
                        // Method doesn't exist, move has normal crit ratio (1)
                        LOGGER.debug("[MoveTileMixin] getCritRatio method not found, move likely has normal crit ratio");
                    }
                } catch (Exception e) {
                    // Method can't be accessed
                    LOGGER.debug("[MoveTileMixin] Error checking move crit ratio: {}", e.getMessage());
                }
            }
            
            // 2. Accumulated crit stages from moves like Focus Energy
            Map<String, Integer> statStages = BattleMessageSubscriber.getStatStagesForPokemon("player", pokemonName);
            // Uses the direct "player" lookup with the exact key "Crit", unlike the broader search
            // used for accuracy. A negative value lowers the stage.
            if (statStages != null && statStages.containsKey("Crit")) {
                int statCritStage = statStages.get("Crit");
                critStage += statCritStage;
                LOGGER.debug("[MoveTileMixin] Added {} crit stage(s) from stat stages (critStage now: {})", statCritStage, critStage);
            } else {
                LOGGER.debug("[MoveTileMixin] No base crit stages found");
            }
            
            // 3. Items (Razor Claw, Scope Lens, Lucky Punch, Leek)
            LOGGER.debug("[MoveTileMixin] Checking for held items...");
            // The item comes from the battle-message state by name. The reflective item checks
            // above are not used here.
            String heldItem = BattleMessageSubscriber.getHeldItem(pokemonName);
            if (heldItem != null) {
                LOGGER.debug("[MoveTileMixin] Held item: {}", heldItem);
                String lowerItem = heldItem.toLowerCase();
                
                // Razor Claw and Scope Lens (boosts all Pokemon)
                if (lowerItem.contains("razor_claw") || lowerItem.contains("razorclaw") ||
                    lowerItem.contains("scope_lens") || lowerItem.contains("scopelens")) {
                    // The else-if chain applies at most one item bonus, with Razor Claw or Scope
                    // Lens checked first.
                    critStage += 1;
                    LOGGER.debug("[MoveTileMixin] ✓✓✓ Held item boosts crit! (critStage now: {})", critStage);
                }
                // Lucky Punch (only for Chansey - adds +2!)
                else if (lowerItem.contains("lucky_punch") || lowerItem.contains("luckypunch")) {
                    // Lucky Punch counts only when the name is exactly "chansey", ignoring case.
                    if (pokemonName.equalsIgnoreCase("chansey")) {
                        critStage += 2; // Lucky Punch gives +2 crit stages for Chansey
                        LOGGER.debug("[MoveTileMixin] ✓✓✓ Lucky Punch detected for Chansey! (critStage now: {})", critStage);
                    }
                }
                // Leek (only for Farfetch'd/Sirfetch'd - adds +2!)
                else if (lowerItem.contains("leek") || lowerItem.contains("stick")) {
                    // Check if Pokemon is Farfetch'd or Sirfetch'd
                    if (pokemonName.equalsIgnoreCase("farfetchd") || 
                        pokemonName.equalsIgnoreCase("farfetch'd") || 
                        pokemonName.equalsIgnoreCase("sirfetchd") || 
                        pokemonName.equalsIgnoreCase("sirfetch'd")) {
                        // "leek" or "stick" anywhere in the item id counts, but only for the four
                        // accepted name spellings.
                        critStage += 2; // Leek gives +2 crit stages for Farfetch'd/Sirfetch'd
                        LOGGER.debug("[MoveTileMixin] ✓✓✓ Leek detected for Farfetch'd/Sirfetch'd! (critStage now: {})", critStage);
                    }
                }
            } else {
                LOGGER.debug("[MoveTileMixin] No held item");
            }
            
            // 4. Abilities (Super Luck)
            LOGGER.debug("[MoveTileMixin] Checking for ability bonuses...");
            
            // Skip ability check if Pokemon is Mega Evolved to avoid incorrect ability readings
            if (battlePokemon != null) {
                try {
                    // The rebuilt Pokemon is used only as the input for the ability lookup.
                    Pokemon pokemon = battlePokemon.getProperties().create();
                    LOGGER.debug("[MoveTileMixin] Pokemon object: {}", pokemon);
                    if (pokemon != null) {
                        // Check if Pokemon is Mega Evolved
                        boolean isMegaEvolved = BattleMessageSubscriber.isMegaEvolved(pokemonName);
                        LOGGER.debug("[MoveTileMixin] Is Mega Evolved: {}", isMegaEvolved);
                        
                        // While Mega Evolved, the ability is not read at all, so no Super Luck
                        // bonus can apply.
                        if (!isMegaEvolved) {
                            String currentAbility = getCachedPlayerAbility(pokemonName, pokemon, battlePokemon);
                            LOGGER.debug("[MoveTileMixin] Current ability: {}", currentAbility);
                            if (currentAbility != null) {
                                String lowerAbility = currentAbility.toLowerCase();
                                // Several spellings are accepted. The "superluck" value set by the
                                // Absol special case matches the second test.
                                if (lowerAbility.contains("super_luck") || lowerAbility.contains("superluck") || lowerAbility.contains("super luck") || lowerAbility.equals("superluck")) {
                                    critStage += 1;
                                    LOGGER.debug("[MoveTileMixin] ✓✓✓ Super Luck detected! (critStage now: {})", critStage);
                                } else {
                                    LOGGER.debug("[MoveTileMixin] Ability does not boost crit: {}", currentAbility);
                                }
                            } else {
                                LOGGER.debug("[MoveTileMixin] No ability found (null)");
                            }
                        } else {
                            LOGGER.debug("[MoveTileMixin] Skipping ability check because Pokemon is Mega Evolved");
                        }
                    }
                } catch (Exception e) {
                    LOGGER.debug("[MoveTileMixin] Ability check failed: {}", e.getMessage());
                    // Besides the debug log line, the stack trace is printed to standard error.
                    e.printStackTrace();
                }
            }
            
            LOGGER.debug("[MoveTileMixin] Final crit stage: {}", critStage);
            
            // Convert crit stage to percentage
            double result;
            // Stage to chance: 0 or less is 4.17, 1 is 12.5, 2 is 50 and 3 or more is 100. For
            // example, ratio 2 (+1) with Scope Lens (+1) gives stage 2, which is 50.0.
            if (critStage <= 0) result = 4.17;
            else if (critStage == 1) result = 12.5;
            else if (critStage == 2) result = 50.0;
            else result = 100.0;
            
            LOGGER.debug("[MoveTileMixin] Final crit chance: {}%", result);
            LOGGER.debug("[MoveTileMixin] ========================================");
            return result;
        } catch (Exception e) {
            LOGGER.error("[MoveTileMixin] Critical error in getCritChancePercentage", e);
            LOGGER.debug("[MoveTileMixin] Returning default 4.17%");
            // Any failure outside the inner guards falls back to the stage-0 rate.
            return 4.17;
        }
    }
    
    // Calculate adjusted accuracy based on weather, accuracy stages and held items
    private double calculateAdjustedAccuracy(double baseAccuracy, String pokemonName, ClientBattlePokemon battlePokemon, MoveTemplate move) {
        // Accuracy of 0 or less is returned unchanged. The tooltip shows it as "none" anyway.
        if (baseAccuracy <= 0) {
            return baseAccuracy; // Status moves or special cases
        }
        
        double adjustedAccuracy = baseAccuracy;
        
        // Check for special move types that ignore base accuracy
        if (move != null) {
            String moveName = move.getName().toLowerCase();
            // Weather is matched by lowercased substring. This call sits outside the try below, so
            // anything it throws goes up to the caller.
            String weather = BattleMessageSubscriber.getCurrentWeather().toLowerCase();
            
            // Thunder and Hurricane in rain = 100% accuracy (regardless of base accuracy like 70%)
            if (moveName.equals("thunder") || moveName.equals("hurricane")) {
                // Thunder and Hurricane get 100 in rain and 50 in sun. Both return before stages,
                // items and the cap are applied.
                if (weather.contains("rain")) {
                    adjustedAccuracy = 100.0;
                    LOGGER.debug("[MoveTileMixin] {} in rain - 100% accuracy!", move.getName());
                    return adjustedAccuracy; // Skip all other modifiers for guaranteed 100%
                } else if (weather.contains("sun") || weather.contains("harsh")) {
                    adjustedAccuracy = 50.0;
                    LOGGER.debug("[MoveTileMixin] {} in harsh sunlight - 50% accuracy!", move.getName());
                    return adjustedAccuracy; // Skip all other modifiers for guaranteed 50%
                }
            }
            
            // Blizzard in hail/snow = 100% accuracy (regardless of base accuracy)
            if (moveName.equals("blizzard")) {
                // Blizzard gets 100 in snow or hail. In any other weather it goes through the
                // normal modifiers.
                if (weather.contains("snow") || weather.contains("hail")) {
                    adjustedAccuracy = 100.0;
                    LOGGER.debug("[MoveTileMixin] Blizzard in snow/hail - 100% accuracy!");
                    return adjustedAccuracy; // Skip all other modifiers for guaranteed 100%
                }
            }
        }
        
        // Check for accuracy stages
        try {
            // Uses the broader name search, not the direct "player" lookup used for crit stages.
            Map<String, Integer> statStages = findStatsForPokemon(pokemonName);
            LOGGER.debug("[MoveTileMixin] calculateAdjustedAccuracy: pokemonName='{}', statStages={}", pokemonName, statStages);
            
            // Check for both "accuracy" and "ACC" labels
            int accuracyStage = 0;
            // "accuracy" takes precedence. "ACC" is read only when that key is absent.
            if (statStages != null) {
                if (statStages.containsKey("accuracy")) {
                    accuracyStage = statStages.get("accuracy");
                } else if (statStages.containsKey("ACC")) {
                    accuracyStage = statStages.get("ACC");
                }
            }
            
            if (accuracyStage != 0) {
                // Apply accuracy stage multiplier
                double stageMultiplier = 1.0;
                if (accuracyStage > 0) {
                    // Positive stages use (3 + n) / 3. For example base 80 at +1 gives 80 × 4/3 ≈
                    // 106.7, which the cap later brings to 100.
                    stageMultiplier = (3.0 + accuracyStage) / 3.0; // +1 = 1.33x, +2 = 1.67x, +3 = 2.0x
                } else if (accuracyStage < 0) {
                    // Negative stages use 3 / (3 − n). For example base 80 at −2 gives 80 × 3/5 =
                    // 48.
                    stageMultiplier = 3.0 / (3.0 - accuracyStage); // -1 = 0.75x, -2 = 0.6x, -3 = 0.5x
                }
                adjustedAccuracy *= stageMultiplier;
                LOGGER.debug("[MoveTileMixin] Accuracy stage: {}, multiplier: {}", accuracyStage, stageMultiplier);
            }
            
            // Wide Lens (10% accuracy boost) and Zoom Lens (20% accuracy boost)
            String heldItem = BattleMessageSubscriber.getHeldItem(pokemonName);
            if (heldItem != null) {
                String lowerItem = heldItem.toLowerCase();
                // Wide Lens: 4505/4096 ≈ 1.099854 multiplier
                if (lowerItem.contains("wide_lens") || lowerItem.contains("widelens")) {
                    // For example, 90 becomes about 98.99, which the tooltip truncates to 98.
                    adjustedAccuracy *= 4505.0 / 4096.0; // 1.099854
                    LOGGER.debug("[MoveTileMixin] Wide Lens detected! Accuracy boosted by ~10%");
                }
                // Zoom Lens: 4915/4096 ≈ 1.199951 multiplier
                else if (lowerItem.contains("zoom_lens") || lowerItem.contains("zoomlens")) {
                    // For example, 80 becomes about 95.996, which the tooltip truncates to 95.
                    adjustedAccuracy *= 4915.0 / 4096.0; // 1.199951
                    LOGGER.debug("[MoveTileMixin] Zoom Lens detected! Accuracy boosted by ~20%");
                }
            }
            
            // Cap accuracy at 100%
            if (adjustedAccuracy > 100.0) {
                // The cap is applied after every multiplier. There is no lower bound, so lowered
                // accuracy passes through as it is.
                adjustedAccuracy = 100.0;
            }
            
            LOGGER.debug("[MoveTileMixin] Base accuracy: {}%, Adjusted accuracy: {}%", baseAccuracy, adjustedAccuracy);
        } catch (Exception e) {
            // On an exception, whatever adjustment had already been applied is returned uncapped.
            LOGGER.error("[MoveTileMixin] Error calculating adjusted accuracy", e);
        }
        
        return adjustedAccuracy;
    }

    /**
     * Find stat stages for a Pokemon by searching with multiple key formats.
     * Falls back to matching against every stored key, first exactly and then by containment.
     */
    private Map<String, Integer> findStatsForPokemon(String searchName) {
        // Null or empty names get an empty map, which callers read as no stages.
        if (searchName == null || searchName.isEmpty()) {
            return Collections.emptyMap();
        }

        // METHOD 1: Try direct lookup with searchName (most common case)
        Map<String, Integer> stats = BattleMessageSubscriber.getStatStagesForPokemon("player", searchName);
        // An empty map counts as a miss, just like null, and the next lookup is tried.
        if (stats != null && !stats.isEmpty()) {
            return stats;
        }
        
        // METHOD 2: Try global stat stages (searchName without side prefix)
        stats = BattleMessageSubscriber.getStatStagesForPokemon(searchName);
        // Second attempt: the lookup without a side argument.
        if (stats != null && !stats.isEmpty()) {
            return stats;
        }

        // METHOD 3: Check all stats and match by searchName
        Map<String, Map<String, Integer>> allStats = BattleMessageSubscriber.getAllStatStages();
        
        // Third attempt: a case-insensitive exact match against every stored key.
        String lowerSearchName = searchName.toLowerCase();
        
        // Try exact match against all stored keys
        for (Map.Entry<String, Map<String, Integer>> entry : allStats.entrySet()) {
            String storedKey = entry.getKey();
            String lowerStoredKey = storedKey.toLowerCase();
            
            // Check if stored key matches our search name
            if (lowerStoredKey.equals(lowerSearchName)) {
                return entry.getValue();
            }
        }
        
        // METHOD 4: Fuzzy matching - check if any key contains the search name
        if (searchName.length() >= 3) {
            // Last resort: containment in either direction, skipping keys shorter than 3 and
            // search names shorter than 3. For example "absol" matches a key "absol-mega". The
            // first match in the map's iteration order is returned.
            for (Map.Entry<String, Map<String, Integer>> entry : allStats.entrySet()) {
                String storedKey = entry.getKey();
                String lowerStoredKey = storedKey.toLowerCase();
                
                // Skip very short keys
                if (storedKey.length() < 3) {
                    continue;
                }
                
                // Check if stored key contains our search name (bidirectional)
                if (lowerStoredKey.contains(lowerSearchName) || lowerSearchName.contains(lowerStoredKey)) {
                    return entry.getValue();
                }
            }
        }

        // No match found
        return Collections.emptyMap();
    }
    
}
