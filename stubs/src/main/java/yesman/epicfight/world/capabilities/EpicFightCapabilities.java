// Stand-in for Epic Fight's capabilities: entity patches attached per entity, item capabilities per item.
package yesman.epicfight.world.capabilities;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public class EpicFightCapabilities {
    private static final Map<Entity, LivingEntityPatch<?>> ENTITY_PATCHES = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Map<Item, CapabilityItem> ITEM_CAPABILITIES = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Patches come only from this map, filled by patch constructors; Epic Fight gets them through
     * Forge capabilities on the entity.
     */
    public static void attach(Entity entity, LivingEntityPatch<?> patch) {
        ENTITY_PATCHES.put(entity, patch);
    }

    public static void setItemCapability(Item item, CapabilityItem capability) {
        ITEM_CAPABILITIES.put(item, capability);
    }

    public static <T> T getEntityPatch(Entity entity, Class<T> type) {
        Object patch = entity == null ? null : ENTITY_PATCHES.get(entity);
        return type.isInstance(patch) ? type.cast(patch) : null;
    }

    public static PlayerPatch<?> getPlayerPatch(Player player) {
        return getEntityPatch(player, PlayerPatch.class);
    }

    public static CapabilityItem getItemStackCapability(ItemStack stack) {
        return ITEM_CAPABILITIES.getOrDefault(stack.m_41720_(), CapabilityItem.EMPTY);
    }
}
