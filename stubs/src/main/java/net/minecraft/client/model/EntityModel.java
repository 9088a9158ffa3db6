// Stand-in for Minecraft's EntityModel: a model of an entity, with the young (baby) flag.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> extends Model {
    public boolean f_102610_;
}
