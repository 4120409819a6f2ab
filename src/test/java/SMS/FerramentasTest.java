/*
 * Runs each small tool's main in a separate JVM, through Ambiente.roda or Ambiente.java, over a
 * fresh copy of configuracoes/. Each test then checks the tool's output, the rewritten properties
 * file, or the shutdown log written through the PATH set by Ambiente.
 */
package SMS;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import powerview.ServidorPowerView;

import static SMS.Ambiente.*;
import static org.junit.Assert.*;

/**
 * As ferramentas pequenas, cada uma pelo seu main, numa copia de configuracoes/.
 */
public class FerramentasTest {

	@Test
	public void resetaConfiguracaoVoltaAosPadroes() throws Exception {
		// Every key starts from a non-default value, so each assertion below shows that the reset
		// rewrote it.
		File pasta = copia("IP=10.9.8.7", "IDIOMA=1", "TPFALHAAC=600", "TPPOPUP=30", "PRIMEIRO=1", "AUTOCON=0");
		roda(pasta, "", "SMS.cliente.configuracao.ResetaConfiguracao");
		Properties p = configuracoes(pasta);
		assertEquals("SERVIDOR", p.getProperty("IP"));
		assertEquals("0", p.getProperty("IDIOMA"));
		assertEquals("0", p.getProperty("TPFALHAAC"));
		assertEquals("0", p.getProperty("TPSHUTDOWNBATERIABAIXA"));
		assertEquals("10", p.getProperty("TPPOPUP"));
		assertEquals("0", p.getProperty("PRIMEIRO"));
		assertEquals("1", p.getProperty("AUTOCON"));
	}

	@Test
	public void verificaIpConfiguradoAvisaSoEnquantoForServidor() throws Exception {
		// A copy with the default IP value and an empty folder with no settings file both count as
		// not configured; a real address does not.
		assertTrue(roda(copia(), "", "Auxiliar.VerificaIpConfigurado").contains("ainda nao esta configurado"));
		assertFalse(roda(copia("IP=127.0.0.1"), "", "Auxiliar.VerificaIpConfigurado").contains("ainda nao esta configurado"));
		// sem o arquivo de configuracoes
		assertTrue(roda(Files.createTempDirectory("sms").toFile(), "", "Auxiliar.VerificaIpConfigurado").contains("ainda nao esta configurado"));
	}

	@Test
	public void clientePersistenciaGravaOEnderecoDeExemplo() throws Exception {
		File pasta = copia();
		// The tool must print the sample address and also store it as IP in the file.
		assertTrue(roda(pasta, "", "SMS.cliente.persistencia.ClientePersistencia").contains("203.0.113.111"));
		assertEquals("203.0.113.111", configuracoes(pasta).getProperty("IP"));
	}

	@Test
	public void utilShutdownChamaODesligamento() throws Exception {
		File pasta = copia();
		roda(pasta, "", "SMS.shutdown.UtilShutdown");
		// The shutdown command found first on the PATH records its arguments in shutdown.log. The
		// test waits up to 5 s for "-h now" to appear there.
		aguarda("shutdown", 5000, () -> {
			try {
				return shutdownLog(pasta).contains("-h now");
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void verificaArquivoTempRemoveSoSemClienteRodando() throws Exception {
		File pasta = copia("IP=127.0.0.1");
		File trava = new File(pasta, "SMSClient.tmp");
		// A lock file that no process holds must be deleted by the check.
		assertTrue(trava.createNewFile());
		roda(pasta, "", "Auxiliar.VerificaArquivoTemp");
		assertFalse(trava.exists());

		// um cliente de servico rodando (sem servidor, fica tentando reconectar)
		Process servico = java(pasta, false, "SMS.init.GerenteConexao", "noDebug");
		try {
			// Waits until the service has created the lock file. While that process runs, the
			// check must leave the file in place.
			aguarda("trava do servico", 10000, trava::exists);
			roda(pasta, "", "Auxiliar.VerificaArquivoTemp");
			assertTrue(trava.exists());
		} finally {
			// Done in finally so the child JVM does not outlive the test when an assertion fails.
			servico.destroy();
			servico.waitFor(10, TimeUnit.SECONDS);
		}
	}

	@Test
	public void clienteSmsThreadConectaAoEnderecoDado() throws Exception {
		ServidorPowerView servidor = new ServidorPowerView();
		Process p = java(copia(), false, "SMS.comunicacaoSocket.ClienteSmsThread", "127.0.0.1");
		try {
			// The client is given the address as its argument and must register as the server's
			// only client. After a line is sent, the test expects at least two replies, the first
			// being a single space.
			aguarda("conexao", 10000, () -> servidor.getClientes().size() == 1);
			servidor.envia("AC RESTAURADO");
			aguarda("respostas", 10000, () -> servidor.getRespostas().size() >= 2);
			assertEquals(" ", servidor.getRespostas().get(0));
		} finally {
			p.destroy();
			p.waitFor(10, TimeUnit.SECONDS);
			servidor.fecha();
		}
	}

	@Test
	public void utilJniDaADataDoSistema() throws Exception {
		String saida = roda(copia(), "", "SMS.util.UtilJNI").trim();
		// Expects exactly dd/dd/dddd dd:dd, so a missing or extra field fails the match.
		assertTrue(saida, saida.matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
	}

	@Test
	public void serviceManagerSemIpAvisaQueNaoEstaConfigurado() throws Exception {
		// Run with argument "0" and the default IP value, the manager must print the
		// not-configured message. Only its opening text is matched.
		assertTrue(roda(copia(), "", "SMS.servico.win.ServiceManager", "0").contains("O IP do servidor ainda n"));
	}
}
