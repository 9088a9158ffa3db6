/*
 * Checks that natural and chunk-generation spawns of four jujutsucrafts mobs get DENY from the
 * MobSpawnEvent.PositionCheck posted on the Forge bus. Spawn eggs, commands, an unlisted addon mob
 * and a vanilla pig must keep DEFAULT. ForgeHost.load runs once before all tests so the registry
 * and any listeners are in place before check builds a mob and posts the event.
 */
package sho.untitled3.jjsk;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.ForgeHost;

// Job 14: natural and chunk-generation spawns of four addon mobs are denied at the position check.
class JjskNaturalSpawnBlockerTest {
    @BeforeAll
    static void load() {
        ForgeHost.load();
    }

    /**
     * Each call uses a new ServerLevel, keeping cases apart. The result read after post is
     * whatever the listeners set, and stays DEFAULT if none changed it.
     */
    static Event.Result check(String id, MobSpawnType type) {
        Mob mob = (Mob) ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.parse(id)).m_20615_(new ServerLevel());
        MobSpawnEvent.PositionCheck event = new MobSpawnEvent.PositionCheck(mob, type);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getResult();
    }

    @Test
    void listedAddonMobsAreDeniedNaturalSpawns() {
        for (String id : new String[] {"jujutsucrafts:yorozu_tsumaki", "jujutsucrafts:kuroi", "jujutsucrafts:rindo_saki",
                "jujutsucrafts:cursed_spirit_sugawara_michizane"}) {
            assertEquals(Event.Result.DENY, check(id, MobSpawnType.NATURAL), id);
            assertEquals(Event.Result.DENY, check(id, MobSpawnType.CHUNK_GENERATION), id);
        }
    }

    @Test
    void eggsCommandsAndOtherMobsKeepTheirResult() {
        assertEquals(Event.Result.DEFAULT, check("jujutsucrafts:kuroi", MobSpawnType.SPAWN_EGG));
        assertEquals(Event.Result.DEFAULT, check("jujutsucrafts:kuroi", MobSpawnType.COMMAND));
        // okkotsu_gojo shares the jujutsucrafts namespace but is not listed, so the denial goes by
        // id, not by namespace.
        assertEquals(Event.Result.DEFAULT, check("jujutsucrafts:okkotsu_gojo", MobSpawnType.NATURAL));
        assertEquals(Event.Result.DEFAULT, check("minecraft:pig", MobSpawnType.NATURAL));
    }
}
