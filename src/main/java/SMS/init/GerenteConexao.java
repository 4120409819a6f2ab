/*
 * Holds the process-wide connection state in one lazily created instance that the retry thread and
 * client code read: the interface mode, the connected flag and a connection-type string. main is
 * the console entry point. It refuses to run twice, records a pid off Windows, reads the saved
 * server address and switches to CONSOLE before connecting. A failed socket start hands retrying
 * to a new Timeout thread, and cancelaConexao clears the flag and signals the communication
 * threads to stop.
 */
package SMS.init;

import Auxiliar.Util;

import SMS.cliente.persistencia.ClientePersistencia;
import SMS.comunicacaoSocket.ClienteComunicacaoThread;
import SMS.comunicacaoSocket.ClienteSmsThread;
import SMS.comunicacaoSocket.Timeout;
import SMS.servico.win.TravaSW;

import org.reconcavo.comum.log.Log;
import org.reconcavo.comum.log.Log.Priority;

public class GerenteConexao {

    public enum tipoInterface {

        GRAFICO(1),
        CONSOLE(2);
        private int valor;

        tipoInterface(int v) {
            this.valor = v;
        }

        public int intValue() {
            return this.valor;
        }

    }
    private static GerenteConexao instancia = null;
    /**
     * Defaults to GRAFICO; only main's console path changes it, and Timeout reads it when built
     * and on each pass.
     */
    private tipoInterface interfaceAtual = tipoInterface.GRAFICO;
    private boolean conectado;
    private String tipoConexao;

    private GerenteConexao() {
    }

    /**
     * Created on the first call without locking; later calls return the same instance.
     */
    public static GerenteConexao getInstancia() {
        if (instancia == null) {
            instancia = new GerenteConexao();
        }
        return instancia;
    }

    private void iniciarConexaoSocket(String ip) {
        Log.getInstancia().addLog(this, "iniciarConexaoSocket(): --> VOU TENTAR INICIAR VIA SOCKET...", Priority.INFO);
        try {
            ClienteSmsThread.iniciaCliente(ip);
            Log.getInstancia().addLog(this, "iniciarConexaoSocket(): Conexao com o servidor Socket iniciada com sucesso IP:" + ip, Priority.INFO);
        } catch (Exception e) {
            Log.getInstancia().addLog(this, "iniciarConexaoSocket(): Erro ao iniciar o Socket no ip " + ip + "!", Priority.ERROR, e);
            // The failure is not rethrown; retrying continues every two seconds on the new thread.
            new Timeout().start();
        }
    }

    

    public void inicializarConexao(String ip) {

        iniciarConexaoSocket(ip);

    }

    public void cancelaConexao() {
        // Cleared before the thread check, so the flag drops even when no communication thread
        // exists.
        this.setConectado(false);
        ClienteComunicacaoThread comunicacaoThread = ClienteSmsThread.getComunicacao();
        if (comunicacaoThread != null) {
            // Shutdown is requested before the done flags are set on the communication thread and
            // on ClienteSmsThread.
            comunicacaoThread.cancelamentoShutdown();
            Log.getInstancia().addLog(this, "cancelaConexao(): [Gerente = SOCKET] --> vou cancelar conexao socket...", Priority.INFO);
            comunicacaoThread.setDone(true);
            Log.getInstancia().addLog(this, "cancelaConexao(): [Gerente = SOCKET] --> conexao com o socket cancelada!", Priority.INFO);
            ClienteSmsThread.setDone(true);
        }
    }

    public static void main(String[] args) throws Exception {

        Util.checkDebug(args);

        Log.getInstancia().addLog(GerenteConexao.class, "main(): VERIFICANDO SE EXISTE APLICACAO EXECUTANDO...", Priority.DEBUG);
        TravaSW tr = new TravaSW("SMSClient");
        // A second copy waits 20 seconds and exits; if that sleep is interrupted it logs and
        // carries on starting up.
        if (tr.isAppActive()) {
            Log.getInstancia().addLog(GerenteConexao.class, "main(): O SMS Client ja esta em execucao!", Priority.DEBUG);
            try {
                Thread.sleep(20000L);
                System.exit(0);
            } catch (InterruptedException e) {
                Log.getInstancia().addLog(GerenteConexao.class, e.getMessage(), Priority.ERROR, e);
            }
        }
        if (System.getProperty("os.name").indexOf("indow") == -1) {
            Util.gravaPid();
        }

        Log.getInstancia().addLog(GerenteConexao.class, "INICIALIZANDO CLIENT", Priority.DEBUG);

        String ip = ClientePersistencia.getInstancia().getPropertyIp();

        // An address still containing SERVIDOR is treated as never configured. Otherwise CONSOLE
        // is set first, so a Timeout created on failure skips the window.
        if (ip.indexOf("SERVIDOR") == -1) {
                getInstancia().setInterfaceAtual(tipoInterface.CONSOLE);
                getInstancia().inicializarConexao(ip);
        } else {
            Log.getInstancia().addLog(GerenteConexao.class, "main(): O Cliente ainda nao rodou!", Priority.ERROR);
        }
    }

    public boolean isConectado() {
        return conectado;
    }

    public void setConectado(boolean conectado) {
        this.conectado = conectado;
    }

    public void setTipoConexao(String tipoConexao) {
        this.tipoConexao = tipoConexao;
    }

    public void setInterfaceAtual(tipoInterface interfaceAtual) {
        this.interfaceAtual = interfaceAtual;
    }

    public tipoInterface getInterfaceAtual() {
        return this.interfaceAtual;
    }
}
