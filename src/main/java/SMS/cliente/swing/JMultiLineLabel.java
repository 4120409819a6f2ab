package SMS.cliente.swing;

import javax.swing.JTextArea;

/**
 * Rotulo nao editavel cujo texto quebra em varias linhas.
 */
public class JMultiLineLabel extends JTextArea {

	private static final long serialVersionUID = 1L;

	public JMultiLineLabel(String texto) {
		super(texto);
		setEditable(false);
		setFocusable(false);
		setLineWrap(true);
		setWrapStyleWord(true);
	}
}
