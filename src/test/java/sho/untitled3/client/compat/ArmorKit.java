/*
 * Shared setup for the armor tests. The host is loaded once per test class before any test runs.
 * The static helpers then look up registered items and entity types, make players and mobs in a
 * new ClientLevel, equip items, and build minimal GeckoLib geometry and empty Epic Fight meshes
 * for the tests to feed in or compare against.
 */
package sho.untitled3.client.compat;

import java.util.ArrayList;
import java.util.HashMap;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;

import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import standin.host.ForgeHost;
import yesman.epicfight.api.client.model.SkinnedMesh;

// Host start and inputs shared by the armor tests (jobs 23-26).
abstract class ArmorKit {
    @BeforeAll
    static void load() {
        ForgeHost.load();
    }

    static ResourceLocation rl(String id) {
        return ResourceLocation.parse(id);
    }

    /**
     * The cast is unchecked: the caller's target type decides T, and a wrong type fails only where
     * the value is used as that type.
     */
    static <T extends Item> T item(String id) {
        @SuppressWarnings("unchecked")
        T item = (T) ForgeRegistries.ITEMS.getValue(rl(id));
        return item;
    }

    static LivingEntity mob(String id) {
        // Each call makes a new ClientLevel, so mobs made by separate calls do not share a level.
        return (LivingEntity) ForgeRegistries.ENTITY_TYPES.getValue(rl(id)).m_20615_(new ClientLevel());
    }

    static LivingEntity player() {
        return new LocalPlayer(new ClientLevel());
    }

    /**
     * Returns the same entity, so the call can be nested inside render or bake arguments.
     */
    static LivingEntity wearing(LivingEntity entity, EquipmentSlot slot, String itemId) {
        entity.m_8061_(slot, new ItemStack(item(itemId)));
        return entity;
    }

    // A cube of one quad through the (x, y) points, z = 0.
    static GeoCube quad(float... xy) {
        // Each vertex takes two floats, and the integer division ignores an odd trailing value.
        // Eight values give the four corners of one quad.
        GeoVertex[] v = new GeoVertex[xy.length / 2];
        for (int i = 0; i < v.length; i++) {
            v[i] = new GeoVertex(new Vector3f(xy[2 * i], xy[2 * i + 1], 0));
        }
        return new GeoCube(new GeoQuad[]{new GeoQuad(v)});
    }

    static SkinnedMesh mesh() {
        // An empty mesh used only for identity: tests put it into a cache and check with
        // assertSame that it comes back.
        return new SkinnedMesh(new ArrayList<>(), new HashMap<>());
    }
}
