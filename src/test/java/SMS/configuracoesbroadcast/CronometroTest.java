/*
 * Checks that Cronometro, once built, counts down from the given seconds on its own thread, shows
 * the time left, and ends with its chave off and 00:00:00 left.
 */
package SMS.configuracoesbroadcast;

import java.text.SimpleDateFormat;

import org.junit.Test;

import static org.junit.Assert.*;

public class CronometroTest {

	@Test
	public void contaRegressivaPublicaOTempoRestante() throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
		Cronometro c = new Cronometro(3);
		Thread.sleep(300);
		assertEquals("00:00:02", f.format(c.getTempoRestante()));
		c.join(6000);
		assertFalse(c.isAlive());
		assertFalse(c.isChave());
		assertEquals("00:00:00", f.format(c.getTempoRestante()));
	}
}
