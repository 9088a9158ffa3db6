// Stand-in for Minecraft's Resource: a resource whose bytes are opened as a stream.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

public class Resource {
    private final Opener opener;

    public Resource(Opener opener) {
        this.opener = opener;
    }

    public InputStream m_215507_() throws IOException {
        return opener.open();
    }

    public interface Opener {
        InputStream open() throws IOException;
    }
}
