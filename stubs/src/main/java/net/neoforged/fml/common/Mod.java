// Stand-in for NeoForge's mod annotation: marks the class the loader creates with the mod event bus.
package net.neoforged.fml.common;
import java.lang.annotation.*;
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    String value();
}
