/* Stand-in for Cobblemon's com.cobblemon.mod.common.api.moves.MoveTemplate: a move's data (Showdown id, type, category, power, accuracy, PP, crit ratio, effect chances). */
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalType;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class MoveTemplate {
    private final String name;
    private final int num;
    private final ElementalType elementalType;
    private final DamageCategory damageCategory;
    private final double power;
    private final double accuracy;
    private final int pp;
    private final int priority;
    private final double critRatio;
    private final Double[] effectChances;

    public MoveTemplate(String name, int num, ElementalType elementalType, DamageCategory damageCategory, double power,
                        double accuracy, int pp, int priority, double critRatio, Double[] effectChances) {
        this.name = name;
        this.num = num;
        this.elementalType = elementalType;
        this.damageCategory = damageCategory;
        this.power = power;
        this.accuracy = accuracy;
        this.pp = pp;
        this.priority = priority;
        this.critRatio = critRatio;
        this.effectChances = effectChances;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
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

    public int getPriority() {
        return priority;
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
