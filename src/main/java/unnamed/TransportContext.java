/*
 * Abstract description of a transport target made of a backend name, optional extras bytes and a
 * priority. builder returns a TransportContextImpl builder with the priority already set to
 * DEFAULT, so callers need not set it. withPriority uses that same builder to produce a changed
 * copy.
 */
package unnamed;

import android.util.Base64;

public abstract class TransportContext
{
    public boolean hasExtras()
    {
        return this.getExtras() != null;
    }

    public abstract String getBackendName();

    public abstract byte[] getExtras();

    public abstract TransportPriority getPriority();

    @Override
    public final String toString()
    {
        // Null extras print as an empty string; otherwise Base64 flag 2, NO_WRAP, keeps the
        // encoded extras on one line.
        return String.format("TransportContext(%s, %s, %s)", this.getBackendName(), this.getPriority(), this.getExtras() == null ? "" : Base64.encodeToString(this.getExtras(), 2));
    }

    public TransportContext withPriority(TransportPriority priority)
    {
        // Returns a new context built from this one's backend name and extras, with only the
        // priority replaced; this context itself does not change.
        return TransportContext.builder().setBackendName(this.getBackendName()).setPriority(priority).setExtras(this.getExtras()).build();
    }

    public static Builder builder()
    {
        final TransportContextImpl.Builder builder = new TransportContextImpl.Builder();
        return builder.setPriority(TransportPriority.DEFAULT);
    }

    public abstract static class Builder
    {
        public abstract TransportContext build();

        public abstract Builder setBackendName(final String backendName);

        public abstract Builder setExtras(final byte[] extras);

        public abstract Builder setPriority(final TransportPriority priority);
    }
}
