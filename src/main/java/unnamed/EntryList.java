package unnamed;

import java.util.Collection;

public interface EntryList extends Collection, MappedMarker {
    MatchGroup get(int index);
}
