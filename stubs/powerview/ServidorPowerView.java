/*
 * Stand-in for the Power View server (the UPS management server), which cannot be had here.
 * Listens on 127.0.0.1:4444, sends "0" to each client every few seconds, sends every line typed
 * on its standard input to every connected client and prints what each client answers.
 */
package powerview;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServidorPowerView {

	public static final int PORTA = 4444;

	private final ServerSocket servidor;
	private final List<Socket> clientes = new CopyOnWriteArrayList<Socket>();
	private final List<String> respostas = new CopyOnWriteArrayList<String>();

	public ServidorPowerView() throws IOException {
		servidor = new ServerSocket();
		servidor.setReuseAddress(true);
		servidor.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORTA));
		iniciaThread(this::aceita);
		iniciaThread(this::enviaStatus);
	}

	private static void iniciaThread(Runnable tarefa) {
		Thread t = new Thread(tarefa);
		t.setDaemon(true);
		t.start();
	}

	private void aceita() {
		while (!servidor.isClosed()) {
			try {
				Socket cliente = servidor.accept();
				clientes.add(cliente);
				System.out.println("cliente conectado: " + cliente.getRemoteSocketAddress());
				iniciaThread(() -> le(cliente));
			} catch (IOException e) {
				// servidor fechado
			}
		}
	}

	private void le(Socket cliente) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(cliente.getInputStream()));
			String linha;
			while ((linha = in.readLine()) != null) {
				respostas.add(linha);
				System.out.println("resposta de " + cliente.getRemoteSocketAddress() + ": [" + linha + "]");
			}
		} catch (IOException e) {
			// conexao encerrada
		}
		clientes.remove(cliente);
		System.out.println("cliente desconectado: " + cliente.getRemoteSocketAddress());
	}

	private void enviaStatus() {
		while (!servidor.isClosed()) {
			envia("0");
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Envia uma linha a todos os clientes conectados. */
	public void envia(String linha) {
		for (Socket cliente : clientes) {
			try {
				PrintWriter out = new PrintWriter(cliente.getOutputStream(), true);
				out.println(linha);
			} catch (IOException e) {
				clientes.remove(cliente);
			}
		}
	}

	public List<Socket> getClientes() {
		return clientes;
	}

	public List<String> getRespostas() {
		return respostas;
	}

	public void fecha() throws IOException {
		servidor.close();
		for (Socket cliente : clientes) {
			cliente.close();
		}
	}

	public static void main(String[] args) throws IOException {
		ServidorPowerView servidor = new ServidorPowerView();
		System.out.println("Power View (stand-in) em 127.0.0.1:" + PORTA + "; digite os eventos, um por linha");
		BufferedReader entrada = new BufferedReader(new InputStreamReader(System.in));
		String linha;
		while ((linha = entrada.readLine()) != null) {
			servidor.envia(linha);
		}
		servidor.fecha();
	}
}
