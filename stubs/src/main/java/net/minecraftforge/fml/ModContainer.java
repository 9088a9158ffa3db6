// Stand-in for Forge's ModContainer (net.minecraftforge.fml): one loaded mod.
package net.minecraftforge.fml;

public abstract class ModContainer {
}
