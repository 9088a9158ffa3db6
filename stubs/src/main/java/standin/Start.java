// Stand-in for Forge's start: loads the mods in the Mixin host, audits the mixins and prints what was loaded.
package standin;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;
import org.spongepowered.asm.mixin.transformer.ClassInfo;

import net.minecraftforge.network.simple.SimpleChannel;
import standin.host.ForgeHost;
import yesman.epicfight.api.animation.AnimationManager;

public final class Start {
    private Start() {
    }

    /**
     * Unlike Forge's launch, nothing here starts the game: main only loads the mods and runs the
     * Mixin audit. It then prints the mod channel, its packets, the registered animation clips and
     * the mixin count before returning.
     */
    public static void main(String[] args) throws Exception {
        ForgeHost.load().forEach(System.out::println);
        MixinEnvironment.getCurrentEnvironment().audit();
        var field = Class.forName("sho.untitled3.network.JujutsuEpicNetwork").getDeclaredField("CHANNEL");
        field.setAccessible(true);
        SimpleChannel channel = (SimpleChannel) field.get(null);
        System.out.println("channel " + channel.name() + " protocol " + channel.protocolVersion());
        channel.packets().forEach((id, type) -> System.out.println("packet " + id + " " + type.getName()));
        for (var clip : AnimationManager.registered()) {
            System.out.println("clip " + clip.id() + " " + clip.registryName() + (clip.get() == null ? " (no clip data)" : ""));
        }
        System.out.println(mixinLine("jujutsuepic.mixins.json"));
    }

    // The mixins the config lists against those Mixin reports applied (after the audit).
    public static String mixinLine(String configName) throws Exception {
        JsonObject json;
        try (var in = Start.class.getClassLoader().getResourceAsStream(configName)) {
            json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String pkg = json.get("package").getAsString() + ".";
        List<String> listed = new ArrayList<>();
        for (String list : new String[] {"mixins", "client"}) {
            if (json.has(list)) {
                for (JsonElement e : json.getAsJsonArray(list)) {
                    listed.add(pkg + e.getAsString());
                }
            }
        }
        Set<String> applied = new TreeSet<>();
        for (String mixin : listed) {
            // Mixin records each application on the mixin's own class info.
            for (IMixinInfo info : ClassInfo.forName(mixin).getAppliedMixins()) {
                applied.add(info.getClassName());
            }
        }
        List<String> missing = new ArrayList<>(listed);
        missing.removeAll(applied);
        return "mixins " + configName + ": " + applied.size() + "/" + listed.size() + " applied"
            + (missing.isEmpty() ? "" : ", not applied " + missing);
    }
}
