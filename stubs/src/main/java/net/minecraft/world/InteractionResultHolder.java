// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world;

/** An interaction's result with the object it produced (for items, the stack left in hand). */
public class InteractionResultHolder<T> {
    private final InteractionResult result;
    private final T object;

    public InteractionResultHolder(InteractionResult result, T object) {
        this.result = result;
        this.object = object;
    }

    public static <T> InteractionResultHolder<T> success(T o) { return new InteractionResultHolder<>(InteractionResult.SUCCESS, o); }

    public static <T> InteractionResultHolder<T> consume(T o) { return new InteractionResultHolder<>(InteractionResult.CONSUME, o); }

    public static <T> InteractionResultHolder<T> pass(T o) { return new InteractionResultHolder<>(InteractionResult.PASS, o); }

    public static <T> InteractionResultHolder<T> fail(T o) { return new InteractionResultHolder<>(InteractionResult.FAIL, o); }

    public static <T> InteractionResultHolder<T> sidedSuccess(T o, boolean clientSide) {
        return clientSide ? success(o) : consume(o);
    }

    public InteractionResult getResult() { return result; }

    public T getObject() { return object; }
}
