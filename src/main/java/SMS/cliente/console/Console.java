package SMS.cliente.console;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.reconcavo.comum.log.Log;

/**
 * Leitura da entrada padrao para o menu de configuracao em modo texto.
 */
public class Console {

	private static final BufferedReader entrada = new BufferedReader(new InputStreamReader(System.in));

	public static String readLine() {
		try {
			return entrada.readLine();
		} catch (IOException e) {
			Log.getInstancia().addLog(Console.class, e.getMessage(), Log.Priority.ERROR, e);
			return null;
		}
	}

	/**
	 * Texto que nao e numero lanca NumberFormatException.
	 */
	public static int readInt() {
		return Integer.parseInt(readLine().trim());
	}
}
