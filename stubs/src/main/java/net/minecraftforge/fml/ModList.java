// Stand-in for Forge's ModList (net.minecraftforge.fml): the ids of the loaded mods and their containers, filled by the host from mods.toml.
package net.minecraftforge.fml;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class ModList {
    private static final Map<String, ModContainer> CONTAINERS = new HashMap<>();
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

    public static void addContainer(String modId, ModContainer container) {
        CONTAINERS.put(modId, container);
    }

    public boolean isLoaded(String modId) {
        return mods.contains(modId);
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(isLoaded(modId) ? CONTAINERS.get(modId) : null);
    }
}
