/*
 * Immutable record that pairs a stored event with its numeric id and the transport context it
 * belongs to. Equality is value-based over all three fields.
 */
package unnamed;

public final class PersistedEvent extends EventRecord {

    public final long id;

    public final TransportContext transportContext;

    public final Event event;

    /**
     * transportContext is checked before event, so when both are null the exception message names
     * transportContext.
     */
    public PersistedEvent(long id, TransportContext transportContext, Event event) {
        this.id = id;
        if (transportContext != null) {
            this.transportContext = transportContext;
            if (event != null) {
                this.event = event;
                return;
            }
            throw new NullPointerException("Null event");
        }
        throw new NullPointerException("Null transportContext");
    }

    @Override
    public Event getEvent() {
        return this.event;
    }

    @Override
    public long getId() {
        return this.id;
    }

    @Override
    public TransportContext getTransportContext() {
        return this.transportContext;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Compares against any EventRecord, not only a PersistedEvent, through its getters.
        if (!(obj instanceof EventRecord)) {
            return false;
        }
        EventRecord other = (EventRecord) obj;
        if (this.id == other.getId() && this.transportContext.equals(other.getTransportContext()) && this.event.equals(other.getEvent())) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        long id = this.id;
        // The long id is folded to 32 bits by XORing its two halves, then each field is mixed in
        // with XOR and multiplication by 1000003. For id 5, the first step gives 5 ^ 1000003 =
        // 1000006.
        return ((((((int) (id ^ (id >>> 32))) ^ 1000003) * 1000003) ^ this.transportContext.hashCode()) * 1000003) ^ this.event.hashCode();
    }

    @Override
    public String toString() {
        long id = this.id;
        TransportContext transportContext = this.transportContext;
        Event event = this.event;
        StringBuilder sb = new StringBuilder();
        sb.append("PersistedEvent{id=");
        sb.append(id);
        sb.append(", transportContext=");
        sb.append(transportContext);
        sb.append(", event=");
        sb.append(event);
        sb.append("}");
        return sb.toString();
    }
}
