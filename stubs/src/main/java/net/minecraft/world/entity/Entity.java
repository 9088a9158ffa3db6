// Stand-in for Minecraft's Entity (with Forge's persistent data and capabilities): id, UUID, type, level.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final EntityType<?> type;
    private final Level level;
    private int id = NEXT_ID.incrementAndGet();
    private final UUID uuid = UUID.randomUUID();
    private final CompoundTag persistentData = new CompoundTag();
    private final Map<Capability<?>, Object> capabilities = new HashMap<>();
    private Entity vehicle;
    private boolean removed;
    public String customName;
    public float xRot;
    public double x;
    public double y;
    public double z;
    public int f_19797_;
    public float f_19867_;
    public float f_19787_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level m_9236_() {
        return level;
    }

    public int m_19879_() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public Component m_7755_() {
        // With no custom name this falls back to the class's simple name, whereas Minecraft falls
        // back to the entity type's name.
        return Component.literal(customName != null ? customName : getClass().getSimpleName());
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
        T value = (T) capabilities.get(capability);
        return value == null ? LazyOptional.empty() : LazyOptional.of(() -> value);
    }

    public <T> void setCapability(Capability<T> capability, T value) {
        capabilities.put(capability, value);
    }

    public boolean m_20159_() {
        return vehicle != null;
    }

    public Entity m_20202_() {
        return vehicle;
    }

    public void startRiding(Entity vehicle) {
        // This only sets the vehicle, whereas Minecraft's startRiding returns a boolean, checks
        // whether riding is allowed and adds the rider to the vehicle's passengers.
        this.vehicle = vehicle;
    }

    public float m_5686_(float partialTicks) {
        // The partial tick is ignored here, whereas Minecraft interpolates between the old and
        // current pitch unless it is 1.
        return xRot;
    }

    public void m_146870_() {
        removed = true;
        if (level != null) {
            level.removeEntity(this);
        }
    }

    public boolean isRemoved() {
        return removed;
    }
}
