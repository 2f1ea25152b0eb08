// Stand-in for an event forwarder (optimiser leftover): hands an event to its owner.
package events;

public final class EventListener {
    public final Owner owner;

    public EventListener(Owner owner) {
        this.owner = owner;
    }

    public interface Owner {
        void onEvent(int kind, Object data);
    }
}
