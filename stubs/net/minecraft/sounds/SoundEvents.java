/* Stand-in for Minecraft's net.minecraft.sounds.SoundEvents: the sounds the mod plays. */
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final Holder.Reference<SoundEvent> UI_BUTTON_CLICK = new Holder.Reference<>(new SoundEvent(ResourceLocation.withDefaultNamespace("ui.button.click")));
}
