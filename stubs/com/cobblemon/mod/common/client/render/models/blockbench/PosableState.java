/* Stand-in for Cobblemon's com.cobblemon.mod.common.client.render.models.blockbench.PosableState: the animation clock of a posed model (age in ticks plus the partial tick). */
package com.cobblemon.mod.common.client.render.models.blockbench;

import net.minecraft.world.entity.Entity;

public abstract class PosableState {
    private int age;
    protected float currentPartialTicks;

    protected void setAge(int age) {
        this.age = age;
    }

    public abstract Entity getEntity();

    public final float getPartialTicks() {
        return currentPartialTicks;
    }

    public final float getAnimationSeconds() {
        return (age + getPartialTicks()) / 20F;
    }

    public void updateAge(int age) {
        setAge(age);
    }
}
