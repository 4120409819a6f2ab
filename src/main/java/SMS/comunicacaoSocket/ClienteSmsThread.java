package SMS.comunicacaoSocket;

import SMS.cliente.persistencia.ClientePersistencia;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

import org.reconcavo.comum.log.Log;

public class ClienteSmsThread extends Thread {

	private static ClienteComunicacaoThread comunicacao;

	private static boolean done;


	public static ClienteComunicacaoThread getComunicacao() {
		return comunicacao;
	}

	public static void setComunicacao(ClienteComunicacaoThread comunicacao) {
		ClienteSmsThread.comunicacao = comunicacao;
	}

	public static void iniciaCliente(String ip ) throws Exception {
		Socket socket = null;

		Log.getInstancia().addLog(ClienteSmsThread.class, "iniciaCliente(): Criando socket para conectar ao IP -> " + ip, Log.Priority.DEBUG);

		SocketAddress socketAddress = new InetSocketAddress( ip, 4444);

		// cria o socket manualmente para poder definir os timeouts
		socket = new Socket();
		//Forca um timeout de 20 segundos
		socket.setSoTimeout( 20000 );
		socket.connect( socketAddress, 10000 );

		Log.getInstancia().addLog(ClienteSmsThread.class, "ClienteSmsThread.iniciaCliente() Socket criado com o Power View com sucesso", Log.Priority.DEBUG);

		// Cria a theard de comunicacao com a propria conexao
		ClienteSmsThread.comunicacao = new ClienteComunicacaoThread(socket);
		ClienteSmsThread.comunicacao.start();

		Thread.sleep(1000);
	}

	public static void iniciaCliente() throws Exception{

		if(!done){
			ClienteSmsThread.iniciaCliente(ClientePersistencia.getInstancia().getPropertyIp());
		}
	}

	/**
	 * @param pronto quando true, iniciaCliente() sem parametros nao conecta
	 */
	public static void setDone(boolean pronto){
		done = pronto;
	}


        public static void main ( String args[] ){
            try {
                //Inicia o cliente com o ip do Power View, dado no primeiro argumento
                iniciaCliente(args[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

}
