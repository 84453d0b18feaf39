/*
 * Carries whether recognition gave usable text, and that trimmed text, which is empty when it did
 * not.
 */
package cool.com.util.voice.utils

data class SpeechResult(val valid: Boolean, val speechResult: String)
