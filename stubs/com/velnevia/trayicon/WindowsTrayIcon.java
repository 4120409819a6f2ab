/*
 * Stand-in for the Windows-native tray library com.velnevia.trayicon, which cannot be had here.
 * It hands on to java.awt.SystemTray / TrayIcon / PopupMenu.
 */
package com.velnevia.trayicon;

import java.awt.Image;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WindowsTrayIcon {

	private static final Set<String> nomes = new HashSet<String>();
	private static final List<WindowsTrayIcon> icones = new ArrayList<WindowsTrayIcon>();
	private static TrayIconCallback callback = null;
	private static TrayIconKeeper keeper = null;

	private final TrayIcon icone;
	private final List<TrayBalloonListener> balloonListeners = new ArrayList<TrayBalloonListener>();

	public WindowsTrayIcon(Image imagem, int largura, int altura) throws TrayIconException {
		if (!SystemTray.isSupported()) {
			throw new TrayIconException("No notification area on this desktop");
		}
		icone = new TrayIcon(imagem);
		icone.setImageAutoSize(true);
		icones.add(this);
	}

	public static void initTrayIcon(String nome) {
		nomes.add(nome);
	}

	public static void setWindowsMessageCallback(TrayIconCallback cb) {
		callback = cb;
	}

	/**
	 * Answers with the callback registered in this process for a name given to initTrayIcon,
	 * else -1.
	 */
	public static long sendWindowsMessage(String nome, int valor) {
		// Only a callback set in this same JVM can answer, unlike the native library, which sends
		// the message to the process that called initTrayIcon with that name.
		if (nomes.contains(nome) && callback != null) {
			return callback.callback(valor);
		}
		return -1;
	}

	public static void keepAlive() {
		if (keeper == null) {
			keeper = new TrayIconKeeper();
			keeper.start();
		}
	}

	public static void cleanUp() {
		if (keeper != null) {
			keeper.doNotify();
			keeper = null;
		}
		for (WindowsTrayIcon i : icones) {
			i.setVisible(false);
		}
		icones.clear();
	}

	public static void flashWindow(Window janela) throws TrayIconException {
		// Only brings the window to the front; the native library flashes it.
		janela.toFront();
	}

	public void setPopup(TrayIconPopup popup) {
		icone.setPopupMenu(popup == null ? null : popup.menu);
	}

	public void addActionListener(ActionListener listener) {
		icone.addActionListener(listener);
	}

	public void addMouseListener(MouseListener listener) {
		icone.addMouseListener(listener);
	}

	public void addBalloonListener(TrayBalloonListener listener) {
		balloonListeners.add(listener);
	}

	public void setVisible(boolean visivel) {
		try {
			if (visivel) {
				SystemTray.getSystemTray().add(icone);
			} else {
				SystemTray.getSystemTray().remove(icone);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public void setToolTipText(String texto) {
		icone.setToolTip(texto);
	}

	/**
	 * tipo: 1 info, 2 warning, 3 error, otherwise none.
	 */
	public void showBalloon(String mensagem, String titulo, int tempo, int tipo) throws TrayIconException {
		TrayIcon.MessageType[] tipos = { TrayIcon.MessageType.NONE, TrayIcon.MessageType.INFO, TrayIcon.MessageType.WARNING, TrayIcon.MessageType.ERROR };
		icone.displayMessage(titulo, mensagem, tipos[tipo >= 1 && tipo <= 3 ? tipo : 0]);
		for (TrayBalloonListener l : balloonListeners) {
			// Each listener gets only mask 1 (shown), at once; hidden, clicked and time-out events
			// are never sent here.
			l.balloonChanged(new TrayBalloonEvent(1));
		}
	}

	public void setImage(Image imagem, int largura, int altura) {
		icone.setImage(imagem);
	}
}
