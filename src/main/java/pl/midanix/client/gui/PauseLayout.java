/*
 * Holds replayModOffset, a static volatile value shared by pause-screen layout code.
 */
package pl.midanix.client.gui;

/**
 * Współdzielony stan układu ekranu pauzy.
 */
public final class PauseLayout {

    public static volatile int replayModOffset;

    private PauseLayout() {
    }
}
