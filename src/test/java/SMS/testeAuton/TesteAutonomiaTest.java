/*
 * Checks the singleton's elapsed time as HH:mm:ss: 00:00:00 after setNull, end minus start when
 * both are set, and start to now when the end is null.
 */
package SMS.testeAuton;

import java.util.GregorianCalendar;

import org.junit.Test;

import static org.junit.Assert.*;

public class TesteAutonomiaTest {

	@Test
	public void tempoDoInicioAoFimOuAteAgora() throws Exception {
		TesteAutonomia t = TesteAutonomia.getInstancia();
		t.setNull();
		assertEquals("00:00:00", t.getTempoString());

		GregorianCalendar inicio = new GregorianCalendar(2024, 0, 1, 10, 0, 0);
		GregorianCalendar fim = new GregorianCalendar(2024, 0, 1, 11, 2, 5);
		t.setInicio(inicio);
		t.setFim(fim);
		assertEquals("01:02:05", t.getTempoString());

		GregorianCalendar agora = new GregorianCalendar();
		agora.add(GregorianCalendar.SECOND, -65);
		t.setInicio(agora);
		t.setFim(null);
		// Started 65 s ago, so 00:01:05, or 00:01:06 if a second ticks over before formatting.
		assertTrue(t.getTempoString().matches("00:01:0[56]"));
	}
}
