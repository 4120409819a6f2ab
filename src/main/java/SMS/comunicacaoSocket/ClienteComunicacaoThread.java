/*
 * Handles one open socket to the server on its own low-priority thread. run wraps the socket in a
 * line reader and an auto-flushing writer, then tratarComunicacao reports CONECTADO through
 * ClienteListener and loops reading lines, answering each one with a single-space echo. Meaningful
 * lines are translated by verificaEvento into localized text, sent out as log and popup events,
 * and passed to startShutdown, which starts, keeps or cancels a CronometroShutdown countdown and
 * its ThreadFreqPopUp. The fields cronometro, tPopUp, ultimoEvento and autBaixa carry that
 * shutdown state from one message to the next. On any exception run closes the socket, reports
 * CONECTANDO and calls Timeout.run.
 */
package SMS.comunicacaoSocket;

import Auxiliar.Util;

import SMS.cliente.linguagem.Linguagem;
import SMS.cliente.mensagem.ThreadFreqPopUp;
import SMS.cliente.persistencia.ClientePersistencia;
import SMS.init.GerenteConexao;
import SMS.observer.ClienteListener;
import SMS.shutdown.CronometroShutdown;
import SMS.shutdown.UtilShutdown;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

import org.reconcavo.comum.log.Log;

public class ClienteComunicacaoThread extends Thread
{

  /**
   * Owned by this thread; finalizarSocket closes it on the normal exit path, in the catch path and
   * before an OS shutdown.
   */
  private Socket socket = null;

  /**
   * The status values "0" and "1" are echoed like any other line but skipped by the event filter
   * in tratarComunicacao.
   */
  public static final String ABERTO = "0";
  public static final String FECHADO = "1";

  ClienteListener clienteListener = ClienteListener.getInstancia();

  private int estado;

  public static final int CONECTADO = 1;

  public static final int DESCONECTADO = 0;

  /**
   * Text of the last shutdown-related event; startShutdown ignores a shutdown message that
   * contains this text, so repeating the same event does not restart the countdown.
   */
  private String ultimoEvento = "RESTAURADO";

  /**
   * Non-null while a countdown exists; startShutdown reuses an existing one instead of replacing
   * it.
   */
  private CronometroShutdown cronometro = null;

  private ThreadFreqPopUp tPopUp = null;

  /**
   * Checked only at the top of the read loop, so setting it takes effect after the next blocking
   * readLine returns.
   */
  private boolean done;

  /**
   * Set by a low-autonomy event; while true, startShutdown skips its start branch until a cancel
   * event clears it.
   */
  private boolean autBaixa = false;

  public ClienteComunicacaoThread(Socket socket){
    this.socket = socket;
    this.done=false;
  }

  public void run()
  {
    PrintWriter out = null;
    BufferedReader in = null;

    try
    {
      boolean primeiroAcesso = true; //indicacao de que e a primeira vez que esta acessando

      System.out.println("------------------------------");
      System.out.println("ClienteComunicacaoThread.run()");
      System.out.println("------------------------------");
      // Lowers the priority of this communication thread.
      Thread.currentThread().setPriority(Thread.MIN_PRIORITY); // especifica prioridade baixa

      out = new PrintWriter(socket.getOutputStream(), true);
      in = new BufferedReader(new InputStreamReader(socket.getInputStream()));

      Log.getInstancia().addLog(this, "run(): Conectando com o Power View...", Log.Priority.INFO);

      tratarComunicacao(primeiroAcesso, out, in);
      finalizarSocket(socket, in, out);


    } catch (Exception e)
    {
    	// Also reached when readLine gets no line within the socket's read timeout (20000 ms set
    	// in ClienteSmsThread.iniciaCliente), which throws SocketTimeoutException.
    	finalizarSocket(socket, in, out);
		Log.getInstancia().addLog(this, "Erro na conexão com o Power View", Log.Priority.INFO);
		Log.getInstancia().addLog(this, e.getMessage(), Log.Priority.ERROR, e);
		//Marca que nao esta mais conectado
	    GerenteConexao.getInstancia().setConectado(false);
	    //dispara notificacao para os observadores: TraySMS .....
	    ClienteListener.getInstancia().setEstado(Util.TRAY_CONECTANDO);
	    ClienteListener.getInstancia().disparaEventoMudancaEstado();
	    //chama o 'reconector' no caso o Timeout
	    Timeout timeout = new Timeout();
	    // run() is called directly, so the reconnection step runs on this thread before run
	    // returns.
	    timeout.run();
    }

  }

