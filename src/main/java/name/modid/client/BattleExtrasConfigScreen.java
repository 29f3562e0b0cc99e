/*
 * Builds an in-game settings screen as a scrolling list of buttons. Each button is bound by getter
 * and setter lambdas to one field of the shared BattleExtrasConfig instance or, for the two
 * server-side settings, to ServerConfigHolder. init fills an OptionsList with entries in display
 * order, and each entry builds its buttons lazily on its first render, when its row position is
 * known, then only moves them on later frames. Local toggles, cycles and steppers write straight
 * into the config object, which is saved when the screen closes through Done or onClose. Server
 * entries never write locally: a click sends an UpdateServerConfigPayload carrying both server
 * values, and their labels and enabled state are re-read from ServerConfigHolder every frame.
 */
package name.modid.client;

import java.util.ArrayList;
import java.util.List;

import name.modid.net.payload.UpdateServerConfigPayload;
import name.modid.platform.Services;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class BattleExtrasConfigScreen extends Screen {
    /**
     * Screen shown again after saving, whether the player leaves with Done or through onClose.
     */
    private final Screen parent;
    /**
     * Replaced by a fresh list each time init runs, so every entry and its lazily created buttons
     * start over. render and the mouse handlers dereference it without a null check, so they rely
     * on init having run first.
     */
    private OptionsList optionsList;

    /**
     * Height of every button the entries draw and of the Done button.
     */
    private static final int BUTTON_HEIGHT = 20;
    /**
     * Row pitch of the list. With 20-pixel buttons, each row leaves a 5-pixel gap below its
     * button.
     */
    private static final int ITEM_HEIGHT = 25;
    /**
     * Space kept above the list for the title, which render draws at y = 10.
     */
    private static final int HEADER_HEIGHT = 32;
    /**
     * Space kept below the list. The Done button sits at height - 27 and, being 20 tall, ends 7
     * pixels above the bottom edge.
     */
    private static final int FOOTER_HEIGHT = 32;

    public BattleExtrasConfigScreen(Screen parent) {
        // The title is a translation key resolved on the client and drawn centered at the top in
        // render.
        super(Component.translatable("config.cobblemon-battle-extras.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        super.init();

        // The list spans from HEADER_HEIGHT down to height - FOOTER_HEIGHT. On a 240-pixel-tall
        // screen that is y = 32 to 208, a 176-pixel viewport.
        optionsList = new OptionsList(minecraft, width, height, HEADER_HEIGHT, height - FOOTER_HEIGHT, ITEM_HEIGHT);

        // Every local lambda below captures this one instance, so clicks change it in memory. The
        // screen itself calls BattleExtrasConfig.save only when it closes.
        BattleExtrasConfig config = BattleExtrasConfig.get();

        // Battle Features
        optionsList.addOption("config.cobblemon-battle-extras.type_icons",
                "config.cobblemon-battle-extras.type_icons.tooltip",
                () -> config.enableTypeIcons,
                val -> config.enableTypeIcons = val);

        // Entries appear in the order they are added, and the grouping comments produce no headers
        // in the list. Each boolean entry shows "name: on/off" and flips its field by negating the
        // getter's current value.
        optionsList.addOption("config.cobblemon-battle-extras.stat_stages",
                "config.cobblemon-battle-extras.stat_stages.tooltip",
                () -> config.enableStatStages,
                val -> config.enableStatStages = val);

        optionsList.addOption("config.cobblemon-battle-extras.ability_popups",
                "config.cobblemon-battle-extras.ability_popups.tooltip",
                () -> config.enableAbilityPopups,
                val -> config.enableAbilityPopups = val);

        // Stepper over 1 to 15 seconds in 0.5-second steps. Clicking its middle button resets to
        // 3.0 seconds, a default fixed inside SecondsSliderOptionEntry rather than passed here.
        optionsList.addSecondsSliderOption("config.cobblemon-battle-extras.ability_popup_duration",
                "config.cobblemon-battle-extras.ability_popup_duration.tooltip",
                () -> config.abilityPopupDuration,
                val -> config.abilityPopupDuration = val,
                1.0f, 15.0f, 0.5f);

        optionsList.addOption("config.cobblemon-battle-extras.weather_terrain",
                "config.cobblemon-battle-extras.weather_terrain.tooltip",
                () -> config.enableWeatherTerrain,
                val -> config.enableWeatherTerrain = val);

        optionsList.addOption("config.cobblemon-battle-extras.entry_hazards",
                "config.cobblemon-battle-extras.entry_hazards.tooltip",
                () -> config.enableEntryHazards,
                val -> config.enableEntryHazards = val);

        optionsList.addOption("config.cobblemon-battle-extras.screens_display",
                "config.cobblemon-battle-extras.screens_display.tooltip",
                () -> config.enableScreensDisplay,
                val -> config.enableScreensDisplay = val);

        optionsList.addOption("config.cobblemon-battle-extras.volatile_status_icons",
                "config.cobblemon-battle-extras.volatile_status_icons.tooltip",
                () -> config.enableVolatileStatusIcons,
                val -> config.enableVolatileStatusIcons = val);

        optionsList.addOption("config.cobblemon-battle-extras.move_tooltips",
                "config.cobblemon-battle-extras.move_tooltips.tooltip",
                () -> config.enableMoveTooltips,
                val -> config.enableMoveTooltips = val);

        optionsList.addOption("config.cobblemon-battle-extras.switch_tooltips",
                "config.cobblemon-battle-extras.switch_tooltips.tooltip",
                () -> config.enableSwitchTooltips,
                val -> config.enableSwitchTooltips = val);

        optionsList.addOption("config.cobblemon-battle-extras.battle_nameplates",
                "config.cobblemon-battle-extras.battle_nameplates.tooltip",
                () -> config.enableBattleNameplates,
                val -> config.enableBattleNameplates = val);

        // maxValues of 3 matches the three names below, so clicks cycle 0, 1, 2 and back to 0. The
        // stored int is used directly as an index into these translation keys.
        optionsList.addCycleOption("config.cobblemon-battle-extras.nameplate_style",
                "config.cobblemon-battle-extras.nameplate_style.tooltip",
                () -> config.nameplateStyle,
                val -> config.nameplateStyle = val,
                3, new String[]{
                        "config.cobblemon-battle-extras.nameplate_style.default",
                        "config.cobblemon-battle-extras.nameplate_style.alternative",
                        "config.cobblemon-battle-extras.nameplate_style.simplified"
                });

        // Stored as a 0 to 1 fraction but shown as a percentage, moving 10 percent per click. The
        // middle button resets it to 0.5, a value fixed inside SliderOptionEntry.
        optionsList.addSliderOption("config.cobblemon-battle-extras.nameplate_brightness",
                "config.cobblemon-battle-extras.nameplate_brightness.tooltip",
                () -> config.battleNameplateBrightness,
                val -> config.battleNameplateBrightness = val,
                0.0f, 1.0f, 0.1f);

        optionsList.addOption("config.cobblemon-battle-extras.controller_navigation",
                "config.cobblemon-battle-extras.controller_navigation.tooltip",
                () -> config.enableControllerNavigation,
                val -> config.enableControllerNavigation = val);

        // Quality of Life
        optionsList.addOption("config.cobblemon-battle-extras.auto_expand_log",
                "config.cobblemon-battle-extras.auto_expand_log.tooltip",
                () -> config.enableAutoExpandLog,
                val -> config.enableAutoExpandLog = val);

        optionsList.addOption("config.cobblemon-battle-extras.instant_npc_forfeit",
                "config.cobblemon-battle-extras.instant_npc_forfeit.tooltip",
                () -> config.enableInstantNPCForfeit,
                val -> config.enableInstantNPCForfeit = val);

        optionsList.addOption("config.cobblemon-battle-extras.battle_log_chat",
                "config.cobblemon-battle-extras.battle_log_chat.tooltip",
                () -> config.enableBattleLogChatMessages,
                val -> config.enableBattleLogChatMessages = val);

        optionsList.addOption("config.cobblemon-battle-extras.instant_wild_run",
                "config.cobblemon-battle-extras.instant_wild_run.tooltip",
                () -> config.enableInstantWildRun,
                val -> config.enableInstantWildRun = val);

        // Display Elements
        optionsList.addOption("config.cobblemon-battle-extras.turn_counter",
                "config.cobblemon-battle-extras.turn_counter.tooltip",
                () -> config.enableTurnCounter,
                val -> config.enableTurnCounter = val);

        optionsList.addOption("config.cobblemon-battle-extras.pokemon_count",
                "config.cobblemon-battle-extras.pokemon_count.tooltip",
                () -> config.enablePokemonCount,
                val -> config.enablePokemonCount = val);

        // Keyboard Navigation
        optionsList.addOption("config.cobblemon-battle-extras.b_button_reenter",
                "config.cobblemon-battle-extras.b_button_reenter.tooltip",
                () -> config.enableBButtonReenterBattle,
                val -> config.enableBButtonReenterBattle = val);

        // Additional Features
        optionsList.addOption("config.cobblemon-battle-extras.weakness_tooltip",
                "config.cobblemon-battle-extras.weakness_tooltip.tooltip",
                () -> config.enableWeaknessTooltip,
                val -> config.enableWeaknessTooltip = val);

        // Battle Log
        optionsList.addOption("config.cobblemon-battle-extras.battle_log_coloring",
                "config.cobblemon-battle-extras.battle_log_coloring.tooltip",
                () -> config.enableBattleLogColoring,
                val -> config.enableBattleLogColoring = val);

        optionsList.addOption("config.cobblemon-battle-extras.battle_log_recording",
                "config.cobblemon-battle-extras.battle_log_recording.tooltip",
                () -> config.enableBattleLogRecording,
                val -> config.enableBattleLogRecording = val);

        optionsList.addOption("config.cobblemon-battle-extras.enhanced_battle_log_style",
                "config.cobblemon-battle-extras.enhanced_battle_log_style.tooltip",
                () -> config.useEnhancedBattleLogStyle,
                val -> config.useEnhancedBattleLogStyle = val);

        // Speed Range
        optionsList.addOption("config.cobblemon-battle-extras.speed_range",
                "config.cobblemon-battle-extras.speed_range.tooltip",
                () -> config.enableSpeedRange,
                val -> config.enableSpeedRange = val);

        // Opponent Filtering (server setting)
        optionsList.addServerOption("config.cobblemon-battle-extras.hide_opponent_pokeball_types",
                "config.cobblemon-battle-extras.hide_opponent_pokeball_types.tooltip",
                () -> ServerConfigHolder.hideOpponentPokeballTypes(),
                val -> {
                    // Send the new value to the server
                    Services.NETWORK.sendToServer(new UpdateServerConfigPayload(val, ServerConfigHolder.getBattleSpeedMultiplier()));
                },
                () -> ServerConfigHolder.canEditServerConfig());

        // Battle Speed Multiplier (server setting)
        optionsList.addServerCycleOption("config.cobblemon-battle-extras.battle_speed_multiplier",
                "config.cobblemon-battle-extras.battle_speed_multiplier.tooltip",
                () -> {
                    // Maps the server's float multiplier to a cycle index by splitting at the half
                    // steps. For example, 1.75 gives index 1 (2x), anything at or above 3.5 gives
                    // 3, and anything below 1.5, including 0, gives 0.
                    float speed = ServerConfigHolder.getBattleSpeedMultiplier();
                    if (speed < 1.5f) return 0;  // 1x
                    if (speed < 2.5f) return 1;  // 2x
                    if (speed < 3.5f) return 2;  // 3x
                    return 3;  // 4x
                },
                val -> {
                    // Send the new value to the server
                    float newSpeed = (val == 0) ? 1.0f : (val == 1) ? 2.0f : (val == 2) ? 3.0f : 4.0f;
                    // The payload always carries both server settings, so the hide flag is resent
                    // unchanged from ServerConfigHolder; index 2, for example, sends 3.0f. The
                    // hide toggle above does the same in reverse, resending the current multiplier
                    // alongside its new flag.
                    Services.NETWORK.sendToServer(new UpdateServerConfigPayload(ServerConfigHolder.hideOpponentPokeballTypes(), newSpeed));
                },
                4, new String[]{"1x", "2x", "3x", "4x"},
                () -> ServerConfigHolder.canEditServerConfig());

        // addWidget registers the list for input and focus but not for drawing, which is why
        // render draws it explicitly.
        addWidget(optionsList);

        // Done button
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> {
            // Saving comes before the screen switch. Server options are not part of this save,
            // because their clicks were already sent to the server as payloads.
            BattleExtrasConfig.save();
            minecraft.setScreen(parent);
        }).bounds(width / 2 - 100, height - 27, 200, BUTTON_HEIGHT).build());
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Replaces the default background with a translucent dark fill; 0xD0 in the top byte is
        // the alpha.
        graphics.fill(0, 0, this.width, this.height, 0xD0101010);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // super.render draws the widgets registered as renderable, here the Done button, before
        // the list, title and tooltip are layered on top.
        super.render(graphics, mouseX, mouseY, partialTick);

        // Drawn explicitly because the list was registered with addWidget and is not among the
        // screen's renderables.
        optionsList.render(graphics, mouseX, mouseY, partialTick);

        // Drawn after the list so the title text stays on top of anything the list paints.
        graphics.drawCenteredString(font, title, width / 2, 10, 0xFFFFFF);

        // Render tooltip for hovered option
        optionsList.renderTooltip(graphics, font, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The list gets the first chance at each click. Only when it reports nothing handled does
        // the screen's default handling, which reaches the Done button, run.
        if (optionsList.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        // Default handling dispatches to the screen's other children, such as the Done button.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Same list-first order as mouseClicked, so a release over a list button or its scrollbar
        // ends there.
        if (optionsList.mouseReleased(mouseX, mouseY, button)) {
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Drags go to the list first, so dragging its scrollbar is consumed before the screen sees
        // it.
        if (optionsList.mouseDragged(mouseX, mouseY, button, dragX, dragY)) {
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling over the list moves its rows; otherwise the event falls through to the default
        // screen handling.
        if (optionsList.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) {
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public void onClose() {
        // Runs when the screen is dismissed without Done, such as by Escape, and performs the same
        // save-then-return sequence as the Done button.
        BattleExtrasConfig.save();
        minecraft.setScreen(parent);
    }

    /**
     * These primitive-typed functional interfaces let entries read and write config fields through
     * lambdas without boxing. Each getter is called again whenever a label is rebuilt, so it must
     * return the current value, not a snapshot.
     */
    @FunctionalInterface
    interface BooleanSupplier {
        boolean get();
    }

    @FunctionalInterface
    interface BooleanConsumer {
        void accept(boolean value);
    }

    @FunctionalInterface
    interface IntSupplier {
        int get();
    }

    @FunctionalInterface
    interface IntConsumer {
        void accept(int value);
    }

    @FunctionalInterface
    interface FloatSupplier {
        float get();
    }

    @FunctionalInterface
    interface FloatConsumer {
        void accept(float value);
    }

    /**
     * Scrolling list that holds every option row and draws the tooltip for whichever row's main
     * button is hovered.
     */
    private class OptionsList extends ContainerObjectSelectionList<OptionsList.OptionEntry> {
        /**
         * Mirrors the entries passed to addEntry, in the same order, and is read only by
         * renderTooltip.
         */
        private final List<OptionEntry> entries = new ArrayList<>();

        public OptionsList(Minecraft mc, int width, int height, int top, int bottom, int itemHeight) {
            // The parent takes the viewport height and its top y, so bottom - top is passed as the
            // height. With top 32 and bottom 208 the list is 176 pixels tall, and the height
            // argument itself goes unused.
            super(mc, width, bottom - top, top, itemHeight);
        }

        /**
         * Every add method builds one entry, records it in entries, and appends it to the visible
         * list, so display order equals call order in init.
         */
        public void addOption(String key, String tooltip,
                              BooleanSupplier getter, BooleanConsumer setter) {
            OptionEntry entry = new OptionEntry(key, tooltip, getter, setter);
            entries.add(entry);
            addEntry(entry);
        }

        public void addCycleOption(String key, String tooltip,
                                   IntSupplier getter, IntConsumer setter,
                                   int maxValues, String[] valueNames) {
            CycleOptionEntry entry = new CycleOptionEntry(key, tooltip, getter, setter,
                    maxValues, valueNames);
            entries.add(entry);
            addEntry(entry);
        }

        public void addSliderOption(String key, String tooltip,
                                    FloatSupplier getter, FloatConsumer setter,
                                    float min, float max, float step) {
            SliderOptionEntry entry = new SliderOptionEntry(key, tooltip, getter, setter,
                    min, max, step);
            entries.add(entry);
            addEntry(entry);
        }

        public void addSecondsSliderOption(String key, String tooltip,
                                           FloatSupplier getter, FloatConsumer setter,
                                           float min, float max, float step) {
            SecondsSliderOptionEntry entry = new SecondsSliderOptionEntry(key, tooltip, getter, setter,
                    min, max, step);
            entries.add(entry);
            addEntry(entry);
        }

        /**
         * Integer counterpart of addSliderOption. Its entry shows the raw number and resets to 2
         * from its middle button.
         */
        public void addIntSliderOption(String key, String tooltip,
                                       IntSupplier getter, IntConsumer setter,
                                       int min, int max, int step) {
            IntSliderOptionEntry entry = new IntSliderOptionEntry(key, tooltip, getter, setter,
                    min, max, step);
            entries.add(entry);
            addEntry(entry);
        }

        /**
         * canEdit is consulted on every frame and again on every click, so a change in permission
         * takes effect without reopening the screen.
         */
        public void addServerOption(String key, String tooltip,
                                    BooleanSupplier getter, BooleanConsumer setter,
                                    BooleanSupplier canEdit) {
            ServerOptionEntry entry = new ServerOptionEntry(key, tooltip, getter, setter, canEdit);
            entries.add(entry);
            addEntry(entry);
        }

        public void addServerCycleOption(String key, String tooltip,
                                         IntSupplier getter, IntConsumer setter,
                                         int maxValues, String[] valueNames,
                                         BooleanSupplier canEdit) {
            ServerCycleOptionEntry entry = new ServerCycleOptionEntry(key, tooltip, getter, setter,
                    maxValues, valueNames, canEdit);
            entries.add(entry);
            addEntry(entry);
        }

        @Override
        public int getRowWidth() {
            // Rows are 310 pixels wide unless the screen is narrower; at width 300 they shrink to
            // 260, keeping 20 pixels free on each side.
            return Math.min(310, width - 40);
        }

        @Override
        protected int getScrollbarPosition() {
            // Places the scrollbar 4 pixels right of the centered rows. At width 854 that is 427 +
            // 155 + 4 = 586.
            return width / 2 + getRowWidth() / 2 + 4;
        }

        /**
         * Shows the tooltip of the first entry whose stored button is hovered and whose row
         * contains the mouse. For stepper entries the stored button is the middle one, so their
         * minus and plus buttons show no tooltip.
         */
        public void renderTooltip(GuiGraphics graphics, Font font, int mouseX, int mouseY) {
            for (OptionEntry entry : entries) {
                // Entries not yet rendered have no button and are skipped.
                if (entry.button != null && entry.isMouseOver(mouseX, mouseY) && entry.button.isHovered()) {
                    graphics.renderTooltip(font, Component.translatable(entry.tooltip), mouseX, mouseY);
                    break;
                }
            }
        }

        /**
         * Boolean toggle row and base class of the other rows, which pass a null getter and setter
         * and keep their own typed accessors. name and tooltip hold translation keys, not display
         * text.
         */
        private class OptionEntry extends ContainerObjectSelectionList.Entry<OptionEntry> {
            protected final String name;
            protected final String tooltip;
            private final BooleanSupplier getter;
            private final BooleanConsumer setter;
            /**
             * Created on first render, when the row's position is first known. Rows with several
             * buttons store their middle button here, so tooltip lookup still finds them.
             */
            protected Button button;

            public OptionEntry(String key, String tooltip,
                               BooleanSupplier getter, BooleanConsumer setter) {
                this.name = key;
                this.tooltip = tooltip;
                this.getter = getter;
                this.setter = setter;
            }

            /**
             * Builds "name: on" or "name: off" from translation keys, reading the current value
             * through the getter.
             */
            private Component getButtonText() {
                boolean enabled = getter.get();
                Component status = enabled
                        ? Component.translatable("config.cobblemon-battle-extras.option.on")
                        : Component.translatable("config.cobblemon-battle-extras.option.off");

                return Component.translatable(name).append(": ").append(status);
            }

            @Override
            public void render(GuiGraphics graphics, int index, int top, int left, int width,
                               int height, int mouseX, int mouseY, boolean hovering, float partialTick) {
                // Built lazily because row bounds are only known inside render. Later frames just
                // move it, since scrolling changes top from frame to frame.
                if (button == null) {
                    button = Button.builder(getButtonText(), btn -> {
                                // The new value comes from the getter rather than from the label,
                                // so the toggle stays right even if the field was changed
                                // elsewhere.
                                boolean newValue = !getter.get();
                                setter.accept(newValue);
                                // The label is refreshed only here, since the else branch below
                                // moves the button without rebuilding its text.
                                btn.setMessage(getButtonText());
                            })
                            .bounds(left, top, width, BUTTON_HEIGHT)
                            .build();
                } else {
                    button.setX(left);
                    button.setY(top);
                    // Width follows the row width the list passes in, so the button always fills
                    // its row.
                    button.setWidth(width);
                }

                button.render(graphics, mouseX, mouseY, partialTick);
            }

            @Override
            public List<? extends GuiEventListener> children() {
                // Before the first render there is nothing to focus or click, so the row reports
                // no children.
                return button != null ? List.of(button) : List.of();
            }

            @Override
            public List<? extends NarratableEntry> narratables() {
                // Narration likewise sees nothing until the button exists.
                return button != null ? List.of(button) : List.of();
            }

            @Override
            public boolean mouseClicked(double mouseX, double mouseY, int button) {
                // Forwards the click only when it lands on the button, so clicks elsewhere in the
                // row stay unhandled and return false.
                if (this.button != null && this.button.isMouseOver(mouseX, mouseY)) {
                    return this.button.mouseClicked(mouseX, mouseY, button);
                }
                return false;
            }
        }

        /**
         * Toggle bound to a server-side setting. It never writes locally, rebuilds its label and
         * enabled state every frame, and adds a gray "(Server)" suffix when the player may not
         * edit.
         */
        private class ServerOptionEntry extends OptionEntry {
            private final BooleanSupplier serverGetter;
            private final BooleanConsumer serverSetter;
            private final BooleanSupplier canEditSupplier;

            public ServerOptionEntry(String key, String tooltip,
                                     BooleanSupplier getter, BooleanConsumer setter,
                                     BooleanSupplier canEdit) {
                // Passes null accessors to the base class. Its label comes from
                // getServerButtonText, never from the base getButtonText.
                super(key, tooltip, null, null);
                this.serverGetter = getter;
                this.serverSetter = setter;
                this.canEditSupplier = canEdit;
            }

            private Component getServerButtonText() {
                boolean enabled = serverGetter.get();
                boolean canEdit = canEditSupplier.get();

                Component status = enabled
                        ? Component.translatable("config.cobblemon-battle-extras.option.on")
                        : Component.translatable("config.cobblemon-battle-extras.option.off");

                if (!canEdit) {
                    // §7 is the Minecraft formatting code for gray, applied to the appended suffix
                    // after the status.
                    return Component.translatable(name).append(": ").append(status)
                            .append(" §7(Server)");
                }
                return Component.translatable(name).append(": ").append(status);
            }

            @Override
            public void render(GuiGraphics graphics, int index, int top, int left, int width,
                               int height, int mouseX, int mouseY, boolean hovering, float partialTick) {
                // Read once per frame for the active flag below; the click handler reads it again
                // at the moment of the press.
                boolean canEdit = canEditSupplier.get();

                if (button == null) {
                    // The click only sends the flipped value and leaves the label alone. render
                    // rebuilds the label from serverGetter each frame, so it changes once
                    // ServerConfigHolder reports the new value.
                    button = Button.builder(getServerButtonText(), btn -> {
                                // Permission is rechecked at click time as well as through the
                                // button's inactive state.
                                if (canEditSupplier.get()) {
                                    boolean newValue = !serverGetter.get();
                                    serverSetter.accept(newValue);
                                }
                            })
                            .bounds(left, top, width, BUTTON_HEIGHT)
                            .build();
                } else {
                    button.setX(left);
                    button.setY(top);
                    button.setWidth(width);
                    // Relabelled every frame, unlike the base toggle, because the value can change
                    // without a click on this row.
                    button.setMessage(getServerButtonText());
                }

                // Set every frame, so the button greys out or becomes clickable as soon as
                // canEditSupplier changes.
                button.active = canEdit;
                button.render(graphics, mouseX, mouseY, partialTick);
            }
        }

        /**
         * Cycle row for a server-side integer, combining the wrap-around stepping of
         * CycleOptionEntry with the permission and per-frame relabelling of ServerOptionEntry.
         */
        private class ServerCycleOptionEntry extends OptionEntry {
            private final IntSupplier serverGetter;
            private final IntConsumer serverSetter;
            private final BooleanSupplier canEditSupplier;
            private final int maxValues;
            private final String[] valueNames;

            public ServerCycleOptionEntry(String key, String tooltip,
                                          IntSupplier getter, IntConsumer setter,
                                          int maxValues, String[] valueNames,
                                          BooleanSupplier canEdit) {
                super(key, tooltip, null, null);
                this.serverGetter = getter;
                this.serverSetter = setter;
                this.maxValues = maxValues;
                this.valueNames = valueNames;
                this.canEditSupplier = canEdit;
            }

            private Component getServerCycleButtonText() {
                int value = serverGetter.get();
                // Value names are appended as literal text after the §e yellow code, not
                // translated. An index outside the array shows Unknown instead of throwing.
                String valueName = value >= 0 && value < valueNames.length ? valueNames[value] : "Unknown";
                boolean canEdit = canEditSupplier.get();

                if (!canEdit) {
                    // Same gray "(Server)" suffix as the toggle when editing is not allowed.
                    return Component.translatable(name).append(": §e" + valueName + " §7(Server)");
                }
                return Component.translatable(name).append(": §e" + valueName);
            }

            @Override
            public void render(GuiGraphics graphics, int index, int top, int left, int width,
                               int height, int mouseX, int mouseY, boolean hovering, float partialTick) {
                boolean canEdit = canEditSupplier.get();

                if (button == null) {
                    button = Button.builder(getServerCycleButtonText(), btn -> {
                                if (canEditSupplier.get()) {
                                    // Wraps to 0 after the last value: with maxValues 4, index 3
                                    // becomes 0, turning 4x back to 1x. Only the index is handed
                                    // on; the setter decides what to send.
                                    int newValue = (serverGetter.get() + 1) % maxValues;
                                    serverSetter.accept(newValue);
                                }
                            })
                            .bounds(left, top, width, BUTTON_HEIGHT)
                            .build();
                } else {
                    button.setX(left);
                    button.setY(top);
                    button.setWidth(width);
                    // Relabelled every frame, so the shown value follows ServerConfigHolder rather
                    // than the last click.
                    button.setMessage(getServerCycleButtonText());
                }

                button.active = canEdit;
                button.render(graphics, mouseX, mouseY, partialTick);
            }
        }

        /**
         * Local cycle row storing an int index. Its valueNames are translation keys resolved for
         * the label.
         */
        private class CycleOptionEntry extends OptionEntry {
            private final IntSupplier intGetter;
            private final IntConsumer intSetter;
            private final int maxValues;
            private final String[] valueNames;

            public CycleOptionEntry(String key, String tooltip,
                                    IntSupplier getter, IntConsumer setter,
                                    int maxValues, String[] valueNames) {
                super(key, tooltip, null, null);
                this.intGetter = getter;
                this.intSetter = setter;
                this.maxValues = maxValues;
                this.valueNames = valueNames;
            }

            private Component getCycleButtonText() {
                int value = intGetter.get();
                // A stored value that is negative or not below the array length shows Unknown
                // instead of throwing.
                String valueName = value >= 0 && value < valueNames.length ? valueNames[value] : "Unknown";
                return Component.translatable(name).append(": ").append(Component.translatable(valueName));
            }

            @Override
            public void render(GuiGraphics graphics, int index, int top, int left, int width,
                               int height, int mouseX, int mouseY, boolean hovering, float partialTick) {
                if (button == null) {
                    button = Button.builder(getCycleButtonText(), btn -> {
                                // Advances modulo maxValues; with 3 styles, 2 becomes 0, and a
                                // stored -1 also becomes 0. The label is refreshed right after,
                                // because later frames only reposition the button.
                                int newValue = (intGetter.get() + 1) % maxValues;
                                intSetter.accept(newValue);
                                btn.setMessage(getCycleButtonText());
                            })
                            .bounds(left, top, width, BUTTON_HEIGHT)
                            .build();
                } else {
                    button.setX(left);
                    button.setY(top);
                    button.setWidth(width);
                }

                button.render(graphics, mouseX, mouseY, partialTick);
            }
        }

        /**
         * Three-button stepper for a float shown as a percentage. Minus and plus move by step
         * within min and max, and the middle button resets to 0.5.
         */
        private class SliderOptionEntry extends OptionEntry {
            private final FloatSupplier floatGetter;
            private final FloatConsumer floatSetter;
            private final float min;
            private final float max;
            private final float step;
            private Button minusButton;
            private Button plusButton;
            private Button valueButton;

            public SliderOptionEntry(String key, String tooltip,
                                     FloatSupplier getter, FloatConsumer setter,
                                     float min, float max, float step) {
                super(key, tooltip, null, null);
                this.floatGetter = getter;
                this.floatSetter = setter;
                this.min = min;
                this.max = max;
                this.step = step;
            }

            private Component getValueText() {
                float value = floatGetter.get();
                // Rounds to a whole percent, which also hides float drift from repeated 0.1 steps;
                // 0.70000005 shows as 70%.
                int percent = Math.round(value * 100);
                return Component.translatable(name).append(": §e" + percent + "%");
            }

            @Override
            public void render(GuiGraphics graphics, int index, int top, int left, int width,
                               int height, int mouseX, int mouseY, boolean hovering, float partialTick) {
                // Fixed 20-pixel minus and plus buttons with 2-pixel gaps leave width - 44 for the
                // middle button. A 310-wide row gives 266, which puts plus at left + 290 so that
                // it ends exactly at the row's right edge.
                int buttonWidth = 20;
                int valueWidth = width - buttonWidth * 2 - 4;

                if (minusButton == null) {
                    minusButton = Button.builder(Component.literal("-"), btn -> {
                                // Clamped at min; from 0.05 with step 0.1 and min 0 the result is
                                // 0, not -0.05.
                                float newValue = Math.max(min, floatGetter.get() - step);
                                floatSetter.accept(newValue);
                                // valueButton is assigned a few lines below, and clicks can only
                                // happen after this block has finished, so the reference is set by
                                // then.
                                valueButton.setMessage(getValueText());
                            })
                            .bounds(left, top, buttonWidth, BUTTON_HEIGHT)
                            .build();

                    // The middle button ignores min, max and step and always writes 0.5.
                    valueButton = Button.builder(getValueText(), btn -> {
                                // Reset to default (50%)
                                floatSetter.accept(0.5f);
                                btn.setMessage(getValueText());
                            })
                            .bounds(left + buttonWidth + 2, top, valueWidth, BUTTON_HEIGHT)
                            .build();

                    plusButton = Button.builder(Component.literal("+"), btn -> {
                                // Clamped at max; from 0.95 with step 0.1 and max 1 the result is
                                // 1.
                                float newValue = Math.min(max, floatGetter.get() + step);
                                floatSetter.accept(newValue);
                                valueButton.setMessage(getValueText());
                            })
                            .bounds(left + buttonWidth + valueWidth + 4, top, buttonWidth, BUTTON_HEIGHT)
                            .build();

                    // Stored in the base field so renderTooltip finds this row through its middle
                    // button.
                    this.button = valueButton;
                } else {
                    minusButton.setX(left);
                    minusButton.setY(top);
                    valueButton.setX(left + buttonWidth + 2);
                    valueButton.setY(top);
                    valueButton.setWidth(valueWidth);
                    // Relabelled every frame, so the percentage follows the field even when it
                    // changes elsewhere. Minus and plus keep their fixed 20-pixel width and only
                    // move.
                    valueButton.setMessage(getValueText());
                    plusButton.setX(left + buttonWidth + valueWidth + 4);
                    plusButton.setY(top);
                }

                minusButton.render(graphics, mouseX, mouseY, partialTick);
                valueButton.render(graphics, mouseX, mouseY, partialTick);
                plusButton.render(graphics, mouseX, mouseY, partialTick);
            }

            @Override
            public List<? extends GuiEventListener> children() {
                // All three buttons are created together, so these null checks only matter before
                // the first render.
                if (minusButton != null && valueButton != null && plusButton != null) {
                    return List.of(minusButton, valueButton, plusButton);
                }
                return List.of();
            }

            @Override
            public List<? extends NarratableEntry> narratables() {
                if (minusButton != null && valueButton != null && plusButton != null) {
                    return List.of(minusButton, valueButton, plusButton);
                }
                return List.of();
            }

            @Override
            public boolean mouseClicked(double mouseX, double mouseY, int button) {
                // Checks the buttons left to right and forwards to the first one under the mouse.
                // They do not overlap, so at most one matches, and a miss returns false.
                if (minusButton != null && minusButton.isMouseOver(mouseX, mouseY)) {
                    return minusButton.mouseClicked(mouseX, mouseY, button);
                }
                if (valueButton != null && valueButton.isMouseOver(mouseX, mouseY)) {
                    return valueButton.mouseClicked(mouseX, mouseY, button);
                }
                if (plusButton != null && plusButton.isMouseOver(mouseX, mouseY)) {
                    return plusButton.mouseClicked(mouseX, mouseY, button);
                }
                return false;
            }
        }

        /**
         * Same stepper layout as SliderOptionEntry but for a duration shown in seconds with one
         * decimal place, resetting to a fixed 3.0.
         */
        private class SecondsSliderOptionEntry extends OptionEntry {
            private final FloatSupplier floatGetter;
            private final FloatConsumer floatSetter;
            private final float min;
            private final float max;
            private final float step;
            private final float defaultValue;
            private Button minusButton;
            private Button plusButton;
            private Button valueButton;

            public SecondsSliderOptionEntry(String key, String tooltip,
                                             FloatSupplier getter, FloatConsumer setter,
                                             float min, float max, float step) {
                super(key, tooltip, null, null);
                this.floatGetter = getter;
                this.floatSetter = setter;
                this.min = min;
                this.max = max;
                this.step = step;
                // Reset value written by the middle button, whatever min and max were passed.
                this.defaultValue = 3.0f;
            }

            private Component getValueText() {
                float value = floatGetter.get();
                // One decimal place; 2.5 shows as "2.5s". String.format without a locale uses the
                // JVM default, so the decimal separator can differ between systems.
                String formatted = String.format("%.1f", value);
                return Component.translatable(name).append(": §e" + formatted + "s");
            }

            @Override
            public void render(GuiGraphics graphics, int index, int top, int left, int width,
                               int height, int mouseX, int mouseY, boolean hovering, float partialTick) {
                int buttonWidth = 20;
                int valueWidth = width - buttonWidth * 2 - 4;

                if (minusButton == null) {
                    minusButton = Button.builder(Component.literal("-"), btn -> {
                                // With min 1.0 and step 0.5, pressing minus at 1.0 keeps 1.0.
                                float newValue = Math.max(min, floatGetter.get() - step);
                                floatSetter.accept(newValue);
                                valueButton.setMessage(getValueText());
                            })
                            .bounds(left, top, buttonWidth, BUTTON_HEIGHT)
                            .build();

                    valueButton = Button.builder(getValueText(), btn -> {
                                // Writes the fixed default directly, bypassing min and max.
                                floatSetter.accept(defaultValue);
                                btn.setMessage(getValueText());
                            })
                            .bounds(left + buttonWidth + 2, top, valueWidth, BUTTON_HEIGHT)
                            .build();

                    plusButton = Button.builder(Component.literal("+"), btn -> {
                                // Clamped at max; with max 15.0, pressing plus at 15.0 leaves the
                                // value at 15.0.
                                float newValue = Math.min(max, floatGetter.get() + step);
                                floatSetter.accept(newValue);
                                valueButton.setMessage(getValueText());
                            })
                            .bounds(left + buttonWidth + valueWidth + 4, top, buttonWidth, BUTTON_HEIGHT)
                            .build();

                    this.button = valueButton;
                } else {
                    minusButton.setX(left);
                    minusButton.setY(top);
                    valueButton.setX(left + buttonWidth + 2);
                    valueButton.setY(top);
                    valueButton.setWidth(valueWidth);
                    // Per-frame relabel, as in the percentage stepper, keeps the seconds text
                    // current.
                    valueButton.setMessage(getValueText());
                    plusButton.setX(left + buttonWidth + valueWidth + 4);
                    plusButton.setY(top);
                }

                minusButton.render(graphics, mouseX, mouseY, partialTick);
                valueButton.render(graphics, mouseX, mouseY, partialTick);
                plusButton.render(graphics, mouseX, mouseY, partialTick);
            }

            @Override
            public List<? extends GuiEventListener> children() {
                if (minusButton != null && valueButton != null && plusButton != null) {
                    return List.of(minusButton, valueButton, plusButton);
                }
                return List.of();
            }

            @Override
            public List<? extends NarratableEntry> narratables() {
                if (minusButton != null && valueButton != null && plusButton != null) {
                    return List.of(minusButton, valueButton, plusButton);
                }
                return List.of();
            }

            @Override
            public boolean mouseClicked(double mouseX, double mouseY, int button) {
                if (minusButton != null && minusButton.isMouseOver(mouseX, mouseY)) {
                    return minusButton.mouseClicked(mouseX, mouseY, button);
                }
                if (valueButton != null && valueButton.isMouseOver(mouseX, mouseY)) {
                    return valueButton.mouseClicked(mouseX, mouseY, button);
                }
                if (plusButton != null && plusButton.isMouseOver(mouseX, mouseY)) {
                    return plusButton.mouseClicked(mouseX, mouseY, button);
                }
                return false;
            }
        }

        /**
         * Integer stepper with the same three-button layout. Values show as plain numbers, and the
         * middle button resets to 2.
         */
        private class IntSliderOptionEntry extends OptionEntry {
            private final IntSupplier intGetter;
            private final IntConsumer intSetter;
            private final int min;
            private final int max;
            private final int step;
            private Button minusButton;
            private Button plusButton;
            private Button valueButton;

            public IntSliderOptionEntry(String key, String tooltip,
                                        IntSupplier getter, IntConsumer setter,
                                        int min, int max, int step) {
                super(key, tooltip, null, null);
                this.intGetter = getter;
                this.intSetter = setter;
                this.min = min;
                this.max = max;
                this.step = step;
            }

            private Component getValueText() {
                int value = intGetter.get();
                // Shows the raw integer in yellow (§e), with no unit or scaling.
                return Component.translatable(name).append(": §e" + value);
            }

            @Override
            public void render(GuiGraphics graphics, int index, int top, int left, int width,
                               int height, int mouseX, int mouseY, boolean hovering, float partialTick) {
                int buttonWidth = 20;
                int valueWidth = width - buttonWidth * 2 - 4;

                if (minusButton == null) {
                    minusButton = Button.builder(Component.literal("-"), btn -> {
                                // Integer arithmetic with clamping; with min 0 and step 1, minus
                                // at 0 stays 0.
                                int newValue = Math.max(min, intGetter.get() - step);
                                intSetter.accept(newValue);
                                valueButton.setMessage(getValueText());
                            })
                            .bounds(left, top, buttonWidth, BUTTON_HEIGHT)
                            .build();

                    valueButton = Button.builder(getValueText(), btn -> {
                                // Reset to default (2)
                                intSetter.accept(2);
                                btn.setMessage(getValueText());
                            })
                            .bounds(left + buttonWidth + 2, top, valueWidth, BUTTON_HEIGHT)
                            .build();

                    plusButton = Button.builder(Component.literal("+"), btn -> {
                                // Clamped at max; with max 5 and step 2, plus at 4 gives 5, not 6.
                                int newValue = Math.min(max, intGetter.get() + step);
                                intSetter.accept(newValue);
                                valueButton.setMessage(getValueText());
                            })
                            .bounds(left + buttonWidth + valueWidth + 4, top, buttonWidth, BUTTON_HEIGHT)
                            .build();

                    // Stored in the base field so tooltip lookup uses the middle button, as in the
                    // other steppers.
                    this.button = valueButton;
                } else {
                    minusButton.setX(left);
                    minusButton.setY(top);
                    valueButton.setX(left + buttonWidth + 2);
                    valueButton.setY(top);
                    valueButton.setWidth(valueWidth);
                    valueButton.setMessage(getValueText());
                    plusButton.setX(left + buttonWidth + valueWidth + 4);
                    plusButton.setY(top);
                }

                minusButton.render(graphics, mouseX, mouseY, partialTick);
                valueButton.render(graphics, mouseX, mouseY, partialTick);
                plusButton.render(graphics, mouseX, mouseY, partialTick);
            }

            @Override
            public List<? extends GuiEventListener> children() {
                if (minusButton != null && valueButton != null && plusButton != null) {
                    return List.of(minusButton, valueButton, plusButton);
                }
                return List.of();
            }

            @Override
            public List<? extends NarratableEntry> narratables() {
                if (minusButton != null && valueButton != null && plusButton != null) {
                    return List.of(minusButton, valueButton, plusButton);
                }
                return List.of();
            }

            @Override
            public boolean mouseClicked(double mouseX, double mouseY, int button) {
                // Same left-to-right dispatch as the other steppers; a click on no button returns
                // false.
                if (minusButton != null && minusButton.isMouseOver(mouseX, mouseY)) {
                    return minusButton.mouseClicked(mouseX, mouseY, button);
                }
                if (valueButton != null && valueButton.isMouseOver(mouseX, mouseY)) {
                    return valueButton.mouseClicked(mouseX, mouseY, button);
                }
                if (plusButton != null && plusButton.isMouseOver(mouseX, mouseY)) {
                    return plusButton.mouseClicked(mouseX, mouseY, button);
                }
                return false;
            }
        }
    }
}
