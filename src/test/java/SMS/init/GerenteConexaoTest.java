/*
 * Runs the headless service as a separate JVM over a copied configuration and follows it through
 * one long sequence. It connects and writes its pid, shuts the machine down on a power-failure
 * event and reconnects afterwards. It then finds a new server after the first one closes, and
 * makes a second instance exit with code 0 without opening a second connection.
 */
package SMS.init;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import SMS.Ambiente;
import powerview.ServidorPowerView;

import static SMS.Ambiente.*;
import static org.junit.Assert.*;

/**
 * O cliente de servico, sem tela, como processo proprio.
 */
public class GerenteConexaoTest {

	@Test
	public void servicoConectaDesligaReconectaEEUnico() throws Exception {
		File pasta = copia("IP=127.0.0.1", "TPFALHAAC=2");
		ServidorPowerView servidor = new ServidorPowerView();
		Process servico = java(pasta, false, "SMS.init.GerenteConexao", "noDebug");
		try {
			aguarda("conexao", 10000, () -> servidor.getClientes().size() == 1);
			File pid = new File(pasta, "configuracoes/pid.txt");
			// pid.txt must hold digits only.
			assertTrue(Files.readString(pid.toPath()).matches("\\d+"));

			Thread.sleep(3500);
			servidor.envia("FALHA AC");
			aguarda("desligamento", 8000, () -> {
				try {
					// The log may not exist yet, so a failed read counts as "not yet" and the wait
					// keeps polling.
					return shutdownLog(pasta).contains("-h now");
				} catch (Exception e) {
					return false;
				}
			});

			// o desligamento fecha o socket e o servico volta a conectar
			Thread.sleep(1000);
			aguarda("volta apos o desligamento", 10000, () -> servidor.getClientes().size() == 1);
			Thread.sleep(4000);
			// Closing the server drops the connection; the same service must then find a new
			// server on the same port.
			servidor.fecha();
			Thread.sleep(3000);
			ServidorPowerView outro = new ServidorPowerView();
			try {
				aguarda("reconexao", 15000, () -> outro.getClientes().size() == 1);
				assertTrue(servico.isAlive());
				Thread.sleep(3000);

				// A second instance must end within 30 s with code 0, and the first keeps the only
				// connection.
				Process segundo = Ambiente.java(pasta, false, "SMS.init.GerenteConexao", "noDebug");
				assertTrue(segundo.waitFor(30, TimeUnit.SECONDS));
				assertEquals(0, segundo.exitValue());
				assertEquals(1, outro.getClientes().size());
			} finally {
				outro.fecha();
			}
		} finally {
			// Runs even when an assertion fails, so the service process does not outlive the test.
			servico.destroy();
			servico.waitFor(10, TimeUnit.SECONDS);
			servidor.fecha();
		}
	}
}
