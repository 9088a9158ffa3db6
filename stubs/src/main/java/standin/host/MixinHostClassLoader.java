// Stand-in for Forge's launcher class loader: defines the game's classes itself, each passed through the Mixin transformer.
package standin.host;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinHostClassLoader extends ClassLoader {
    static {
        registerAsParallelCapable();
    }

    private static final String[] OWN = {"net.minecraft.", "net.minecraftforge.", "com.mojang.", "yesman.", "software.bernie.",
        "net.mcreator.", "dev.kosmx.", "sho.untitled3.", "standin."};
    private volatile IMixinTransformer transformer;

    public MixinHostClassLoader(ClassLoader parent) {
        super(parent);
    }

    // The host's own classes (ForgeHost, Start) are defined here too, so they link to the same game classes;
    // only the Mixin-facing classes of this package stay with the parent, next to the Mixin library.
    static boolean own(String name) {
        if (name.startsWith("standin.host.Mixin")) {
            return false;
        }
        for (String prefix : OWN) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!own(name)) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes = MixinHostService.readBytes(name);
                if (bytes == null) {
                    throw new ClassNotFoundException(name);
                }
                bytes = transformer().transformClassBytes(name, name, bytes);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }

    private IMixinTransformer transformer() {
        if (transformer == null) {
            synchronized (MixinHostClassLoader.class) {
                if (transformer == null) {
                    transformer = MixinHostService.boot();
                }
            }
        }
        return transformer;
    }
}
