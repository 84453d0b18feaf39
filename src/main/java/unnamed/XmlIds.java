package unnamed;

import com.garvabex.secretvideorecorderhd.R;

/** Preference screens that ship as xml resources. */
public abstract class XmlIds {
    public static int settings = R.xml.settings;
}
