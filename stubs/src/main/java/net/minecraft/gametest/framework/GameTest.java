// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.gametest.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a public static void method taking a GameTestHelper as a game test. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GameTest {
    String template() default "";

    int timeoutTicks() default 100;

    /** Tests of one batch run at the same time; batches run one after another. */
    String batch() default "defaultBatch";

    boolean skyAccess() default false;

    long setupTicks() default 0L;
}
