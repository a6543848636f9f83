// Stand-in for DataFixerUpper's Products: a one-field group of a record codec.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public final class Products {
    private Products() {
    }

    public record P1<F extends K1, T1>(App<F, T1> t1) {
        @SuppressWarnings("unchecked")
        public <R> App<F, R> apply(Applicative<F, ?> instance, Function<T1, R> function) {
            // Ignores every argument and returns an empty builder, unlike DataFixerUpper.
            return (App<F, R>) new RecordCodecBuilder<Object, R>();
        }
    }
}
