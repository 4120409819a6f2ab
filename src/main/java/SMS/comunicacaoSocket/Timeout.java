/*
 * Runs on a background thread and retries the client connection every two seconds until
 * GerenteConexao reports it is connected. The connection code started by
 * ClienteSmsThread.iniciaCliente() shares that flag. tentativa counts failed attempts and is reset
 * on success. The tray state in ClienteListener is read to skip work once it equals
 * TRAY_CANCELADO, and written to report connecting, connected or disconnected. In GRAFICO mode the
 * ClienteSms conectar flag acts as an on/off switch, and the loop leaves early when it turns
 * false.
 */
package SMS.comunicacaoSocket;

import Auxiliar.Util;

import SMS.cliente.mensagem.TimeoutMessage;
import SMS.cliente.swing.ClienteSms;
import SMS.init.GerenteConexao;
import SMS.observer.ClienteListener;

import org.reconcavo.comum.log.Log;
import org.reconcavo.comum.log.Log.Priority;

public class Timeout extends Thread {

    private static final long serialVersionUID = 1L;
    private int tentativa = 0;
    protected static final int MAX_COUNT = 30;
    // The window exists only in GRAFICO mode; the service runs with no display.
    private TimeoutMessage tmessage = GerenteConexao.getInstancia().getInterfaceAtual().equals(GerenteConexao.tipoInterface.GRAFICO) ? new TimeoutMessage(this) : null;

