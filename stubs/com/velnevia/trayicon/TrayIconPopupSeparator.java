/*
 * Stand-in for the Windows-native tray library com.velnevia.trayicon, which cannot be had here.
 * It hands on to java.awt.SystemTray / TrayIcon / PopupMenu.
 */
package com.velnevia.trayicon;

public class TrayIconPopupSeparator {
}
