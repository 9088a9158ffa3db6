// Stand-in for Minecraft's ProfilerFiller: only passed through to reload listeners.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
