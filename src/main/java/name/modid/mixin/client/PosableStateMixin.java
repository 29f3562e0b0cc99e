package name.modid.mixin.client;

import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import name.modid.client.BattleExtrasConfig;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to affect the animation speed of ALL Pokemon during battles,
 * via PosableState.getAnimationSeconds().
 */
@Mixin(value = PosableState.class, remap = false)
public abstract class PosableStateMixin {
    

    @Shadow protected int age;
    
    @Shadow public abstract Entity getEntity();
    @Shadow public abstract float getPartialTicks();
    

    
    /**
     * Modify the animation seconds to affect battle animation speed.
     * Returns modified seconds based on the configured battle animation speed.
     * At 1x speed (normal), returns original seconds.
     * At 2x speed, returns 2x seconds (animation completes 2x faster).
     */
    @Inject(method = "getAnimationSeconds()F", at = @At("RETURN"), cancellable = true)
    private void modifyAnimationSeconds(CallbackInfoReturnable<Float> cir) {
        float speedMultiplier = BattleExtrasConfig.getBattleAnimationSpeed();
        if (speedMultiplier > 1.01f) {
            Entity entity = getEntity();
            if (entity instanceof PokemonEntity pokemonEntity) {
                // Check if the Pokemon is in battle
                if (pokemonEntity.isBattling()) {
                    float original = cir.getReturnValue();
                    cir.setReturnValue(original * speedMultiplier);
                }
            }
        }
    }
}
