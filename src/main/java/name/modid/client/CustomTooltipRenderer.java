/*
 * Draws move tooltips by hand. Each entry point measures the lines with the client font and places
 * the box beside the cursor, clamped to the screen. It then draws a dark box with a gradient
 * border through drawGradientTooltipBox and draws the text at a raised depth. The border runs from
 * the type colour to a copy darkened to 60% by darkenColor, and mixColors fills two corners.
 * renderMoveTooltip only forces full alpha onto the type hue before delegating to renderTooltip.
 * renderMoveTooltipWithIcons repeats the layout but draws the second line with Cobblemon's type
 * and category sprites.
 */
package name.modid.client;

import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Custom tooltip renderer for the move tooltip overlay.
 * Renders tooltips with a dark translucent background and a type-colored border.
 */
public class CustomTooltipRenderer {

    private static final int DEFAULT_BACKGROUND = 0xE0100818;
    private static final int DEFAULT_BORDER_START = 0xFF5050FF;
    private static final int DEFAULT_BORDER_END = 0xFF8040C0;

    /**
     * Renders a tooltip with a custom border color derived from the move type.
     *
     * @param graphics The graphics context
     * @param lines The tooltip lines to render
     * @param mouseX The mouse X position
     * @param mouseY The mouse Y position
     * @param borderColor The ARGB border color (type color)
     */
    public static void renderTooltip(GuiGraphics graphics, List<Component> lines, int mouseX, int mouseY, int borderColor) {
        // An empty list draws nothing and leaves the blend state untouched.
        if (lines.isEmpty()) return;

        Minecraft mc = Minecraft.getInstance();
        Font font = mc.font;

        // Calculate tooltip dimensions
        int maxWidth = 0;
        for (Component line : lines) {
            int width = font.width(line);
            if (width > maxWidth) {
                maxWidth = width;
            }
        }

        int tooltipWidth = maxWidth + 8;
        // Each line takes 10 pixels plus 4 pixels of padding top and bottom, and multi-line
        // tooltips add 2 for the gap after the title; for example, three lines with a widest of
        // 100 give a 108 by 40 box.
        int tooltipHeight = lines.size() * 10 + 8;

        // Add extra space for multi-line tooltips
        if (lines.size() > 1) {
            tooltipHeight += 2;
        }

        // Get screen dimensions for bounds checking
        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();

        // Position tooltip near mouse, but keep it on screen
        int x = mouseX + 12;
        int y = mouseY - 12;

        // Adjust if tooltip would go off right edge
        if (x + tooltipWidth > screenWidth) {
            // Flips the box to the left of the cursor, ending 4 pixels before it.
            x = mouseX - tooltipWidth - 4;
        }

        // Adjust if tooltip would go off bottom edge
        if (y + tooltipHeight > screenHeight) {
            // The bottom clamp runs before the top clamp, so a box taller than the screen ends up
            // pinned 4 pixels from the top.
            y = screenHeight - tooltipHeight;
        }

        // Adjust if tooltip would go off top edge
        if (y < 4) {
            y = 4;
        }

        // Enable blending for transparency
        RenderSystem.enableBlend();
        // Blending lets the translucent background and any alpha in the border mix with what is
        // behind; it is switched off again after the text.
        RenderSystem.defaultBlendFunc();

        // Preserve the alpha of the border color, darken for edges
        int borderStart = borderColor;
        // The second border colour keeps alpha and scales each RGB channel by 0.6, so a channel of
        // 200 becomes 120.
        int borderEnd = darkenColor(borderColor, 0.6f);

        // Dark background
        int bgColor = 0xD8100820; // Nearly opaque dark background

        // Draw background with gradient border
        drawGradientTooltipBox(graphics, x, y, tooltipWidth, tooltipHeight, bgColor, borderStart, borderEnd);

        // Render text on top
        graphics.pose().pushPose();
        // Text uses the same z of 400 as the box drawn just before it, so drawing order places it
        // on top; the pop keeps later rendering unshifted.
        graphics.pose().translate(0, 0, 400);

        int textY = y + 4;
        for (int i = 0; i < lines.size(); i++) {
            Component line = lines.get(i);
            graphics.drawString(font, line, x + 4, textY, 0xFFFFFFFF, true);
            textY += 10;

            // Add extra spacing after first line (usually the title)
            if (i == 0 && lines.size() > 1) {
                // This is the 2 pixels already counted in tooltipHeight for multi-line tooltips,
                // which keeps the text and the box height in step.
                textY += 2;
            }
        }

        graphics.pose().popPose();

        // Disable blending
        RenderSystem.disableBlend();
    }

