/*
 * Checks Util's text tests for shutdown and cancel events, Celsius-to-Fahrenheit conversion, and
 * the server address that the stored language setting yields.
 */
package Auxiliar;

import org.junit.BeforeClass;
import org.junit.Test;

import SMS.Ambiente;
import SMS.cliente.persistencia.ClientePersistencia;

import static org.junit.Assert.*;

public class UtilTest {

	@BeforeClass
	public static void prepara() throws Exception {
		// Points user.dir at a fresh copy of configuracoes/ before any client class reads its
		// settings.
		Ambiente.prepara();
	}

	@Test
	public void eventosDeDesligamentoECancelamento() {
		// A match can sit inside a longer message and ignores case. Recovery texts that contain
		// the shutdown words, such as "Recovery of Low Autonomy", must not count as shutdown
		// events.
		assertTrue(Util.eventShutdown("Falha AC"));
		assertTrue(Util.eventShutdown("LOW AUTONOMY"));
		assertTrue(Util.eventShutdown("aviso: critical battery low agora"));
		assertFalse(Util.eventShutdown("REC. DE AUTONOMIA BAIXA"));
		assertFalse(Util.eventShutdown("Recovery of Low Autonomy"));
		assertFalse(Util.eventShutdown("Desligamento cancelado"));

		assertTrue(Util.eventCancelShutdown("AC Restaurado"));
		assertTrue(Util.eventCancelShutdown("Restored AC"));
		assertTrue(Util.eventCancelShutdown("Rec. de Autonomia Baixa"));
		assertFalse(Util.eventCancelShutdown("FALHA AC"));
	}

	@Test
	public void celsiusParaFahrenheit() {
		// 25 × 9 / 5 + 32 = 77, returned as a double's text. −40 is the point where both scales
		// agree.
		assertEquals("77.0", Util.celsiusToFarenheint("25"));
		assertEquals("-40.0", Util.celsiusToFarenheint("-40"));
	}

	@Test(expected = NumberFormatException.class)
	public void celsiusQueNaoENumero() {
		Util.celsiusToFarenheint("quente");
	}

	@Test
	public void ipServidorPeloIdioma() {
		// The stored value SERVIDOR is returned in the current language: SERVIDOR for language 0,
		// SERVER for language 1. A real address comes back unchanged.
		ClientePersistencia.getInstancia().setPropertyIp("SERVIDOR");
		ClientePersistencia.getInstancia().setPropertyIdioma("0");
		assertEquals("SERVIDOR", Util.getIPServidor());
		ClientePersistencia.getInstancia().setPropertyIdioma("1");
		assertEquals("SERVER", Util.getIPServidor());
		ClientePersistencia.getInstancia().setPropertyIp("127.0.0.1");
		assertEquals("127.0.0.1", Util.getIPServidor());
	}
}
