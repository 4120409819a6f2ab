/*
 * Starts the Windows tray class through its main, checks the icon's tooltip and its English menu,
 * and fires menu items by calling their listeners. A second test runs the class in a JVM without a
 * display.
 */
package SMS.cliente.tray;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;

import org.junit.Test;

import SMS.Ambiente;
import SMS.cliente.swing.ClienteSms;

import static org.junit.Assert.*;

/**
 * A bandeja do Windows pelo seu main, sobre o stand-in da biblioteca de bandeja.
 */
public class TrayIconWinTest {

	@Test
	public void iconeComMenuNoIdiomaGuardado() throws Exception {
		// IDIOMA=1 makes the menu labels English.
		Ambiente.prepara("IDIOMA=1");
		TrayIconWin.main(new String[0]);
		TrayIcon icone = SystemTray.getSystemTray().getTrayIcons()[0];
		assertEquals("SMS Power View Client", icone.getToolTip());
		PopupMenu menu = icone.getPopupMenu();
		assertEquals("SMS Power View Client", menu.getItem(0).getLabel());
		assertEquals("About", menu.getItem(1).getLabel());
		assertEquals("Exit", menu.getItem(3).getLabel());

		// The first item must show the main window. About opens a SobreBox window, which the test
		// waits up to 5 s to see.
		aciona(menu.getItem(0));
		assertTrue(ClienteSms.getInstancia().isVisible());
		aciona(menu.getItem(1));
		Ambiente.aguarda("janela Sobre", 5000, () -> !Ambiente.janelas(SobreBox.class).isEmpty());
	}

	@Test
	public void semAreaDeNotificacaoIniciaSemErro() throws Exception {
		// Runs in a child JVM with DISPLAY removed. The TrayIconException must be reported, and no
		// exception may escape a thread.
		String saida = Ambiente.roda(Ambiente.copia(), "", "SMS.cliente.tray.TrayIconWin");
		assertTrue(saida, saida.contains("TrayIconException"));
		assertFalse(saida, saida.contains("Exception in thread"));
	}

	private static void aciona(MenuItem item) {
		item.getActionListeners()[0].actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getLabel()));
	}
}
