// Stand-in for Minecraft's LivingEntity: effects, attributes, equipment; removing an effect posts Forge's MobEffectEvent.Remove.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobEffectEvent;

public class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    public float f_20894_;
    public float f_20895_;
    public boolean baby;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }

    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    public void addEffect(MobEffectInstance instance) {
        // This replaces any instance of the same effect outright, whereas Minecraft's addEffect
        // returns a boolean, may refuse the effect and merges it with an existing instance.
        effects.put(instance.m_19544_(), instance);
    }

    public boolean removeEffect(MobEffect effect) {
        if (!effects.containsKey(effect)) {
            return false;
        }
        MobEffectEvent.Remove event = new MobEffectEvent.Remove(this, effect);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.isCanceled()) {
            return false;
        }
        effects.remove(effect);
        return true;
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        // An attribute the entity lacks is created here with its default value, whereas Minecraft
        // returns null for it.
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    public boolean m_6162_() {
        return baby;
    }
}
