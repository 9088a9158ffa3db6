/*
 * Stops world spawns for four jujutsucrafts entity types. A Forge-bus handler receives each mob
 * spawn position check and resolves the mob's registry id. It sets the result to DENY only when
 * that id is in the block set and the spawn reason is natural or chunk generation. Spawn eggs,
 * commands and every other reason leave the event untouched.
 */
package sho.untitled3.jjsk;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 禁用部分 JJSK 实体的「随机自然刷怪」，仅允许生存模式刷怪蛋 / 召唤命令等非 {@link MobSpawnType#NATURAL}、
 * {@link MobSpawnType#CHUNK_GENERATION} 的生成方式。
 */
@Mod.EventBusSubscriber(modid = "jujutsuepic", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class JjskNaturalSpawnBlocker {

    /**
     * Ids match as full namespace:path locations, so the same path under another namespace is not
     * blocked.
     */
    private static final Set<ResourceLocation> BLOCK_WORLD_SPAWN = Set.of(
            rl("jujutsucrafts", "yorozu_tsumaki"),
            rl("jujutsucrafts", "kuroi"),
            rl("jujutsucrafts", "rindo_saki"),
            rl("jujutsucrafts", "cursed_spirit_sugawara_michizane"));

    private JjskNaturalSpawnBlocker() {}

    private static ResourceLocation rl(String ns, String path) {
        return ResourceLocation.fromNamespaceAndPath(ns, path);
    }

    @SubscribeEvent
    public static void onPositionCheck(MobSpawnEvent.PositionCheck event) {
        Mob mob = event.getEntity();
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
        // Unlisted or unregistered types return early, so the event keeps whatever result it
        // already had.
        if (id == null || !BLOCK_WORLD_SPAWN.contains(id)) {
            return;
        }
        MobSpawnType reason = event.getSpawnType();
        if (isNaturalWorldSpawnReason(reason)) {
            // Only DENY is ever set here; ALLOW never is.
            event.setResult(Event.Result.DENY);
        }
    }

    private static boolean isNaturalWorldSpawnReason(MobSpawnType reason) {
        // Any other reason, such as SPAWNER, SPAWN_EGG or COMMAND, gives false.
        return reason == MobSpawnType.NATURAL || reason == MobSpawnType.CHUNK_GENERATION;
    }
}
