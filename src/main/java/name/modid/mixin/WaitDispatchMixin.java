package name.modid.mixin;

import com.cobblemon.mod.common.battles.dispatch.WaitDispatch;

import name.modid.BattleExtrasServerConfig;
import name.modid.CobblemonBattleInfo;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to intercept WaitDispatch creation in Cobblemon's battle system.
 */
@Mixin(value = WaitDispatch.class, remap = false)
public class WaitDispatchMixin {
    
    @Shadow
    @Mutable
    private long readyTime;
    
    private static boolean loggedOnce = false;
    
    /**
     * Modify the readyTime after WaitDispatch is constructed based on the speed multiplier.
     * This adjusts the calculated delay to respect the battle speed config.
     */
    @Inject(method = "<init>(F)V", at = @At("RETURN"))
    private void modifyReadyTime(float delaySeconds, CallbackInfo ci) {
        float speedMultiplier = BattleExtrasServerConfig.getBattleSpeedMultiplier();
        
        // One-time diagnostic
        if (!loggedOnce) {
            CobblemonBattleInfo.LOGGER.info("[WaitDispatchMixin] MIXIN IS ACTIVE! Speed multiplier: {}", speedMultiplier);
            loggedOnce = true;
        }
        
        // Log the original delay for debugging
        CobblemonBattleInfo.LOGGER.debug("[WaitDispatchMixin] Original delay: {}s, multiplier: {}", 
            delaySeconds, speedMultiplier);
        
        // If speed multiplier is not 1.0, adjust the readyTime
        // Higher multiplier = faster battles = shorter delays
        if (speedMultiplier > 0.01f && Math.abs(speedMultiplier - 1.0f) > 0.01f) {
            // Get the current readyTime (calculated with original delay)
            long originalReadyTime = this.readyTime;
            
            // Calculate new delay: divide by multiplier so higher multiplier = shorter delay
            // At 2.0x speed, a 1.5s delay becomes 0.75s
            float adjustedDelay = delaySeconds / speedMultiplier;
            
            // Recalculate readyTime from now with the adjusted delay
            this.readyTime = System.currentTimeMillis() + (long)(adjustedDelay * 1000.0f);
            
            CobblemonBattleInfo.LOGGER.debug("[WaitDispatchMixin] Adjusted delay: {}s -> {}s (readyTime: {} -> {})", 
                delaySeconds, adjustedDelay, originalReadyTime, this.readyTime);
        }
    }
}
