// Stand-in for Minecraft's LevelAccessor: the level view procedures receive.
package net.minecraft.world.level;

public interface LevelAccessor {
    boolean m_5776_();
}
