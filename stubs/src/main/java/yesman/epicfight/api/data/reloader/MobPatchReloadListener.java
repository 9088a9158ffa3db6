// Stand-in for Epic Fight's MobPatchReloadListener: keeps the mob patch definitions of a reload by entity id (apply under its game name m_5787_).
package yesman.epicfight.api.data.reloader;

import com.google.gson.JsonElement;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

public class MobPatchReloadListener {
    public static final Map<ResourceLocation, JsonElement> MOB_PATCHES = new LinkedHashMap<>();

    public void m_5787_(Map<ResourceLocation, JsonElement> objectIn, ResourceManager resourceManager, ProfilerFiller profilerIn) {
        MOB_PATCHES.clear();
        MOB_PATCHES.putAll(objectIn);
    }
}