  private void finalizarSocket(Socket socket ){
	  finalizarSocket(socket, null, null);
  }

  /**
   * Each step has its own try so a failure still lets later steps run; the order is shut down
   * input, shut down output, close the socket, then the reader and the writer.
   */
  private void finalizarSocket(Socket socket, BufferedReader in, PrintWriter out ){
	  try{if(socket != null)socket.shutdownInput();}catch (Exception e) {
 		Log.getInstancia().addLog(this, e.getMessage(), Log.Priority.ERROR, e);
 	}
	  try{if(socket != null) socket.shutdownOutput();}catch (Exception e) {
	 		Log.getInstancia().addLog(this, e.getMessage(), Log.Priority.ERROR, e);
	 	}
	  try{if(socket != null) socket.close();}catch (Exception e) {
	 		Log.getInstancia().addLog(this, e.getMessage(), Log.Priority.ERROR, e);
	 	}
	  try{if(in != null) in.close();}catch (Exception e) {
	 		Log.getInstancia().addLog(this, e.getMessage(), Log.Priority.ERROR, e);
	 	}
	  try{if(out != null){out.flush(); out.close();}}catch (Exception e) {
	 		Log.getInstancia().addLog(this, e.getMessage(), Log.Priority.ERROR, e);
	 	}
  }

  private void tratarComunicacao(boolean primeiroAcesso, PrintWriter out, BufferedReader in) throws Exception{
	  // marca que esta conectado
	  estado=CONECTADO;
	  clienteListener.setEstado(estado);

	  // Coloca o sistema em estado que permite desconectar
	  GerenteConexao.getInstancia().setConectado(true);
	  // The connected event fires only after this 3-second pause, although GerenteConexao is
	  // already marked connected.
	  Thread.sleep(3000);
	  //evento vai para TraySMS
	  clienteListener.disparaEventoMudancaEstado();

	  String info = "";
	  // bloco que processa as requisicoes do servidor
	  while(!done)
	  {
		  // contador para processo de shutdown
		  int i = 0;
		  if(primeiroAcesso == true){
			  Log.getInstancia().addLog(this, "tratarComunicacao(): Primeiro Acesso", Log.Priority.DEBUG);
			  primeiroAcesso = false;
		  }

		  Log.getInstancia().addLog(this, "Aguardando Mensagem do Power View...", Log.Priority.DEBUG);
		  // Blocks until a full line arrives; the echo below is sent for every line, filtered or
		  // not.
		  info = in.readLine();

		  Log.getInstancia().addLog(this, "Mensagem Recebida do Power View: " + info, Log.Priority.DEBUG);

		  Log.getInstancia().addLog(this, "Enviando ECO para o Power View", Log.Priority.DEBUG);

		  out.println( " " );
	      out.flush();

	      // Empty text, a single space, ABERTO and FECHADO are treated as keep-alive or status
	      // lines, not events.
	      if (
		  		!( info.equals("") ) &&
		  		!( info.equals(" ") ) &&
		  		!( info.equals(ABERTO) ) &&
		  		!( info.equals(FECHADO) )
		  	)
	      {

	    	  String msg = verificaEvento( info );
	          //informa os eventos ao tray: TraySMS
	    	  ClienteListener.getInstancia().disparaEventoLog( msg );
	          //informa os eventos aos popUps: SmsClient
	          if( Util.eventShutdown(info) == false ){ //nao envia msg shutdown
	        	  // obtem a mensagem e formata de acordo com os parametros definidos nela
	        	  String mensagemPopUp = Util.getMessage( msg );
	        	  ClienteListener.getInstancia().disparaEventoPopUp( mensagemPopUp );
	          }

	          // From here info holds the uppercased translated text, so the SHUTDOWN check below
	          // runs on the translated message for event lines and on the raw line otherwise.
	          info = msg.toUpperCase();
	          // processo de shutdown
	          startShutdown(info);

	      }//fim do IF


		  // i is declared inside the loop, so it is 0 on every pass.
		  Log.getInstancia().addLog(this, "Contador = " + i, Log.Priority.DEBUG);

		  // The socket is closed before the OS shutdown request; any text containing SHUTDOWN
		  // other than "0" enters this branch.
		  if( (info.indexOf("SHUTDOWN") != -1) && !info.equals( ""+i ) ){
			i++;
			Log.getInstancia().addLog(this, "tratarComunicacao(): Entrando em processo de shutdown...", Log.Priority.INFO);

			//finaliza o socket
			Log.getInstancia().addLog(this, "tratarComunicacao(): Finalizando socket de comunicação...", Log.Priority.DEBUG);
			finalizarSocket(socket, in, out);
			Log.getInstancia().addLog(this, "tratarComunicacao(): socket de comunicação finalizado!", Log.Priority.DEBUG);

			//solicita o desligamento ao SO
			UtilShutdown.shutdown();
		  }

	 }
  }

