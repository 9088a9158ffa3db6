// Stand-in for Minecraft's Level: side flag, settable game time, and the entities added to it.
package net.minecraft.world.level;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/**
 * Entities join only through addEntity, which adds nothing when a listener cancels the join event;
 * lookup by id scans them.
 */
public class Level implements LevelAccessor {
    private final boolean clientSide;
    private long gameTime;
    protected final List<Entity> entities = new CopyOnWriteArrayList<>();

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    @Override
    public boolean m_5776_() {
        return clientSide;
    }

    public long m_46467_() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public Entity m_6815_(int id) {
        for (Entity entity : entities) {
            if (entity.m_19879_() == id) {
                return entity;
            }
        }
        return null;
    }

    public boolean addEntity(Entity entity) {
        EntityJoinLevelEvent event = new EntityJoinLevelEvent(entity, this);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.isCanceled()) {
            return false;
        }
        return entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }
}
