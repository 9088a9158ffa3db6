// Stand-in for Minecraft's ItemInHandRenderer: only passed to the held-item layer.
package net.minecraft.client.renderer;

public class ItemInHandRenderer {
}