    /**
     * Renders a tooltip for a move with a dark translucent background and type-hued border.
     *
     * @param graphics The graphics context
     * @param lines The tooltip lines to render
     * @param mouseX The mouse X position
     * @param mouseY The mouse Y position
     * @param typeHue The RGB hue of the move's type (without alpha)
     */
    public static void renderMoveTooltip(GuiGraphics graphics, List<Component> lines, int mouseX, int mouseY, int typeHue) {
        // Add full alpha to the type hue for the border color
        int borderColor = 0xFF000000 | (typeHue & 0xFFFFFF);
        // The hue is masked to its low 24 bits and given alpha 0xFF, so 0x123456 becomes the
        // border 0xFF123456 whatever the top byte held.
        renderTooltip(graphics, lines, mouseX, mouseY, borderColor);
    }

    /**
     * Renders a move tooltip with type and category icons in the second line.
     * When type and category are given, the second line is drawn as icons with their names.
     *
     * @param graphics The graphics context
     * @param lines The tooltip lines to render
     * @param mouseX The mouse X position
     * @param mouseY The mouse Y position
     * @param typeHue The RGB hue of the move's type (without alpha)
     * @param type The elemental type for the icon
     * @param category The damage category for the icon
     */
    public static void renderMoveTooltipWithIcons(GuiGraphics graphics, List<Component> lines, int mouseX, int mouseY, int typeHue,
                                                   ElementalType type,
                                                   DamageCategory category) {
        // Same measuring, placing and clamping as renderTooltip; only the width and the drawing of
        // line index 1 differ.
        if (lines.isEmpty()) return;

        Minecraft mc = Minecraft.getInstance();
        Font font = mc.font;

        // Calculate tooltip dimensions - account for icon widths on second line
        int iconSpace = 11; // Space for icon + small gap (9px icon + 2px gap)
        int maxWidth = 0;
        for (int i = 0; i < lines.size(); i++) {
            int width = font.width(lines.get(i));
            // Add icon space for the type line (second line, index 1)
            if (i == 1) {
                // Adds 22 pixels for the two icons on top of the width of that line's own text.
                width += iconSpace * 2; // Space for type icon and category icon
            }
            if (width > maxWidth) {
                maxWidth = width;
            }
        }

        int tooltipWidth = maxWidth + 8;
        int tooltipHeight = lines.size() * 10 + 8;

        // Add extra space for multi-line tooltips
        if (lines.size() > 1) {
            tooltipHeight += 2;
        }

        // Get screen dimensions for bounds checking
        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();

        // Position tooltip near mouse, but keep it on screen
        int x = mouseX + 12;
        int y = mouseY - 12;

        // Adjust if tooltip would go off right edge
        if (x + tooltipWidth > screenWidth) {
            x = mouseX - tooltipWidth - 4;
        }

        // Adjust if tooltip would go off bottom edge
        if (y + tooltipHeight > screenHeight) {
            y = screenHeight - tooltipHeight;
        }

        // Adjust if tooltip would go off top edge
        if (y < 4) {
            y = 4;
        }

        // Border color from type hue
        int borderColor = 0xFF000000 | (typeHue & 0xFFFFFF);
        int borderStart = borderColor;
        int borderEnd = darkenColor(borderColor, 0.6f);
        int bgColor = 0xD8100820;

        // Enable blending for transparency
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // Draw background with gradient border
        drawGradientTooltipBox(graphics, x, y, tooltipWidth, tooltipHeight, bgColor, borderStart, borderEnd);

        // Render text on top
        graphics.pose().pushPose();
        graphics.pose().translate(0, 0, 400);

        int textY = y + 4;
        int textX = x + 4;

        for (int i = 0; i < lines.size(); i++) {
            Component line = lines.get(i);

            // Special handling for the type/category line (index 1)
            if (i == 1 && type != null && category != null) {
                // Render type icon
                renderTypeIcon(graphics, textX, textY, type);
                // The type icon is 9 pixels wide with a 2-pixel gap, so the type name starts 11
                // pixels in; each later x is the sum of the widths drawn before it.
                String typeName = type.getDisplayName().getString();
                // 9px icon + 2px gap = 11px before text
                int typeIconWidth = 9;
                graphics.drawString(font, typeName, textX + typeIconWidth + 2, textY, 0xFFAAAAAA, true);

                // Calculate position after type name
                int typeTextWidth = font.width(typeName);
                String separator = " | ";
                graphics.drawString(font, separator, textX + typeIconWidth + 2 + typeTextWidth, textY, 0xFFAAAAAA, true);

                int separatorWidth = font.width(separator);
                // For example, a 30-pixel type name and a 9-pixel separator put the category icon
                // at textX + 9 + 2 + 30 + 9 = textX + 50, with its name 14 pixels further on.
                int categoryIconX = textX + typeIconWidth + 2 + typeTextWidth + separatorWidth;

                // Render category icon
                renderCategoryIcon(graphics, categoryIconX, textY, category);
                String categoryName = category.getDisplayName().getString();
                // 12px category icon + 2px gap
                int categoryIconWidth = 12;
                graphics.drawString(font, categoryName, categoryIconX + categoryIconWidth + 2, textY, 0xFFAAAAAA, true);
            } else {
                // Every other line, and line index 1 when type or category is null, is drawn as
                // plain white shadowed text.
                graphics.drawString(font, line, textX, textY, 0xFFFFFFFF, true);
            }

            textY += 10;

            // Add extra spacing after first line (usually the title)
            if (i == 0 && lines.size() > 1) {
                textY += 2;
            }
        }

        graphics.pose().popPose();

        // Disable blending
        RenderSystem.disableBlend();
    }