  /**
   * Compares the whole line case-insensitively against Portuguese and English pairs, e.g. "ac
   * fails" gives cliente.FalhaAC; any unmatched text, including unknown messages, falls to
   * cliente.ShutdownCancelado.
   */
  private String verificaEvento( String msg ){
	  // - AC
     if( msg.toUpperCase().equals("FALHA AC") || msg.toUpperCase().equals("AC FAILS") ){
		    return Linguagem.getInstancia().getProperty().getString("cliente.FalhaAC");

     // - Restaura AC
     }
     if( msg.toUpperCase().equals("AC RESTAURADO") || msg.toUpperCase().equals("RESTORED AC") ){
		    return Linguagem.getInstancia().getProperty().getString("cliente.Restaurado");

      // - Autonomia Baixa
      }
      if( msg.toUpperCase().equals("AUTONOMIA BAIXA") || msg.toUpperCase().equals("LOW AUTONOMY" )  ){
		    return Linguagem.getInstancia().getProperty().getString("cliente.AutonomiaBaixa");

       //	- Bateria Restaurada
       }
       if( msg.toUpperCase().equals("REC. DE AUTONOMIA BAIXA") || msg.toUpperCase().equals("RECOVERY OF LOW AUTONOMY") ){
		    return Linguagem.getInstancia().getProperty().getString("cliente.RecAutonomiaBaixa");

        //  - Shutdown Acionado; qualquer outra mensagem e tratada como Shutdown Cancelado
        }
        if( msg.toUpperCase().equals("SHUTDOWN ACIONADO") || msg.toUpperCase().equals("INITIATED SHUTDOWN") ){
        	return Linguagem.getInstancia().getProperty().getString("cliente.ShutdownAcionado");
         }else{
        	 return Linguagem.getInstancia().getProperty().getString("cliente.ShutdownCancelado");
         }

  }

