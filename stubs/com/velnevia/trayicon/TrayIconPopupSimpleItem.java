/*
 * Stand-in for the Windows-native tray library com.velnevia.trayicon, which cannot be had here.
 * It hands on to java.awt.SystemTray / TrayIcon / PopupMenu.
 */
package com.velnevia.trayicon;

import java.awt.Font;
import java.awt.MenuItem;
import java.awt.event.ActionListener;

/**
 * A menu item; "&" marks the mnemonic letter and is dropped from the shown label.
 */
public class TrayIconPopupSimpleItem {

	final MenuItem item;

	public TrayIconPopupSimpleItem(String texto) {
		item = new MenuItem(texto.replace("&", ""));
	}

	public void setDefault(boolean padrao) {
		item.setFont(new Font(Font.DIALOG, padrao ? Font.BOLD : Font.PLAIN, 12));
	}

	public void addActionListener(ActionListener listener) {
		item.addActionListener(listener);
	}
}
