/*
 * Fixed timing and result-count settings for recognizer subclasses, each read through a final
 * getter that subclasses cannot override.
 */
package cool.com.util.voice.speech;

public abstract class VoiceRecognizer {
    /**
     * 30 * 1000 is computed in int as 30000 and then widened to long; the error timeout below
     * works the same way and gives 5000.
     */
    public final long audioBeepDisabledTimeout = 30 * 1000;
    public final long errorTimeout = 5 * 1000;
    // Delay in milliseconds.
    public final long partialDelayTime = 500;
    // Delay in milliseconds.
    public final long maxPauseTime = 1 * 1000;
    public final int maxVoiceResults = 5;

    public final int getMaxVoiceResults() {
        return maxVoiceResults;
    }

    public final long getMaxPauseTime() {
        return maxPauseTime;
    }

    public final long getPartialDelayTime() {
        return partialDelayTime;
    }

    public final long getErrorTimeout() {
        return errorTimeout;
    }

    public final long getAudioBeepDisabledTimeout() {
        return audioBeepDisabledTimeout;
    }
}
