// Stand-in for Minecraft's ResourceManager: finds resources by id; classpath(root) reads <root>/<ns>/<path>.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    Optional<Resource> m_213713_(ResourceLocation location);

    /**
     * Minecraft's ResourceManager has no such classpath factory; its resources come from loaded
     * packs.
     */
    static ResourceManager classpath(String root) {
        return location -> {
            URL url = ResourceManager.class.getClassLoader()
                    .getResource(root + "/" + location.m_135827_() + "/" + location.m_135815_());
            return url == null ? Optional.empty() : Optional.of(new Resource(url::openStream));
        };
    }
}
