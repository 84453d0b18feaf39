package unnamed;

import com.garvabex.secretvideorecorderhd.R;

/**
 * Color resource ids of the voice-detection bars, copied from R.color.
 */
public abstract class Colors {
    public static int voice_bar_color1 = R.color.voice_bar_color1;
    public static int voice_bar_color2 = R.color.voice_bar_color2;
    public static int voice_bar_color3 = R.color.voice_bar_color3;
    public static int voice_bar_color4 = R.color.voice_bar_color4;
    public static int voice_bar_color5 = R.color.voice_bar_color5;
}
