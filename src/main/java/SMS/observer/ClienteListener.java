/*
 * Keeps one shared list of ServicoRMIListener objects and sends each of them pop-up, log,
 * state-change and time-update notifications. Every dispatch method copies the list under the
 * instance lock and then calls the listeners outside it, so a listener can register or unregister
 * during a callback without blocking other threads. The current and previous state are stored
 * here, and state and time events pass this object as their source so receivers can read that
 * state.
 */
package SMS.observer;

import java.util.ArrayList;
import java.util.Collection;

import org.reconcavo.comum.log.Log;

public class ClienteListener {

	/**
	 * Created on the first getInstancia call; every later caller shares the same listener list and
	 * state.
	 */
	private static ClienteListener instancia = null;
	private Collection<ServicoRMIListener> servicoRmiListeners = new ArrayList<ServicoRMIListener>();
	private int estado;
	private int estadoAnterior;

	public static ClienteListener getInstancia() {
		if (instancia == null)
			instancia = new ClienteListener();
		return instancia;
	}

	public void disparaEventoPopUp(String msg) {
		Collection<ServicoRMIListener> listeners = null;
		synchronized (this) {
			// This snapshot is taken under the lock that add and remove also take, so iterating it
			// cannot throw ConcurrentModificationException if the live list changes.
			listeners = (Collection) ((ArrayList) servicoRmiListeners).clone();
		}
		// The message string itself is the event source, so a listener reads it with getSource().
		ServicoRMIEvent evento = new ServicoRMIEvent(msg);
		for (ServicoRMIListener t : listeners) {
			t.eventoPopUP(evento);
		}

	}

	public void disparaEventoLog(String msg) {
		Collection<ServicoRMIListener> listeners = null;
		synchronized (this) {
			listeners = (Collection) ((ArrayList) servicoRmiListeners).clone();
		}
		Log.getInstancia().addLog(this, msg, Log.Priority.DEBUG);
		ServicoRMIEvent evento = new ServicoRMIEvent(msg);
		for (ServicoRMIListener t : listeners) {
			t.eventoLog(evento);
		}

	}

	public void disparaEventoMudancaEstado() {
		System.out.println("[ClienteListener]idsparaEventoMudancaEstado");
		int i = 0;
		Collection<ServicoRMIListener> listeners = null;
		synchronized (this) {
			listeners = (Collection) ((ArrayList) servicoRmiListeners).clone();
		}
		// The source is this object, not a message; listeners call getEstado or getEstadoAnterior
		// on it.
		ServicoRMIEvent evento = new ServicoRMIEvent(this);
		for (ServicoRMIListener t : listeners) {
			System.out.println("[ClienteListener]visparaEventoMudancaEstado " + i++);
			t.eventoMudouEstado(evento);
		}

	}
	
	public synchronized void addServicoRMIListener(ServicoRMIListener listener) {
		System.out.println("******* ADD LISTENER *******");
		// Duplicates, judged by equals, are ignored, so a listener is notified only once per
		// event.
		if (!servicoRmiListeners.contains(listener)) {
			servicoRmiListeners.add(listener);
		}
	}
	
	public synchronized void removeServicoRMIListener(ServicoRMIListener listener) {
		servicoRmiListeners.remove(listener);
	}
	
	public void setEstado(int estado){
		// Example: calling setEstado(3) and then setEstado(5) leaves estado 5 and estadoAnterior
		// 3; before any call both are 0.
		estadoAnterior = this.estado;
		this.estado = estado;
	}
	
	public int getEstado(){
		return estado;
	}

	public int getEstadoAnterior() {
		return estadoAnterior;
	}
	
	public void atualizaTempos() {
		System.out.println("[ClienteListener]idsparaEventoMudancaEstado");
		int i = 0;
		Collection<ServicoRMIListener> listeners = null;
		synchronized (this) {
			listeners = (Collection) ((ArrayList) servicoRmiListeners).clone();
		}
		ServicoRMIEvent evento = new ServicoRMIEvent(this);
		for (ServicoRMIListener t : listeners) {
			System.out.println("[ClienteListener]visparaEventoMudancaEstado " + i++);
			t.atualizaTempo(evento);
		}

	}
}
