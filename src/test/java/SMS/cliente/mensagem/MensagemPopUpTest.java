/*
 * Starts the pop-up's own preview main and checks that the window is shown with its fixed sample
 * text.
 */
package SMS.cliente.mensagem;

import javax.swing.JLabel;

import org.junit.Test;

import SMS.Ambiente;

import static org.junit.Assert.*;

public class MensagemPopUpTest {

	@Test
	public void previaMostraOTexto() throws Exception {
		MensagemPopUp.main(new String[0]);
		assertTrue(MensagemPopUp.getInstancia().isVisible());
		// The first JLabel found in the pop-up holds the message text.
		assertEquals("[88/88/8888 Autonomia Baixa / Tempo para Shutdown 99:88:88]",
				Ambiente.procura(MensagemPopUp.getInstancia().getContentPane(), JLabel.class, l -> true).get(0).getText());
	}
}
