// Stand-in for Minecraft's DamageType: only its type is used, through ResourceKey<DamageType>.
package net.minecraft.world.damagesource;

public final class DamageType {
}
