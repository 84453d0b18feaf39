/*
 * A node whose text form comes from a visitor. toString fills a new StringBuilder through
 * appendTo, which passes this node to d on an at0.a built over that builder. getLabel returns null
 * unless a subclass overrides it.
 */
package unnamed;

public abstract class SerializableNode {
    public abstract void accept(at0 visitor);

    public String getLabel() {
        return null;
    }

    public final void appendTo(StringBuilder sb) {
        new at0.a(sb).d(this);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        appendTo(sb);
        return sb.toString();
    }
}
