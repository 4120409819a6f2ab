/*
 * Event whose source is either a message string or the ClienteListener itself.
 */
package SMS.observer;

import java.util.EventObject;

public class ServicoRMIEvent extends EventObject {

	public ServicoRMIEvent(Object origem) {
		super(origem);
	}
}
