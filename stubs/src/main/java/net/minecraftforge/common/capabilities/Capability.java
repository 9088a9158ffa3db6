// Stand-in for Forge's Capability: a named key for per-object data such as JujutsuCraft's player variables.
package net.minecraftforge.common.capabilities;

public final class Capability<T> {
    private final String name;

    Capability(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
