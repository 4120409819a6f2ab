/*
 * Checks that choosing a language in the main window relabels the tabs, the notice, the buttons
 * and the status label in both directions, and that it stores the choice as IDIOMA.
 */
package SMS.cliente.swing;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import SMS.Ambiente;

import static org.junit.Assert.*;

public class ClienteSmsIdiomaTest {

	@Test
	public void trocaDeIdiomaReetiquetaAJanelaNosDoisSentidos() throws Exception {
		// Must run before ClienteSms.getInstancia so the window reads the temporary settings copy.
		File pasta = Ambiente.prepara();
		ClienteSms janela = ClienteSms.getInstancia();
		JTabbedPane abas = Ambiente.procura(janela.getContentPane(), JTabbedPane.class, t -> true).get(0);
		JComboBox<?> idioma = Ambiente.procura(janela.getContentPane(), JComboBox.class, c -> true).get(0);
		JMultiLineLabel aviso = Ambiente.procura(janela.getContentPane(), JMultiLineLabel.class, c -> true).get(0);
		// The button is found by its Portuguese text before the switch, and the same object is
		// checked after each change.
		JButton cancelar = Ambiente.procura(janela.getContentPane(), JButton.class, b -> b.getText().equals("Cancelar")).get(0);
		// The status is set in Portuguese and must be retranslated, not just left as set.
		janela.mudaTextoStatus("Conectando...");
		assertTrue(aviso.getText().contains("necessário"));

		// invokeAndWait runs the selection on the event thread and returns only after its
		// listeners have finished relabelling.
		SwingUtilities.invokeAndWait(() -> idioma.setSelectedIndex(1));
		assertEquals("General", abas.getTitleAt(0));
		assertEquals("Settings", abas.getTitleAt(1));
		assertTrue(aviso.getText().startsWith("You must"));
		assertEquals("Cancel", cancelar.getText());
		assertFalse(Ambiente.procura(janela.getContentPane(), JLabel.class, l -> l.getText().equals("Connecting...")).isEmpty());
		assertFalse(Ambiente.procura(janela.getContentPane(), JLabel.class, l -> l.getText().equals("Language")).isEmpty());
		assertEquals("1", Ambiente.configuracoes(pasta).getProperty("IDIOMA"));

		// The cancel button now shows the disconnect key, so switching back must keep that key
		// (Desconectar) instead of restoring Cancelar.
		janela.setTextoBtCancel("cliente.bt.desconectar");
		SwingUtilities.invokeAndWait(() -> idioma.setSelectedIndex(0));
		assertEquals("Geral", abas.getTitleAt(0));
		assertEquals("Configurações", abas.getTitleAt(1));
		assertTrue(aviso.getText().contains("necessário"));
		assertEquals("Desconectar", cancelar.getText());
		assertFalse(Ambiente.procura(janela.getContentPane(), JLabel.class, l -> l.getText().equals("Conectando...")).isEmpty());
		assertEquals("0", Ambiente.configuracoes(pasta).getProperty("IDIOMA"));
	}
}
