/*
 * Counts down a number of seconds on its own thread, publishing the remaining time as a Date in
 * tempoRestante once per second. The one-argument constructor starts it and the no-argument
 * constructor does not. Setting chave to false from another thread stops it after the current
 * one-second sleep.
 */
package SMS.configuracoesbroadcast;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import org.reconcavo.comum.log.Log;
import org.reconcavo.comum.log.Log.Priority;

public class Cronometro extends Thread implements Serializable{
	
	private int segundo;
	
	private volatile boolean chave = true;
	
	private Date tempoRestante = null;
	
	/**
	 * 
	 * Cria o cronometro com a quantidade de segundos e o inicia.
	 * 
	 */
	public Cronometro(int aSegundo) {
		this.segundo = aSegundo;
		Log.getInstancia().addLog(this, "iniciando cronometro com " + aSegundo + " segundos.",Priority.DEBUG);
		this.start();
	}
	
	public Cronometro() throws Exception{}
	
	/**
	 * (non-Javadoc)
	 * @see java.lang.Thread#run()
	 *
	 * 
	 */
	public void run() {
		boolean check = true;

		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar .set(Calendar.MINUTE, 0);
		// Calendar is lenient by default, so values above 59 roll over: 90 gives 00:01:30.
		calendar.set(Calendar.SECOND, segundo);

		while (chave) {

			try {
				int cHora = calendar.get(Calendar.HOUR_OF_DAY);
				int cMinuto = calendar.get(Calendar.MINUTE);
				int cSegundo = calendar.get(Calendar.SECOND);

				calendar.add(Calendar.SECOND, -1);

				// Tested on the time read before the decrement. With segundo 2 the published times
				// are 00:00:01, 00:00:00, then 00:00:00 once more as it stops, about three seconds
				// in all.
				if (cHora == 0 && cMinuto == 0 && cSegundo == 0) {
					check = false;
				}

				if (!check) {
					// Needed because the decrement from 00:00:00 has already rolled to 23:59:59 of
					// the previous day.
					calendar.set(Calendar.HOUR_OF_DAY, 0);
					calendar.set(Calendar.MINUTE, 0);
					calendar.set(Calendar.SECOND, 0);
					chave = false;
				}

				this.setTempoRestante(calendar.getTime());
				
				sleep(1000);
				
			} catch(Exception e) {
				Log.getInstancia().addLog(this, e.getMessage(), Priority.ERROR, e);
			}
		}
	}
	
	/**
	 * @param segundo the segundo to set
	 */
	public void setSegundo(int segundo) {
		this.segundo = segundo;
	}

	/**
	 * @return the segundo
	 */
	public int getSegundo() {
		return this.segundo;
	}

	/**
	 * @param tempoRestante the tempoRestante to set
	 */
	public void setTempoRestante(Date tempoRestante) {
		this.tempoRestante = tempoRestante;
	}

	/**
	 * @return the tempoRestante
	 */
	public Date getTempoRestante() {
		return tempoRestante;
	}

	/**
	 * @return the chave
	 */
	public boolean isChave() {
		return chave;
	}

	/**
	 * @param chave the chave to set
	 */
	public void setChave(boolean chave) {
		this.chave = chave;
	}
}
