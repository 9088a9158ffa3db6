// Stand-in for Epic Fight's LivingMotions: the motion kinds the mod names.
package yesman.epicfight.api.animation;

public enum LivingMotions {
    NONE, IDLE, DIGGING
}
