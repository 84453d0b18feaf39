package unnamed

/** Where a screen recording takes its sound from: nothing, the microphone, the playing apps, or both. */
enum class AudioSource2 {
    NONE, MIC, INTERNAL, INTERNAL_MIC;

    fun recordsAudio(): Boolean = this == MIC || this == INTERNAL_MIC

    fun recordsInternalAudio(): Boolean = this == INTERNAL || this == INTERNAL_MIC

    fun usesInternalAudio(): Boolean = recordsInternalAudio()
}
