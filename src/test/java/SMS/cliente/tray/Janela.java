/*
 * Helpers the tray tests share to read and drive the client's Swing window, its pop-up and the
 * tray icon. They find components by type and text through Ambiente.procura, which walks the
 * component tree depth-first.
 */
package SMS.cliente.tray;

import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import SMS.Ambiente;
import SMS.cliente.mensagem.MensagemPopUp;
import SMS.cliente.swing.ClienteSms;
import SMS.cliente.swing.JMultiLineLabel;
import images.CarregadorImagens;

/**
 * Le e aciona a janela do cliente, o pop-up e o icone da bandeja como o usuario faria.
 */
class Janela {

	static ClienteSms cliente() {
		return ClienteSms.getInstancia();
	}

	/** O log da janela, a linha mais nova primeiro. */
	static String log() {
		// JMultiLineLabel extends JTextArea, so it is filtered out to reach the log area.
		return Ambiente.procura(cliente().getContentPane(), JTextArea.class, t -> !(t instanceof JMultiLineLabel)).get(0).getText();
	}

	static String popUp() {
		// An empty string when the pop-up is hidden, so waits on its text simply keep polling.
		return MensagemPopUp.getInstancia().isVisible()
				? Ambiente.procura(MensagemPopUp.getInstancia().getContentPane(), JLabel.class, l -> true).get(0).getText() : "";
	}

	/** Campos de texto: 0 servidor, 1 autonomia baixa, 2 falha AC, 3 pop-up. */
	static JTextField campo(int i) {
		// Indexes follow the depth-first order in which procura meets the fields.
		return Ambiente.procura(cliente().getContentPane(), JTextField.class, t -> true).get(i);
	}

	static JButton botao(String texto) {
		List<JButton> b = Ambiente.procura(cliente().getContentPane(), JButton.class, x -> x.getText().equals(texto));
		// Null when no button has that exact text, for example after the language or state has
		// changed.
		return b.isEmpty() ? null : b.get(0);
	}

	static void clica(JButton b) throws Exception {
		// Clicks on the event thread and waits until the click's handlers have run.
		SwingUtilities.invokeAndWait(b::doClick);
	}

	static boolean online() {
		Image on = Toolkit.getDefaultToolkit().getImage(CarregadorImagens.iconeSMSon);
		// Compares by identity. Toolkit.getImage caches images by file name, so the same file
		// yields the same Image object.
		return ((TrayIconLinux) TraySMS.getInstancia().icon).icon.getImage() == on;
	}

	static void menu(String item) {
		PopupMenu menu = ((TrayIconLinux) TraySMS.getInstancia().icon).icon.getPopupMenu();
		for (int i = 0; i < menu.getItemCount(); i++) {
			MenuItem m = menu.getItem(i);
			if (m.getLabel().equals(item)) {
				// Calls only the first listener of each item whose label matches, passing the
				// label as the command.
				m.getActionListeners()[0].actionPerformed(new ActionEvent(m, ActionEvent.ACTION_PERFORMED, item));
			}
		}
	}
}
