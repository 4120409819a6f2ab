/*
 * Callbacks for state change, pop-up message, log message and time update, each receiving a
 * ServicoRMIEvent.
 */
package SMS.observer;

import java.util.EventListener;

public interface ServicoRMIListener extends EventListener {

	void eventoMudouEstado(ServicoRMIEvent e);
	void eventoPopUP(ServicoRMIEvent e);
	void eventoLog(ServicoRMIEvent e);
	void atualizaTempo(ServicoRMIEvent e);
}
