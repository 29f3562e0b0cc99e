/* Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics: draws into a BufferedImage, one pixel a GUI unit, and keeps a list of the texts and textures drawn so the stand-in host can print what a frame shows. Textures are drawn as plain placeholder boxes, as opaque as RenderSystem's shader colour. */
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.StringDecomposer;

public class GuiGraphics {
    private static final java.awt.Font GLYPHS = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8);

    private final BufferedImage image;
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private final List<String> drawn = new ArrayList<>();

    public GuiGraphics(BufferedImage image) {
        this.image = image;
        this.g = image.createGraphics();
        g.setComposite(AlphaComposite.SrcOver);
        g.setFont(GLYPHS);
    }

    public PoseStack pose() {
        return pose;
    }

    public int guiWidth() {
        return image.getWidth();
    }

    public int guiHeight() {
        return image.getHeight();
    }

    /** What this frame drew so far: "text x,y: ..." and "blit x,y: texture u,v" lines, positions in GUI units after the pose. */
    public List<String> drawn() {
        return drawn;
    }

    private void apply() {
        g.setTransform(new AffineTransform());
        g.setClip(scissors.peek());
        g.setTransform(new AffineTransform(pose.transform()));
    }

    private String at(int x, int y) {
        java.awt.geom.Point2D p = pose.transform().transform(new java.awt.geom.Point2D.Double(x, y), null);
        return Math.round(p.getX()) + "," + Math.round(p.getY());
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        // Each scissor is pushed as given rather than intersected with the one already active, as
        // Minecraft does, so a nested scissor here can let drawing reach outside its parent's
        // area.
        scissors.push(pose.transform().createTransformedShape(new Rectangle(x1, y1, x2 - x1, y2 - y1)).getBounds());
    }

    public void disableScissor() {
        scissors.pop();
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        apply();
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        apply();
        g.setPaint(new java.awt.GradientPaint(x1, y1, new Color(colorFrom, true), x1, y2, new Color(colorTo, true)));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        return drawString(font, FormattedCharSequence.forward(text, Style.EMPTY), x, y, color, shadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getVisualOrderText(), x, y, color, shadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        int base = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        drawn.add("text " + at(x, y) + ": " + StringDecomposer.getPlainText(text));
        apply();
        int[] cursor = {x};
        text.accept((pos, style, cp) -> {
            int argb = style.getColor() == null ? base : (base & 0xFF000000) | style.getColor().getValue();
            String glyph = new String(Character.toChars(cp));
            if (shadow) {
                g.setColor(new Color((argb & 0xFF000000) | ((argb & 0xFCFCFC) >> 2), true));
                g.drawString(glyph, cursor[0] + 1, y + 8);
            }
            g.setColor(new Color(argb, true));
            g.drawString(glyph, cursor[0], y + 7);
            cursor[0] += Font.advance(cp, style);
            return true;
        });
        return cursor[0];
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                     int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        drawn.add("blit " + at(x, y) + ": " + texture + " " + (int) u + "," + (int) v);
        apply();
        // Only the alpha of the shader colour is applied here, and the region and texture sizes
        // are ignored, whereas Minecraft tints by all four shader components and stretches the
        // texture region over width and height.
        int alpha = Math.round(com.mojang.blaze3d.systems.RenderSystem.getShaderColor()[3] * 255) << 24;
        g.setColor(new Color(alpha | (texture.hashCode() * 31 + (int) u * 7 + (int) v) & 0xFFFFFF, true));
        g.fillRect(x, y, width, height);
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
        blit(texture, x, y, width, height, u, v, width, height, textureWidth, textureHeight);
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        int width = font.width(text);
        int x = mouseX + 12;
        int y = mouseY - 12;
        if (x + width + 4 > guiWidth()) x = Math.max(4, mouseX - 16 - width);
        fill(x - 3, y - 3, x + width + 3, y + 11, 0xF0100010);
        drawString(font, text, x, y, 0xFFFFFFFF);
    }
}
