/*
 * Lazily created singleton log. addLog builds one entry: a line of the form "dd/MM/yyyy HH:mm:ss
 * [PRIORITY] name - msg", then the stack trace when a Throwable is given. It prints the entry to
 * the console while showLogOnConsole is on, then appends it to logs/SMSClient.log under user.dir.
 * interceptMessages replaces System.out and/or System.err with streams that turn each finished
 * line into a log entry. Console output goes through the System.out captured when the singleton
 * was built, so intercepted lines reach that stream instead of feeding back into the interceptor.
 */
package org.reconcavo.comum.log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Log do cliente: cada registro vai para logs/SMSClient.log no diretorio de trabalho
 * e, enquanto showLogOnConsole estiver ligado, para o console.
 */
public class Log {

	public enum Priority { DEBUG, INFO, ERROR }

	private static Log instancia = null;

	// console original, guardado antes de interceptMessages trocar System.out
	private final PrintStream console = System.out;
	private boolean mostrarConsole = true;
	private final SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

	private Log() {
	}

	public static synchronized Log getInstancia() {
		if (instancia == null) {
			instancia = new Log();
		}
		return instancia;
	}

	public void addLog(Object origem, String msg, Priority p) {
		addLog(origem, msg, p, null);
	}

	/**
	 * Synchronized so the shared SimpleDateFormat, which is not thread-safe, is used by one thread
	 * at a time, and so entries from different threads are not interleaved in the file.
	 */
	public synchronized void addLog(Object origem, String msg, Priority p, Throwable t) {
		// A Class origin gives its own name; any other object gives its class name. A null origin
		// gives the text "null".
		String nome = origem instanceof Class ? ((Class<?>) origem).getName() : String.valueOf(origem == null ? null : origem.getClass().getName());
		StringWriter texto = new StringWriter();
		PrintWriter saida = new PrintWriter(texto);
		saida.println(formato.format(new Date()) + " [" + p + "] " + nome + " - " + msg);
		if (t != null) {
			t.printStackTrace(saida);
		}
		saida.flush();
		if (mostrarConsole) {
			console.print(texto);
			console.flush();
		}
		File pasta = new File(System.getProperty("user.dir") + File.separator + "logs");
		// Runs on every call and ignores its result; if the folder cannot be made, the FileWriter
		// below throws and the catch reports it.
		pasta.mkdirs();
		// The true argument opens the file in append mode, so each entry is added after earlier
		// ones.
		try (FileWriter arquivo = new FileWriter(new File(pasta, "SMSClient.log"), true)) {
			arquivo.write(texto.toString());
		} catch (IOException e) {
			console.println("Nao foi possivel gravar o log: " + e.getMessage());
		}
	}

	/**
	 * Desvia System.out e/ou System.err para o log, uma entrada por linha.
	 */
	public void interceptMessages(boolean out, boolean err) {
		if (out) {
			System.setOut(new PrintStream(new Interceptador(Priority.INFO), true));
		}
		if (err) {
			System.setErr(new PrintStream(new Interceptador(Priority.ERROR), true));
		}
	}

	public void showLogOnConsole(boolean mostrar) {
		this.mostrarConsole = mostrar;
	}

	private class Interceptador extends OutputStream {
		private final ByteArrayOutputStream linha = new ByteArrayOutputStream();
		private final Priority prioridade;

		Interceptador(Priority prioridade) {
			this.prioridade = prioridade;
		}

		@Override
		public synchronized void write(int b) {
			// Only '\n' ends an entry. Text written without a trailing newline stays buffered and
			// is not logged yet.
			if (b == '\n') {
				// Carriage returns are dropped so CRLF output logs cleanly. System.class as the
				// origin makes the entry's name "java.lang.System".
				addLog(System.class, linha.toString().replace("\r", ""), prioridade);
				linha.reset();
			} else {
				linha.write(b);
			}
		}
	}
}
