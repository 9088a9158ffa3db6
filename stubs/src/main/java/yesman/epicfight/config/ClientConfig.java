// Stand-in for Epic Fight's ClientConfig: client options as static fields.
package yesman.epicfight.config;

public class ClientConfig {
    public static boolean enableTargetEntityGuide = true;
}
