package unnamed;

import java.util.Date;

public abstract class VideoItemMapper {
    public static final MediaFile toVideoItem(VideoEntry video, String source) {
        en1.h(video, "<this>");
        // The preferred id wins; the plain id is the fallback.
        String id = video.getPreferredId();
        if (id == null) {
            id = video.getId();
            en1.g(id, "getId(...)");
        }
        String name = video.getName();
        en1.g(name, "getName(...)");
        long size = video.getSize();
        Date lastModified = video.getLastModified();
        return new MediaFile(id, name, size, lastModified, "video/*", source, null, null, 128, null);
    }
}
