// Stand-in for Forge's RegistryObject: a named reference that looks its value up in a registry.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private final IForgeRegistry<? super T> registry;

    private RegistryObject(ResourceLocation id, IForgeRegistry<? super T> registry) {
        this.id = id;
        this.registry = registry;
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation id, IForgeRegistry<T> registry) {
        return new RegistryObject<>(id, registry);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        // An id missing from the registry gives null here; Forge throws instead.
        return registry.containsKey(id) ? (T) registry.getValue(id) : null;
    }
}
