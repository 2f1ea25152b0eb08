// Stand-in for a Kotlin Ref.ObjectRef as androidx.activity uses it: one value.
package result;

public final class ValueHolder {
    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
