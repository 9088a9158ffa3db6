// Stand-in for Minecraft's ClientLevel: the client-side level with its entities for rendering.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    public Iterable<Entity> m_104735_() {
        return entities;
    }
}
