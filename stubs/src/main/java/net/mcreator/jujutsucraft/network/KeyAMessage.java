// Stand-in for JujutsuCraft's KeyAMessage: the key-A press handler, run with the player's level.
package net.mcreator.jujutsucraft.network;

import net.minecraft.world.entity.player.Player;

public class KeyAMessage {
    public static void pressAction(Player entity, int type, int pressedms) {
        if (entity.m_9236_().m_5776_())
            return;
        entity.getPersistentData().m_128379_("PRESS_A", type == 0);
    }
}
