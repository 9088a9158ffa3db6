// Stand-in for Minecraft's Registry: only its type is used (as the target of registry keys).
package net.minecraft.core;

public interface Registry<T> {
}
