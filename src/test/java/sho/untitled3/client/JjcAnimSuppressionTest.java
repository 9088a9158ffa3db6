/*
 * Drives the animation entry points of JJC and its addon against a client player. It checks when
 * their playerAnimator layers start, and how Epic Fight's render override, render event and
 * DIGGING motion respond. A start-technique key press, persistent skill values and domain
 * expansion names each block some of these calls. A JJC layer that plays turns the override off
 * until three render frames after it stops. Each test starts from a fresh client level with no
 * local player and the key up. Players come from player(), which also attaches the Epic Fight
 * patch and JJC variables.
 */
package sho.untitled3.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import net.mcreator.jujutsucraft.init.JujutsucraftModKeyMappings;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.KeyStartTechniqueOnKeyPressedProcedure;
import net.mcreator.jujutsucraft.procedures.PlayAnimationProcedure;
import net.mcreator.jujutsucraft.procedures.SetupAnimationsProcedure;
import net.mcreator.jujutsucrafts.procedures.PlayMotionProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.host.ForgeHost;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.client.forgeevent.RenderEpicFightPlayerEvent;
import yesman.epicfight.api.client.forgeevent.UpdatePlayerMotionEvent;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;

class JjcAnimSuppressionTest {
    /**
     * JJC and ADDON are the layer ids of the two SetupAnimationsProcedure classes, from
     * jujutsucraft and jujutsucrafts. active() looks each one up per player.
     */
    private static final ResourceLocation JJC = net.mcreator.jujutsucraft.procedures.SetupAnimationsProcedure.LAYER;
    private static final ResourceLocation ADDON = net.mcreator.jujutsucrafts.procedures.SetupAnimationsProcedure.LAYER;
    private ClientLevel level;

    @BeforeEach
    void client() {
        ForgeHost.load();
        level = new ClientLevel();
        // The Minecraft singleton is shared across tests, so each test resets its level, clears
        // the local player and releases the start-technique key.
        Minecraft.m_91087_().f_91073_ = level;
        Minecraft.m_91087_().f_91074_ = null;
        JujutsucraftModKeyMappings.KEY_START_TECHNIQUE.setDown(false);
    }

