// Stand-in for JujutsuCraft's key mappings: the start-technique key.
package net.mcreator.jujutsucraft.init;

import net.minecraft.client.KeyMapping;

public class JujutsucraftModKeyMappings {
    public static final KeyMapping KEY_START_TECHNIQUE = new KeyMapping("key.jujutsucraft.key_start_technique", 90, "key.categories.jujutsucraft");
}
