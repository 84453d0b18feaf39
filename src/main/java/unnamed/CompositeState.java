/*
 * Immutable snapshot of seven related states: recording, camera, preview, screen, app, window
 * focus and detection mode. A change is made by building a new instance, either through copy with
 * all seven values or through copyWithDefaults, which uses a bit mask to choose which values to
 * take from an existing snapshot. The instance is never mutated. equals and hashCode compare all
 * seven fields, so two snapshots with the same values are interchangeable, for example when
 * checking whether a state actually changed.
 */
package unnamed;

import java.util.Objects;

public final class CompositeState {
    public final RecordingStatus recordingStatus;
    public final CameraState camera;
    public final PreviewState preview;
    public final ScreenState screen;
    public final AppState appState;
    public final WindowFocusState windowFocus;
    public final DetectionMode detectionMode;

    /**
     * Stores the references exactly as given; the constructor does no validation and makes no
     * copies.
     */
    public CompositeState(RecordingStatus recordingStatus, CameraState camera, PreviewState preview,
            ScreenState screen, AppState appState, WindowFocusState windowFocus, DetectionMode detectionMode) {
        this.recordingStatus = recordingStatus;
        this.camera = camera;
        this.preview = preview;
        this.screen = screen;
        this.appState = appState;
        this.windowFocus = windowFocus;
        this.detectionMode = detectionMode;
    }

    // Each set bit in mask keeps the corresponding value of the given state instead of the argument
    public static CompositeState copyWithDefaults(CompositeState state, RecordingStatus recordingStatus,
            CameraState camera, PreviewState preview, ScreenState screen, AppState appState,
            WindowFocusState windowFocus, DetectionMode detectionMode, int mask, Object unused) {
        // Bit k of mask keeps field k in declaration order. Example: mask 0x05 sets bits 1 and 4,
        // so the result keeps state.recordingStatus and state.preview and takes the other five
        // values from the arguments. A mask of 0 takes every value from the arguments, and 0x7F
        // returns an equal copy of state.
        return state.copy((mask & 1) != 0 ? state.recordingStatus : recordingStatus,
                (mask & 2) != 0 ? state.camera : camera,
                (mask & 4) != 0 ? state.preview : preview,
                (mask & 8) != 0 ? state.screen : screen,
                (mask & 0x10) != 0 ? state.appState : appState,
                (mask & 0x20) != 0 ? state.windowFocus : windowFocus,
                (mask & 0x40) != 0 ? state.detectionMode : detectionMode);
    }

    /**
     * Always allocates a new instance, even when every argument equals the current value, so
     * identity comparisons between snapshots are meaningless.
     */
    public final CompositeState copy(RecordingStatus recordingStatus, CameraState camera, PreviewState preview,
            ScreenState screen, AppState appState, WindowFocusState windowFocus, DetectionMode detectionMode) {
        return new CompositeState(recordingStatus, camera, preview, screen, appState, windowFocus, detectionMode);
    }

    public final AppState getAppState() {
        return appState;
    }

    public final CameraState getCamera() {
        return camera;
    }

    public final DetectionMode getDetectionMode() {
        return detectionMode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CompositeState)) {
            return false;
        }
        CompositeState other = (CompositeState) o;
        // The fields are compared with Objects.equals, so two snapshots whose field is null in the
        // same slot still count as equal at that step.
        if (!Objects.equals(recordingStatus, other.recordingStatus)) {
            return false;
        }
        if (!Objects.equals(camera, other.camera)) {
            return false;
        }
        if (!Objects.equals(preview, other.preview)) {
            return false;
        }
        if (!Objects.equals(screen, other.screen)) {
            return false;
        }
        if (!Objects.equals(appState, other.appState)) {
            return false;
        }
        if (!Objects.equals(windowFocus, other.windowFocus)) {
            return false;
        }
        if (!Objects.equals(detectionMode, other.detectionMode)) {
            return false;
        }
        return true;
    }

    public final PreviewState getPreview() {
        return preview;
    }

    public final RecordingStatus getRecordingStatus() {
        return recordingStatus;
    }

    public final ScreenState getScreen() {
        return screen;
    }

    @Override
    public int hashCode() {
        // Every field is dereferenced here, so all seven must be non-null. The fields are folded
        // in declaration order with multiplier 31, which keeps equal snapshots at equal hashes, as
        // equals requires.
        return (((((recordingStatus.hashCode() * 31 + camera.hashCode()) * 31 + preview.hashCode()) * 31
                + screen.hashCode()) * 31 + appState.hashCode()) * 31 + windowFocus.hashCode()) * 31
                + detectionMode.hashCode();
    }

    public final WindowFocusState getWindowFocus() {
        return windowFocus;
    }

    @Override
    public String toString() {
        return "Composite(recordingStatus=" + recordingStatus + ", camera=" + camera + ", preview=" + preview
                + ", screen=" + screen + ", appState=" + appState + ", windowFocus=" + windowFocus
                + ", detectionMode=" + detectionMode + ")";
    }
}
