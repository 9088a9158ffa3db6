/*
 * Checks that loading Epic Fight's client config clears the static target entity guide flag, while
 * another mod id or the common or server config type leaves it set; every case goes through
 * guideAfterLoading after ForgeHost.load() has run.
 */
package sho.untitled3.compat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.ForgeHost;
import yesman.epicfight.config.ClientConfig;

// Job 15: loading Epic Fight's client config (posted on Epic Fight's bus only) switches the target entity guide off.
class EpicFightTargetGuideAutoOffTest {
    @BeforeAll
    static void load() {
        ForgeHost.load();
    }

    static boolean guideAfterLoading(ModConfig.Type type, String modId) {
        // The static flag is shared by all cases, so each call starts it at true; without this, a
        // case run after the Epic Fight one would begin from false and its assertTrue would fail.
        ClientConfig.enableTargetEntityGuide = true;
        ForgeHost.postConfigEvent(new ModConfigEvent.Loading(new ModConfig(type, modId)));
        return ClientConfig.enableTargetEntityGuide;
    }

    @Test
    void epicFightClientConfigLoadSwitchesGuideOff() {
        assertFalse(guideAfterLoading(ModConfig.Type.CLIENT, "epicfight"));
    }

    @Test
    void otherModsAndConfigTypesChangeNothing() {
        assertTrue(guideAfterLoading(ModConfig.Type.CLIENT, "jujutsucraft"));
        assertTrue(guideAfterLoading(ModConfig.Type.COMMON, "epicfight"));
        assertTrue(guideAfterLoading(ModConfig.Type.SERVER, "epicfight"));
    }
}
