// Stand-in for Minecraft's Model: base of every model.
package net.minecraft.client.model;

public abstract class Model {
}