    /**
     * Renders a type icon at the specified position.
     * Uses the types_small.png texture where each type icon is 18x18.
     */
    private static void renderTypeIcon(GuiGraphics graphics, int x, int y, ElementalType type) {
        ResourceLocation texture = ResourceLocation.fromNamespaceAndPath("cobblemon", "textures/gui/types_small.png");
        int ICON_SIZE = 18;
        int TOTAL_TYPES = 18; // Number of types in the texture
        int RENDER_SIZE = 9; // Scale down for tooltip

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // The sheet is one row of 18 icons, each 18 pixels square, 324 by 18 in all. The type's
        // multiplier picks the column, so 3 gives u = 54, and that 18 by 18 region is drawn shrunk
        // to 9 by 9.
        int u = type.getTextureXMultiplier() * ICON_SIZE;
        graphics.blit(texture,
                x, y,
                RENDER_SIZE, RENDER_SIZE,
                u, 0.0F,
                ICON_SIZE, ICON_SIZE,
                ICON_SIZE * TOTAL_TYPES, ICON_SIZE);
    }

    /**
     * Renders a damage category icon at the specified position.
     * Uses the categories.png texture where each icon is 24x16.
     */
    private static void renderCategoryIcon(GuiGraphics graphics, int x, int y, DamageCategory category) {
        ResourceLocation texture = ResourceLocation.fromNamespaceAndPath("cobblemon", "textures/gui/categories.png");
        int WIDTH = 24;
        int HEIGHT = 16;
        int TOTAL_CATEGORIES = 3;
        int RENDER_WIDTH = 12; // Scale down for tooltip
        int RENDER_HEIGHT = 8;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // The category sheet is one column of three 24 by 16 icons, 24 by 48 in all. The
        // multiplier picks the row, so 2 gives v = 32, and the region is drawn at half size, 12 by
        // 8.
        int v = category.getTextureXMultiplier() * HEIGHT;
        graphics.blit(texture,
                x, y,
                RENDER_WIDTH, RENDER_HEIGHT,
                0.0F, v,
                WIDTH, HEIGHT,
                WIDTH, HEIGHT * TOTAL_CATEGORIES);
    }

