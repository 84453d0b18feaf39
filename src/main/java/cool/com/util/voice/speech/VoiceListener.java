/*
 * Callback contract for speech recognition: live and final text, live audio frequency, and errors.
 */
package cool.com.util.voice.speech;

public interface VoiceListener {
    public void onLiveSpeechResult(String serverTextParam);

    public void onFinalSpeechResult(String serverTextParam);

    public void onLiveSpeechFrequency(float frequency);

    public void onSpeechError(String error);
}
