/* Stand-in for Minecraft's net.minecraft.core.Holder: a reference to a registered value. */
package net.minecraft.core;

public interface Holder<T> {
    T value();

    /** A holder of a value registered in the game's registries; the stand-in holds the value itself. */
    class Reference<T> implements Holder<T> {
        private final T value;

        public Reference(T value) {
            this.value = value;
        }

        @Override
        public T value() {
            return value;
        }
    }
}
