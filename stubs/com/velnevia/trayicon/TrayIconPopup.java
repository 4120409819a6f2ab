/*
 * Stand-in for the Windows-native tray library com.velnevia.trayicon, which cannot be had here.
 * It hands on to java.awt.SystemTray / TrayIcon / PopupMenu.
 */
package com.velnevia.trayicon;

import java.awt.PopupMenu;

public class TrayIconPopup {

	final PopupMenu menu = new PopupMenu();

	public void addMenuItem(TrayIconPopupSimpleItem item) {
		menu.add(item.item);
	}

	public void addMenuItem(TrayIconPopupSeparator separador) {
		menu.addSeparator();
	}
}
