// Stand-in for Forge's ForgeRegistries: the registries the mod looks ids up in; entity types default to pig.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;

public final class ForgeRegistries {
    private static final ResourceLocation PIG = ResourceLocation.fromNamespaceAndPath("minecraft", "pig");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>(PIG);
    /**
     * No default here, so an unknown item id gives null; Forge's item registry falls back to air.
     */
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>(null);
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>(null);
    public static final IForgeRegistry<Attribute> ATTRIBUTES = new ForgeRegistry<>(null);

    static {
        ENTITY_TYPES.register(PIG, EntityType.f_20510_);
    }

    private ForgeRegistries() {
    }
}