    public void run() {
        tentativa = 0;
        Log.getInstancia().addLog(this, "run(): Thread Iniciada!", Priority.DEBUG);
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        Log.getInstancia().addLog(this, "run(): isConectado antes do while: " + GerenteConexao.getInstancia().isConectado(), Priority.DEBUG);
        
        // Arms the switch before the first pass. Without this, a switch left false, as the success
        // path below leaves it, would make the GRAFICO check below break out before any attempt.
        if(!GerenteConexao.getInstancia().isConectado() && ClienteListener.getInstancia().getEstado() != Util.TRAY_CANCELADO && GerenteConexao.getInstancia().getInterfaceAtual().equals(GerenteConexao.tipoInterface.GRAFICO))
        	ClienteSms.getInstancia().setConectar(true); 
        while (!GerenteConexao.getInstancia().isConectado()) {
            Log.getInstancia().addLog(this, "run(): Tentando conectar ao Power View...", Priority.DEBUG);
            // A false switch ends the retries while still disconnected, whether something outside
            // this class cleared it or the give-up branch below did.
            if (GerenteConexao.getInstancia().getInterfaceAtual().equals(GerenteConexao.tipoInterface.GRAFICO) && !ClienteSms.getInstancia().isConectar()) {
                break;
            }
            
            Log.getInstancia().addLog(this, "run(): *************************************", Priority.DEBUG);
            Log.getInstancia().addLog(this, "run(): ** Timeout rodando ENTREI NO WHILE **", Priority.DEBUG);
            Log.getInstancia().addLog(this, "run(): *************************************", Priority.DEBUG);
            Log.getInstancia().addLog(this, "run(): isConectado: " + GerenteConexao.getInstancia().isConectado(), Priority.DEBUG);
            try {
                Log.getInstancia().addLog(this, "run() try{ClienteSmsThread.iniciaCliente()}", Priority.DEBUG);

                // When the tray is cancelled, no attempt is made and the counter is unchanged. The
                // loop only sleeps and re-checks.
                if (!GerenteConexao.getInstancia().isConectado() && ClienteListener.getInstancia().getEstado() != Util.TRAY_CANCELADO) {
                    ClienteSmsThread.setDone(false);
                    Log.getInstancia().addLog(this, "run(): [Timeout] --> Tentando iniciar o client...", Priority.DEBUG);
                    ClienteSmsThread.iniciaCliente();
                    Log.getInstancia().addLog(this, "run(): [Timeout] --> Cliente iniciado!", Priority.DEBUG);
                }
                // Success is judged from the shared flag, not from the call returning. Once the
                // flag is true, the while test ends the loop on its next check.
                if (GerenteConexao.getInstancia().isConectado() && ClienteListener.getInstancia().getEstado() != Util.TRAY_CANCELADO) {
                    Log.getInstancia().addLog(this, "run(): Bloqueando loop para conectar...", Priority.DEBUG);
                    if (GerenteConexao.getInstancia().getInterfaceAtual().equals(GerenteConexao.tipoInterface.GRAFICO)) {
                        ClienteSms.getInstancia().setConectar(false);
                    }
                    ClienteListener.getInstancia().setEstado(Util.TRAY_CONECTADO);
                    tentativa = 0;
                }
            } catch (Exception e) {
                Log.getInstancia().addLog(this, "run(): [Timeout] --> ERRO AO TENTAR CONECTAR!", Priority.ERROR, e);

                if (!GerenteConexao.getInstancia().isConectado() && ClienteListener.getInstancia().getEstado() != Util.TRAY_CANCELADO) {
                	Log.getInstancia().addLog(this, "run(): Permitindo loop para conectar...", Priority.DEBUG);
                	if (GerenteConexao.getInstancia().getInterfaceAtual().equals(GerenteConexao.tipoInterface.GRAFICO)) {
                		ClienteSms.getInstancia().setConectar(true);
                		Log.getInstancia().addLog(this, "run(): Chamando a mensagem de Timeout...", Priority.DEBUG);
                		// Shows the timeout window, built with a reference to this thread, then
                		// blocks on this object's monitor until some thread calls notify on it.
                		tmessage.start();
                		try {
                			synchronized (this) {
                				wait();
                			}
                		} catch (InterruptedException e1) {
                			e1.printStackTrace();
                		}
                		Log.getInstancia().addLog(this, "run(): Retornou do timeOut Message!", Priority.DEBUG);
                		
                	}
                	// Re-checked after the wait because the state may have become TRAY_CANCELADO
                	// while the window was open.
                	if (ClienteListener.getInstancia().getEstado() != Util.TRAY_CANCELADO) {
                		ClienteSmsThread.setDone(false);
                		ClienteListener.getInstancia().setEstado(Util.TRAY_CONECTANDO);
                		ClienteListener.getInstancia().disparaEventoMudancaEstado();
                	}
                }
                tentativa++;
            }
            // Starts on the third straight failure. Failures one and two only log, and from
            // tentativa 3 each further failed pass repeats this report until success resets the
            // count.
            if (tentativa > 2) {
                Log.getInstancia().addLog(this, "run(): tentativa (" + tentativa + ") > 2", Priority.DEBUG);
                if (GerenteConexao.getInstancia().getInterfaceAtual().equals(GerenteConexao.tipoInterface.GRAFICO)) {
                    if (ClienteSms.getInstancia().isConectar() && ClienteListener.getInstancia().getEstado() != Util.TRAY_CANCELADO) {
                        ClienteListener.getInstancia().setEstado(Util.TRAY_CONECTANDO);
                        ClienteListener.getInstancia().disparaEventoMudancaEstado();
                        ClienteSms.getInstancia().setConectar(true);
                    } else {
                        // With the switch off, the tray shows disconnected and the switch stays
                        // false, so the check at the top of the loop exits on the next pass.
                        if (ClienteListener.getInstancia().getEstado() != Util.TRAY_CANCELADO) {
                            ClienteListener.getInstancia().setEstado(Util.TRAY_DESCONECTADO);
                            ClienteListener.getInstancia().disparaEventoMudancaEstado();
                            ClienteSms.getInstancia().setConectar(false);
                        }
                    }
                } else {
                    // Console mode has no switch, so it reports disconnected and keeps retrying
                    // indefinitely.
                    if (ClienteListener.getInstancia().getEstado() != Util.TRAY_CANCELADO) {
                        ClienteListener.getInstancia().setEstado(Util.TRAY_DESCONECTADO);
                        ClienteListener.getInstancia().disparaEventoMudancaEstado();
                    }
                }

            }

            Log.getInstancia().addLog(this, "run(): Tentativas: " + tentativa, Priority.DEBUG);
            try {
                // An interrupt here is only logged; it neither stops the loop nor ends the thread.
                Thread.sleep(2000L);

            } catch (InterruptedException e) {
                Log.getInstancia().addLog(this, e.getMessage(), Priority.ERROR, e);
            }
        }
        Log.getInstancia().addLog(this, "run(): Finalizando o timeout na tentativa -> " + tentativa, Priority.DEBUG);

    }

    public static void main(String[] args) {
        new Timeout();
    }
}
