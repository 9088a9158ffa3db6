/*
 * Loads the host and checks, in one pass, five things: the mod and its event subscribers are
 * registered; every mixin in jujutsuepic.mixins.json applies; the network channel has the expected
 * name, protocol version and packet ids; and the render hook changes Epic Fight's motion event for
 * a suppressed player. All the checks read state left by ForgeHost.load, so the load comes first.
 */
package sho.untitled3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.MixinEnvironment;

import sho.untitled3.network.ClientboundEntityDomainCastPacket;
import sho.untitled3.network.ClientboundWeakAttackMotionPacket;
import sho.untitled3.network.JujutsuEpicNetwork;
import standin.Start;
import standin.host.ForgeHost;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.client.forgeevent.UpdatePlayerMotionEvent;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;

/** Job 1: the host loads the mod, every mixin applies, the channel carries packets 0 and 1. */
class ModStartTest {
    @Test
    void hostLoadsModSubscribersChannelAndEveryMixin() throws Exception {
        // The returned lines describe what the host loaded. The asserts match them as text, so a
        // changed line format breaks the checks below.
        List<String> loaded = ForgeHost.load();
        assertTrue(ModList.get().isLoaded("jujutsuepic"));
        assertTrue(loaded.contains("mod jujutsuepic sho.untitled3.JujutsuEpic"));
        // Each entry pairs a class under sho.untitled3 with the bus it listens on. The
        // mod=jujutsuepic suffix shows the subscriber was counted for this mod.
        for (String subscriber : List.of(
                "jjsk.JjskNaturalSpawnBlocker bus=FORGE", "compat.JujutsuEpicAnimations bus=MOD",
                "compat.DomainExpansionCastEvents bus=FORGE", "compat.GojoSchoolDaysEquipmentEvents bus=FORGE",
                "client.JjcEpicfightBipedRendererRegistration bus=MOD",
                "client.DomainExpansionCastTickHandler bus=FORGE")) {
            assertTrue(loaded.contains("subscriber sho.untitled3." + subscriber + " mod=jujutsuepic"), subscriber);
        }

        // audit applies every pending mixin before the summary line is read, so 38/38 reflects all
        // targets.
        MixinEnvironment.getCurrentEnvironment().audit();
        assertEquals("mixins jujutsuepic.mixins.json: 38/38 applied", Start.mixinLine("jujutsuepic.mixins.json"));

        Field field = JujutsuEpicNetwork.class.getDeclaredField("CHANNEL");
        field.setAccessible(true);
        SimpleChannel channel = (SimpleChannel) field.get(null);
        assertEquals("jujutsuepic:main", channel.name().toString());
        assertEquals("2", channel.protocolVersion());
        // There are exactly two packets: id 0 for domain casts and id 1 for weak attack motions.
        // Adding or renumbering a packet changes this map.
        assertEquals(Map.of(0, ClientboundEntityDomainCastPacket.class, 1, ClientboundWeakAttackMotionPacket.class),
                channel.packets());

        // EpicFightRenderHook is on the Forge bus: a suppressed player's DIGGING motion becomes NONE.
        LocalPlayer player = new LocalPlayer(new ClientLevel());
        // A skill value of 220 puts the player under suppression, which the DIGGING check below
        // relies on.
        player.getPersistentData().putDouble("skill", 220);
        UpdatePlayerMotionEvent.CompositeLayer event =
                new UpdatePlayerMotionEvent.CompositeLayer(new LocalPlayerPatch(player), LivingMotions.DIGGING);
        MinecraftForge.EVENT_BUS.post(event);
        assertEquals(LivingMotions.NONE, event.getMotion());
    }
}
