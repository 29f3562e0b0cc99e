package name.modid.neoforge.platform;

import name.modid.platform.services.IEventHelper;

import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * NeoForge's client events: HUD callbacks run on RenderGuiEvent.Post.
 */
public class NeoForgeEventHelper implements IEventHelper {
    @Override
    public void registerHudRender(HudRenderCallback callback) {
        NeoForge.EVENT_BUS.addListener(RenderGuiEvent.Post.class, event -> callback.onHudRender(
                event.getGuiGraphics(), event.getPartialTick().getGameTimeDeltaPartialTick(false)));
    }
}
