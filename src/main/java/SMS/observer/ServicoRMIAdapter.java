/*
 * Implements every callback with an empty body, so subclasses override only the events they need.
 */
package SMS.observer;

public class ServicoRMIAdapter implements ServicoRMIListener {

	public void eventoPopUP(ServicoRMIEvent e) {
		;
	}
	
	public void eventoLog(ServicoRMIEvent e){
		;
	}

	public void eventoMudouEstado(ServicoRMIEvent e) {
		;
	}

	public void atualizaTempo(ServicoRMIEvent e) {
		;
	}
}
