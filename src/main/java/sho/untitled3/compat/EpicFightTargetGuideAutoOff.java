package sho.untitled3.compat;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;

import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

import org.slf4j.Logger;

/**
 * Epic Fight 클라이언트 config 로드 이후 타깃 엔티티 가이드를 끈다.
 */
public final class EpicFightTargetGuideAutoOff {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String EPICFIGHT_CLIENT_CONFIG_CLASS = "yesman.epicfight.config.ClientConfig";
    private static final String ENABLE_TARGET_ENTITY_GUIDE_FIELD = "enableTargetEntityGuide";

    private static boolean loggedOnce;

    private EpicFightTargetGuideAutoOff() {
    }

    /**
     * LOWEST priority makes this run after other listeners for the same config event, so the value
     * set here is the last one applied.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void afterEpicFightClientConfig(ModConfigEvent event) {
        ModConfig cfg = event.getConfig();
        // The event fires on Epic Fight's bus for each of its configs and on every load or reload.
        // The guide is therefore switched off again each time Epic Fight's client config reloads.
        if (cfg.getType() != ModConfig.Type.CLIENT || !"epicfight".equals(cfg.getModId())) {
            return;
        }
        try {
            Class<?> clientConfig = Class.forName(EPICFIGHT_CLIENT_CONFIG_CLASS);
            Field field = clientConfig.getField(ENABLE_TARGET_ENTITY_GUIDE_FIELD);
            // The field is static, so there is no instance. Only the runtime value changes; the
            // config file is not written.
            field.setBoolean(null, false);
            // Without this flag, every reload would log the message again.
            if (!loggedOnce) {
                loggedOnce = true;
                LOGGER.info("[{}] Epic Fight 타깃 엔티티 가이드(빨간 외곽선)를 호환을 위해 비활성화했습니다.",
                        "jujutsuepic");
            }
        } catch (ClassNotFoundException ignored) {
            // 💬 Epic Fight 미설치 — 무시
        } catch (Throwable t) {
            LOGGER.warn("[{}] Epic Fight 타깃 가이드 비활성화 실패",
                    "jujutsuepic", t);
        }
    }
}
