// Stand-in for Forge's mod loader: reads mods.toml, finds and constructs @Mod classes, registers their subscribers, posts the lifecycle events.
package standin.host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;
import net.minecraftforge.fml.loading.FMLEnvironment;

import yesman.epicfight.api.animation.AnimationManager;

public final class ForgeHost {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    private static final Map<String, IEventBus> BUSES = new LinkedHashMap<>();
    private static List<String> report;

    private record Found(String className, String annotation, Map<String, Object> values) {
    }

    private ForgeHost() {
    }

    // Loads every mod once; returns the lines that say what was loaded.
    public static synchronized List<String> load() {
        if (report != null) {
            return report;
        }
        List<String> lines = new ArrayList<>();
        List<String> mods = new ArrayList<>();
        List<Found> found = new ArrayList<>();
        try {
            for (URL toml : Collections.list(ForgeHost.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                List<Found> inRoot = new ArrayList<>();
                boolean host = scan(toml, inRoot);
                List<String> ids = modIds(toml);
                for (Found f : inRoot) {
                    // a subscriber without modid belongs to the first mod of its root
                    f.values().putIfAbsent("modid", ids.get(0));
                }
                // Mods keep class-path discovery order, except that the root holding ForgeHost
                // goes first; Forge instead sorts mods by their declared dependencies.
                mods.addAll(host ? 0 : mods.size(), ids);
                found.addAll(host ? 0 : found.size(), inRoot);
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("mod discovery failed", e);
        }
        ModList.set(mods);
        for (String modId : mods) {
            BUSES.put(modId, new EventBus());
            ModList.addContainer(modId, new FMLModContainer(BUSES.get(modId)));
        }
        for (String modId : mods) {
            IEventBus bus = BUSES.get(modId);
            for (Found f : found) {
                if (f.annotation().equals(MOD) && modId.equals(f.values().get("value"))) {
                    newInstance(load(f.className()));
                    lines.add("mod " + modId + " " + f.className());
                }
            }
            for (Found f : found) {
                if (f.annotation().equals(SUBSCRIBER) && modId.equals(f.values().get("modid")) && onThisDist(f)) {
                    boolean modBus = "MOD".equals(enumValue(f.values().get("bus")));
                    (modBus ? bus : MinecraftForge.EVENT_BUS).register(load(f.className()));
                    lines.add("subscriber " + f.className() + " bus=" + (modBus ? "MOD" : "FORGE") + " mod=" + modId);
                }
            }
        }
        lines.add(0, "mods " + mods);
        // Only epicfight's CLIENT config gets a Loading event, and only when epicfight is listed;
        // Forge fires Loading for each registered config once its file is read.
        if (ModList.get().isLoaded("epicfight")) {
            postConfigEvent(new ModConfigEvent.Loading(new ModConfig(ModConfig.Type.CLIENT, "epicfight")));
            postToModBuses(new AnimationManager.AnimationRegistryEvent());
        }
        // No setup events such as FMLCommonSetupEvent or FMLClientSetupEvent are posted here;
        // renderer registration is the last event sent.
        postToModBuses(new EntityRenderersEvent.RegisterRenderers());
        report = Collections.unmodifiableList(lines);
        return report;
    }

    // Posts a mod-bus event on every mod's bus, as Forge does for lifecycle events.
    public static void postToModBuses(Event event) {
        for (IEventBus bus : BUSES.values()) {
            bus.post(event);
        }
    }

    // Posts a config event only on the bus of the mod that owns the config, as Forge does.
    public static void postConfigEvent(ModConfigEvent event) {
        BUSES.get(event.getConfig().getModId()).post(event);
    }

    private static boolean onThisDist(Found f) {
        Object dists = f.values().get("value");
        return dists == null || ((List<?>) dists).stream().anyMatch(d -> FMLEnvironment.dist.name().equals(enumValue(d)));
    }

    private static String enumValue(Object value) {
        return value instanceof String[] pair ? pair[1] : null;
    }

    private static Class<?> load(String className) {
        try {
            return Class.forName(className, true, ForgeHost.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(Class<?> cls) {
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot construct " + cls.getName(), e);
        }
    }

    // modId lines of the [[mods]] sections only.
    private static List<String> modIds(URL toml) throws IOException {
        // mods.toml is read line by line, not parsed as TOML: a modId inside a [[mods]] table is
        // taken from its line's first to last double quote.
        List<String> ids = new ArrayList<>();
        boolean inMods = false;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                line = line.trim();
                if (line.startsWith("[")) {
                    inMods = line.equals("[[mods]]");
                } else if (inMods && line.startsWith("modId")) {
                    ids.add(line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')));
                }
            }
        }
        return ids;
    }

    // Reads the annotations of every class in the class-path root holding this mods.toml; true when it is the host's root.
    private static boolean scan(URL toml, List<Found> out) throws IOException, URISyntaxException {
        boolean host = false;
        if (toml.getProtocol().equals("jar")) {
            try (JarFile jar = new JarFile(Paths.get(((JarURLConnection) toml.openConnection()).getJarFileURL().toURI()).toFile())) {
                for (JarEntry e : Collections.list(jar.entries())) {
                    if (e.getName().endsWith(".class") && !e.getName().startsWith("META-INF/")) {
                        host |= e.getName().equals("standin/host/ForgeHost.class");
                        try (InputStream in = jar.getInputStream(e)) {
                            read(in, out);
                        }
                    }
                }
            }
            return host;
        }
        Path root = Paths.get(toml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                host |= root.relativize(p).toString().replace('\\', '/').equals("standin/host/ForgeHost.class");
                try (InputStream in = Files.newInputStream(p)) {
                    read(in, out);
                }
            }
        }
        return host;
    }

    private static void read(InputStream in, List<Found> out) throws IOException {
        ClassNode node = new ClassNode();
        // Only class-level annotations are read, and only @Mod and @EventBusSubscriber are kept,
        // whereas Forge's scan also records annotations on fields and methods.
        new ClassReader(in).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        if (node.visibleAnnotations == null) {
            return;
        }
        for (AnnotationNode a : node.visibleAnnotations) {
            if (a.desc.equals(MOD) || a.desc.equals(SUBSCRIBER)) {
                Map<String, Object> values = new LinkedHashMap<>();
                for (int i = 0; a.values != null && i < a.values.size(); i += 2) {
                    values.put((String) a.values.get(i), a.values.get(i + 1));
                }
                out.add(new Found(node.name.replace('/', '.'), a.desc, values));
            }
        }
    }
}
