/* Stand-in for Cobblemon's com.cobblemon.mod.common.api.moves.MoveTemplate: a move's data (Showdown id, type, category, power, accuracy, PP, crit ratio, effect chances). */
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalType;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class MoveTemplate {
    private final String name;
    private final ElementalType elementalType;
    private final DamageCategory damageCategory;
    private final double power;
    private final double accuracy;
    private final int pp;
    private final double critRatio;
    private final Double[] effectChances;

    public MoveTemplate(String name, ElementalType elementalType, DamageCategory damageCategory, double power,
                        double accuracy, int pp, double critRatio, Double[] effectChances) {
        this.name = name;
        this.elementalType = elementalType;
        this.damageCategory = damageCategory;
        this.power = power;
        this.accuracy = accuracy;
        this.pp = pp;
        this.critRatio = critRatio;
        this.effectChances = effectChances;
    }

    public String getName() {
        return name;
    }

    public ElementalType getElementalType() {
        return elementalType;
    }

    public DamageCategory getDamageCategory() {
        return damageCategory;
    }

    public double getPower() {
        return power;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public int getPp() {
        return pp;
    }

    public int getMaxPp() {
        return 8 * pp / 5;
    }

    public double getCritRatio() {
        return critRatio;
    }

    public Double[] getEffectChances() {
        return effectChances;
    }

    public MutableComponent getDisplayName() {
        return Component.translatable("cobblemon.move." + name);
    }
}
