// Stand-in for Forge's ModList (net.minecraftforge.fml): the ids of the loaded mods, filled by the host from mods.toml.
package net.minecraftforge.fml;

import java.util.List;

public class ModList {
    private static ModList instance;
    private final List<String> mods;

    private ModList(List<String> mods) {
        this.mods = List.copyOf(mods);
    }

    public static ModList get() {
        return instance;
    }

    public static void set(List<String> mods) {
        instance = new ModList(mods);
    }

    public boolean isLoaded(String modId) {
        return mods.contains(modId);
    }
}