    // Job 7
    @Test
    void jjcPlayerAnimationsAreCutWhileCastingAndEpicFightRenders() {
        LocalPlayer p = player();
        // The start-technique press puts this player into the casting state, which blocks both
        // layers below.
        KeyStartTechniqueOnKeyPressedProcedure.execute(level, 0, 0, 0, p);
        SetupAnimationsProcedure.setAnimationClientside(p, "punch", true);
        net.mcreator.jujutsucrafts.procedures.SetupAnimationsProcedure.setAnimationClientside(p, "kick", true);
        assertFalse(active(p, JJC) || active(p, ADDON));
        PlayMotionProcedure.execute(level, p, "jujutsucrafts:domain_expansion1");
        assertFalse(active(p, ADDON));
        // Attribute animation_1 at base 105 is the setup under which PlayAnimationProcedure starts
        // a JJC clip for an unsuppressed player, as the next test shows.
        p.m_21051_(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("jujutsucraft", "animation_1"))).setBaseValue(105);
        PlayAnimationProcedure.execute(level, p);
        assertFalse(active(p, JJC));
        // While casting, the render event still asks Epic Fight to render, unlike the plain player
        // in the third test.
        RenderEpicFightPlayerEvent event = new RenderEpicFightPlayerEvent(patch(p), false);
        MinecraftForge.EVENT_BUS.post(event);
        assertTrue(event.getShouldRender());
    }

    @Test
    void domainNamesAreAlwaysBlockedOtherCallsOnlyWhileSuppressed() {
        LocalPlayer plain = player(), weak = player(), slot = player();
        weak.getPersistentData().putDouble("skill", 300);
        slot.getPersistentData().putDouble("skill", 220);
        // Domain expansion names are blocked even for an unsuppressed player, through both
        // setAnimationClientside methods. The addon name is still caught behind a path prefix.
        SetupAnimationsProcedure.setAnimationClientside(plain, "domain_expansion1", true);
        assertFalse(active(plain, JJC));
        net.mcreator.jujutsucrafts.procedures.SetupAnimationsProcedure.setAnimationClientside(plain, "x/domain_expansion1", true);
        assertFalse(active(plain, ADDON));
        // A bare domain_expansion1 passed through PlayMotionProcedure still starts the addon
        // layer.
        PlayMotionProcedure.execute(level, plain, "domain_expansion1");
        assertTrue(active(plain, ADDON));
        // Skill 220 does not stop an ordinary addon motion such as dash.
        PlayMotionProcedure.execute(level, slot, "dash");
        assertTrue(active(slot, ADDON));
        // Skill 300 does stop an ordinary JJC animation such as punch.
        SetupAnimationsProcedure.setAnimationClientside(weak, "punch", true);
        assertFalse(active(weak, JJC));
        LocalPlayer animated = player();
        animated.m_21051_(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("jujutsucraft", "animation_1"))).setBaseValue(105);
        PlayAnimationProcedure.execute(level, animated);
        assertTrue(active(animated, JJC));
    }

    @Test
    void overrideRenderRenderEventAndDiggingFollowSuppressionAndJjcLayer() {
        LocalPlayer slot = player(), plain = player();
        slot.getPersistentData().putDouble("skill", 220);
        // Skill 220 makes the patch override rendering at once and turns DIGGING into NONE.
        assertTrue(patch(slot).overrideRender());
        UpdatePlayerMotionEvent slotDigging = new UpdatePlayerMotionEvent.CompositeLayer(patch(slot), LivingMotions.DIGGING);
        MinecraftForge.EVENT_BUS.post(slotDigging);
        assertEquals(LivingMotions.NONE, slotDigging.getMotion());
        UpdatePlayerMotionEvent digging = new UpdatePlayerMotionEvent.CompositeLayer(patch(plain), LivingMotions.DIGGING);
        RenderEpicFightPlayerEvent render = new RenderEpicFightPlayerEvent(patch(plain), false);
        MinecraftForge.EVENT_BUS.post(digging);
        MinecraftForge.EVENT_BUS.post(render);
        // A plain player keeps DIGGING, and the render event does not ask Epic Fight to render.
        assertEquals(LivingMotions.DIGGING, digging.getMotion());
        assertFalse(render.getShouldRender());

        // Epic Fight mode yields to a playing JJC layer, with a 3-frame grace once it ends
        patch(plain).toEpicFightMode(false);
        // In Epic Fight mode the plain player is overridden until a JJC layer plays.
        assertTrue(patch(plain).overrideRender());
        SetupAnimationsProcedure.setAnimationClientside(plain, "punch", true);
        // After one frame with the punch layer playing, the override is off.
        frame();
        assertFalse(patch(plain).overrideRender());
        ((ModifierLayer<?>) PlayerAnimationAccess.getPlayerAssociatedData(plain).get(JJC)).setAnimation(null);
        // Stopping the layer does not restore the override at once. The first two frames after it
        // still report false, and the third reports true.
        frame();
        assertFalse(patch(plain).overrideRender());
        frame();
        assertFalse(patch(plain).overrideRender());
        frame();
        assertTrue(patch(plain).overrideRender());

        // suppression wins over a playing JJC layer
        SetupAnimationsProcedure.setAnimationClientside(plain, "punch", true);
        // Raising skill to 300 restores the override even with the layer playing, with no frame in
        // between.
        plain.getPersistentData().putDouble("skill", 300);
        assertTrue(patch(plain).overrideRender());
        // the client tick stops a domain-suppressed local player's layer
        plain.getPersistentData().putDouble("skill", 220);
        // plain, now at skill 220, is made the local player for this client tick, and its JJC
        // layer ends up stopped.
        Minecraft.m_91087_().f_91074_ = plain;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        assertFalse(active(plain, JJC));
    }

    private LocalPlayer player() {
        // The player is added to the level and given a LocalPlayerPatch. The patch is not kept
        // here because patch() looks it up again through EpicFightCapabilities.
        LocalPlayer p = new LocalPlayer(level);
        level.addEntity(p);
        new LocalPlayerPatch(p);
        var vars = new JujutsucraftModVariables.PlayerVariables();
        // Every test player carries selected technique 20 and technique 2 in its JJC capability.
        vars.PlayerSelectCurseTechnique = 20;
        vars.PlayerCurseTechnique = 2;
        p.setCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, vars);
        return p;
    }

    private static LocalPlayerPatch patch(LocalPlayer p) {
        // The cast expects the patch created in player() to be the one returned.
        return (LocalPlayerPatch) yesman.epicfight.world.capabilities.EpicFightCapabilities.getPlayerPatch(p);
    }

    private static boolean active(LocalPlayer p, ResourceLocation layer) {
        return PlayerAnimationAccess.getPlayerAssociatedData(p).get(layer).isActive();
    }

    private static void frame() {
        // One frame is one END-phase render tick posted on the Forge bus.
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END));
    }
}
