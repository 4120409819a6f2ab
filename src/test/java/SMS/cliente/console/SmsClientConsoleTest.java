/*
 * Drives the text-mode configuration menu in its own JVM by feeding a script to standard input,
 * then checks both the printed text and the rewritten properties file.
 */
package SMS.cliente.console;

import java.io.File;
import java.util.Properties;

import org.junit.Test;

import static SMS.Ambiente.*;
import static org.junit.Assert.*;

public class SmsClientConsoleTest {

	private static final String CONSOLE = "SMS.cliente.console.SmsClientConsole";

	@Test
	public void menuConfiguraIpTemposIdiomaEMostra() throws Exception {
		File pasta = copia();
		String saida = roda(pasta,
				"1\n10.0.0\n\n"             // 4 partes: recusado
				+ "1\n1.02.3.4\n\n"         // zero a esquerda: recusado
				+ "1\n127.0.0.1\n"          // gravado
				+ "2\n-1\n3\n2\n5\n20\n"    // negativo e pop-up < 10 recusados
				+ "3\n2\n"                  // ingles
				+ "4\n\n"                   // visualizar
				+ "5\n", CONSOLE);
		Properties p = configuracoes(pasta);
		assertEquals("127.0.0.1", p.getProperty("IP"));
		assertEquals("180", p.getProperty("TPSHUTDOWNBATERIABAIXA"));
		assertEquals("120", p.getProperty("TPFALHAAC"));
		assertEquals("20", p.getProperty("TPPOPUP"));
		assertEquals("1", p.getProperty("IDIOMA"));
		// Counting by split works only when the text is not at the very end of the output, because
		// split drops trailing empty strings.
		assertEquals(2, saida.split("IP inválido").length - 1);
		assertEquals(1, saida.split("Opção inválida").length - 1);
		assertEquals(1, saida.split("no mínimo 10").length - 1);
		assertTrue(saida.contains("Autonomia baixa: 3 minutos"));
		assertTrue(saida.contains("IP atual do servidor: 127.0.0.1"));
		assertTrue(saida.contains("Configurações alteradas"));
	}

	@Test
	public void avisoDeAlteracaoSoDepoisDeGravarOIp() throws Exception {
		File pasta = copia();
		// A refused IP followed by exit must leave the file at SERVIDOR and print no change
		// notice.
		String saida = roda(pasta, "1\n10.0.0\n\n5\n", CONSOLE);
		assertTrue(saida.contains("IP inválido"));
		assertFalse(saida.contains("Configurações alteradas"));
		assertEquals("SERVIDOR", configuracoes(pasta).getProperty("IP"));
	}
}
