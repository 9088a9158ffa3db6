// Stand-in for Forge's OnlyIn (net.minecraftforge.api.distmarker): marks side-only code; no effect here.
package net.minecraftforge.api.distmarker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface OnlyIn {
    Dist value();
}
