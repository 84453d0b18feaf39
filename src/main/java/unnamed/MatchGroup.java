package unnamed;

public final class MatchGroup {
    public final String value;
    public final ul1 range;

    public MatchGroup(String value, ul1 range) {
        en1.h(value, "value");
        en1.h(range, "range");
        this.value = value;
        this.range = range;
    }

    public final ul1 getRange() {
        return this.range;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MatchGroup) || !en1.c(this.value, ((MatchGroup) other).value) || !en1.c(this.range, ((MatchGroup) other).range)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.value.hashCode() * 31 + this.range.hashCode();
    }

    @Override
    public String toString() {
        return "MatchGroup(value=" + this.value + ", range=" + this.range + ")";
    }
}
