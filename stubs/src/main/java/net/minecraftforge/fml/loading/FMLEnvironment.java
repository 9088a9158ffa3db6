// Stand-in for Forge's FMLEnvironment (net.minecraftforge.fml.loading): the host runs as the client.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static final Dist dist = Dist.CLIENT;
}
