package ui.marker;

/**
 * Marker interface without members.
 */
public interface PictureMarker {
}
