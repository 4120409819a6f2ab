/*
 * Stand-in for the Windows-native tray library com.velnevia.trayicon, which cannot be had here.
 * It hands on to java.awt.SystemTray / TrayIcon / PopupMenu.
 */
package com.velnevia.trayicon;

/**
 * Mask bits: 1 shown, 2 hidden, 4 clicked, 8 time out.
 */
public class TrayBalloonEvent {

	private final int mask;

	public TrayBalloonEvent(int mask) {
		this.mask = mask;
	}

	public int getMask() {
		return mask;
	}
}
