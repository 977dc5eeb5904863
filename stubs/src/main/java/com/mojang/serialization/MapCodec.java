// Stand-in for DataFixerUpper's MapCodec: here only a holder of the factory it was built from.
package com.mojang.serialization;

import java.util.function.Function;

public class MapCodec<A> {
    private final Function<?, ? extends A> factory;

    public MapCodec(Function<?, ? extends A> factory) { this.factory = factory; }

    public Function<?, ? extends A> factory() { return factory; }
}
