// Stand-in for JujutsuCraft's JujutsucraftModVariables: the player variables capability and the world's map variables.
package net.mcreator.jujutsucraft.network;

import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

public class JujutsucraftModVariables {
    public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {
    });

    public static class PlayerVariables {
        public double PlayerCurseTechnique;
        public double PlayerCurseTechnique2;
        public boolean SecondTechnique;
        public double PlayerSelectCurseTechnique;
    }

    // One copy for server and client, as the server's copy is synced to the client.
    public static class MapVariables {
        private static final MapVariables INSTANCE = new MapVariables();
        public double DomainExpansionRadius = 22;

        public static MapVariables get(LevelAccessor world) {
            return INSTANCE;
        }
    }
}