    /**
     * Draws a tooltip box with gradient border.
     */
    private static void drawGradientTooltipBox(GuiGraphics graphics, int x, int y, int width, int height,
                                                int backgroundColor, int borderStart, int borderEnd) {
        int z = 400;

        // Background
        graphics.pose().pushPose();
        graphics.pose().translate(0, 0, z);

        // Draw background fill
        int bgColor = 0xD8100820; // Nearly opaque dark background
        // The fill is inset by one pixel on every side so it does not overlap the border strips
        // drawn next.
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, bgColor);

        // Draw gradient border
        graphics.fillGradient(x + 1, y, x + width - 1, y + 1, borderStart, borderEnd); // Top
        graphics.fillGradient(x + 1, y + height - 1, x + width - 1, y + height, borderEnd, borderStart); // Bottom
        graphics.fillGradient(x, y + 1, x + 1, y + height - 1, borderStart, borderEnd); // Left
        graphics.fillGradient(x + width - 1, y + 1, x + width, y + height - 1, borderEnd, borderStart); // Right

        // Corner pixels
        graphics.fill(x, y, x + 1, y + 1, borderStart);
        // Corners are filled separately: top-left takes the start colour, bottom-right the end
        // colour, and the other two the midpoint from mixColors.
        graphics.fill(x + width - 1, y, x + width, y + 1, mixColors(borderStart, borderEnd, 0.5f));
        graphics.fill(x, y + height - 1, x + 1, y + height, mixColors(borderStart, borderEnd, 0.5f));
        graphics.fill(x + width - 1, y + height - 1, x + width, y + height, borderEnd);

        graphics.pose().popPose();
    }

    /**
     * Darkens a color by a multiplier.
     */
    private static int darkenColor(int color, float factor) {
        // Alpha is kept as is and each colour channel is scaled and truncated, so a factor between
        // 0 and 1 keeps every channel within 0 to 255.
        int a = (color >> 24) & 0xFF;
        int r = (int)(((color >> 16) & 0xFF) * factor);
        int g = (int)(((color >> 8) & 0xFF) * factor);
        int b = (int)((color & 0xFF) * factor);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Mixes two colors together.
     */
    private static int mixColors(int color1, int color2, float ratio) {
        int a1 = (color1 >> 24) & 0xFF;
        int r1 = (color1 >> 16) & 0xFF;
        int g1 = (color1 >> 8) & 0xFF;
        int b1 = color1 & 0xFF;

        int a2 = (color2 >> 24) & 0xFF;
        int r2 = (color2 >> 16) & 0xFF;
        int g2 = (color2 >> 8) & 0xFF;
        int b2 = color2 & 0xFF;

        // Linear blend of every channel including alpha: ratio 0 returns color1, 1 returns color2,
        // and 0.5 averages, so channels of 200 and 120 give 160.
        int a = (int)(a1 * (1 - ratio) + a2 * ratio);
        int r = (int)(r1 * (1 - ratio) + r2 * ratio);
        int g = (int)(g1 * (1 - ratio) + g2 * ratio);
        int b = (int)(b1 * (1 - ratio) + b2 * ratio);

        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
