// Stand-in for Minecraft's ModelManager: only passed to layers that need it.
package net.minecraft.client.resources.model;

public class ModelManager {
}