  /**
   * Aciona o cronometro e seta variaveis para contagem do tempo
   */
  private void startShutdown( String msn ){

	  Log.getInstancia().addLog(this, "startShutdown(): iniciado processo de shutdown...", Log.Priority.DEBUG);

	  String evento = null;
	  int segundos = 0;

	  // The start branch needs a shutdown event, text not containing ultimoEvento, and autBaixa
	  // false.
	  if( ( Util.eventShutdown( msn ) ) && (msn.indexOf( ultimoEvento ) == -1) && (isAutBaixa() == false) ){

		  System.out.println("ClienteComunicacaoThread.startShutdown() [SOCKET] SHUTDOW " + msn  );

		  try{

			  // -- MENSAGEM DO POP UP DE INFORMACAO --
			  //primeiro verifica se e alguma mensagem de FALHA ou AUTONOMIA
			  //e popula a var evento de acordo
			  msn = msn.toUpperCase();
			  // AUTONOM is tested before AC, so text containing both counts as low autonomy; if
			  // neither matches, evento stays null and segundos stays 0.
			  if( msn.contains("AUTONOM") ){

				  if(cronometro != null){

					  System.out.println("ClienteComunicacaoThread.startShutdown()  **** CRONOMETRO != NULL **** ");
					  // Cancelling nulls cronometro, so the check below creates a new countdown
					  // using the low-battery time instead of keeping an AC-failure one.
					  cancelamentoShutdown();
				  }

				  System.out.println("ClienteComunicacaoThread.startShutdown() AUTONOMIA BAIXA");
				  evento = Linguagem.getInstancia().getProperty().getString("cliente.AutonomiaBaixa"); // BATERIA BAIXA
				  segundos = ClientePersistencia.getInstancia().getTempoShutdownBateriaBaixa();
				  ultimoEvento = "AUTONOMIA BAIXA";
				  setAutBaixa(true);

		   } else if ( msn.contains("AC") ){

			   evento = Linguagem.getInstancia().getProperty().getString("cliente.FalhaAC");
			   segundos = ClientePersistencia.getInstancia().getTempoFalhaAC();
			   ultimoEvento = "FALHA AC";
		   }

		  System.out.println("ClienteComunicacaoThread.startShutdown() [SOCKET] o Evento ? " + msn );

		  // somente cria um novo cronometro se 'cronometro' for null
		  if( (cronometro == null) ) {
			  cronometro = new CronometroShutdown(segundos, socket);
		  }

		  // The previous popup thread is stopped before a new one is created for the current event
		  // and countdown.
		  cancelaThreadPopUp();

		  // dispara a thread para a apresentacao das mensagens
		  tPopUp = new ThreadFreqPopUp(evento,cronometro);

		  Log.getInstancia().addLog(this, "startShutdown(): Shutdown Acionado", Log.Priority.INFO);

		  }catch (Exception e) {
			Log.getInstancia().addLog(this, "Erro ao startar shutdown", Log.Priority.ERROR, e);
		}
	  }else if ( Util.eventCancelShutdown( msn ) ){

		  System.out.println("ClienteComunicacaoThread.startShutdown() [SOCKET] EVENTO CANCELA SHUTDOWN");

		  //atualiza verificador de ultima mensagem
		  if ( cronometro != null ){

			  // Storing the cancel text lets a later start event with different text pass the
			  // ultimoEvento check above.
			  this.ultimoEvento =  msn;
			  System.out.println("ClienteComunicacaoThread.startShutdown() Ultimo: " + ultimoEvento );

			  cronometro.setChave(false);
			  cronometro = null;
			  setAutBaixa(false);

			  System.out.println("ClienteComunicacaoThread.startShutdown() chave = false | cronometro = " + cronometro);
		  }

		  cancelaThreadPopUp();

		  Log.getInstancia().addLog(this, "Shutdown cancelado", Log.Priority.INFO);
	  }

  }

  /**
   * Stops the popup thread through its done flag and drops the reference; nothing happens when
   * none exists.
   */
  private void cancelaThreadPopUp(){

	  System.out.println("ClienteComunicacaoThread.cancelaThreadPopUp() --- VOU CANCELAR A THREAD POP UP ---");

	  if(tPopUp != null){
		  tPopUp.setDone(true);
		  tPopUp = null;
		  System.out.println("ClienteComunicacaoThread.cancelaThreadPopUp() --- CANCELEI A THREAD POP UP ---");
	  }
  }

  /**
   * Also called from startShutdown; it clears the countdown and popup thread but leaves autBaixa
   * and ultimoEvento unchanged.
   */
  public void cancelamentoShutdown(){

	  System.out.println("ClienteComunicacaoThread.cancelamentoShutdown() --- VOU CANCELAR SHUTDOWN ---");

	  if(cronometro != null){
		  cronometro.setChave(false);
		  cronometro = null;
		  System.out.println("ClienteComunicacaoThread.cancelamentoShutdown() --- CANCELEI SHUTDOWN ---");
	  }

	  cancelaThreadPopUp();

	  Log.getInstancia().addLog(this, "Shutdown cancelado", Log.Priority.INFO);
  }

	/**
	 * @return the done
	 */
	public boolean isDone() {
		return done;
	}

	/**
	 * @param _done the done to set
	 */
	public void setDone(boolean _done) {
		this.done = _done;
	}


	public boolean isAutBaixa() {
		return autBaixa;
	}


	public void setAutBaixa(boolean autBaixa) {
		this.autBaixa = autBaixa;
	}

}
