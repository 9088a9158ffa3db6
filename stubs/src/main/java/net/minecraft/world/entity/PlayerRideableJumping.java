// Stand-in for Minecraft's PlayerRideableJumping: a vehicle whose rider can make it jump.
package net.minecraft.world.entity;

public interface PlayerRideableJumping {
    boolean m_7132_();
}
