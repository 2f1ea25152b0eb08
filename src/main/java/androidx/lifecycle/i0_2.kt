/*
 * A zero-argument lambda that, when invoked, makes a one-entry initializer array for k0_2, takes
 * a.d() plus a.c() when a is an h_2 (otherwise EmptyExtras.instance), and passes all three to t_2;
 * its e result under a fixed key is returned cast to k0_2.
 */
package androidx.lifecycle

import factory.ValueHolder
import model.EmptyExtras
import model.ModelInitializer
import kotlin.jvm.internal.Lambda

class i0_2 : Lambda<Any?>, () -> Any? {
    @JvmField
    val a: q0_2

    constructor(a: q0_2) : super(0) {
        this.a = a
    }

    override fun invoke(): Any? {
        val initializers = ArrayList<ModelInitializer>()

        val factory = k0_2::class.java
        initializers.add(ModelInitializer(factory))
        val array = initializers.toTypedArray()
        val extensions = ValueHolder(array.copyOf())
        val viewStore = a.d()
        val defaultExtras = if (a is h_2)
            a.c()
        else
            EmptyExtras.instance


        return androidx.emoji2.text.t_2(viewStore, extensions, defaultExtras).e("androidx.lifecycle.internal.SavedStateHandlesVM", k0_2::class.java) as k0_2
    }
}
