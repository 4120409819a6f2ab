/*
 * Holds one shared record of a test: a status code (PARADO, TESTANDO or ATUALIZANDO) and start and
 * end calendars, which it turns into an elapsed time. tempoAutonomia measures from inicio to fim.
 * When fim is null it measures to the current date from Util.getStringOfDateSO instead. It stores
 * the seconds as a Date at midnight of the current day, and getTempoString formats that as
 * HH:mm:ss.
 */
package SMS.testeAuton;

import Auxiliar.Util;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.reconcavo.comum.log.Log;

public class TesteAutonomia implements Serializable{
    public static final int TESTANDO = 1;
    public static final int PARADO = 0;
    public static final int ATUALIZANDO = 2;

    private int status;

    private GregorianCalendar inicio;

    private GregorianCalendar fim;

    private static TesteAutonomia instancia = null;

    public static TesteAutonomia getInstancia(){
        // The instance is created on the first call and reused after that.
        if (instancia == null) instancia = new TesteAutonomia();
        return instancia;
    }

    private TesteAutonomia(){
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public GregorianCalendar getFim() {
        return this.fim;
    }

    public void setFim(GregorianCalendar fim) {
        this.fim = fim;
    }

    public GregorianCalendar getInicio() {
        return this.inicio;
    }

    public void setInicio(GregorianCalendar inicio) {
        this.inicio = inicio;
    }

    public Date tempoAutonomia() throws Exception {
        Date dataAtual = Util.getStringOfDateSO();
        // This gives midnight of the current day, which serves as a base for adding the elapsed
        // seconds.
        Date tempo = new Date(dataAtual.getYear(),dataAtual.getMonth(),dataAtual.getDate());
        long seg;
        if (fim != null){
            // If inicio is null this throws, and getTempoString turns the error into 00:00:00.
            seg = (fim.getTimeInMillis()-inicio.getTimeInMillis())/1000;
        }
        else {
            seg = (dataAtual.getTime()-inicio.getTimeInMillis())/1000;
        }
        // setSeconds is lenient: 3725 seconds gives 01:02:05. Durations of a day or more move into
        // the next day, so 90000 seconds shows as 01:00:00.
        tempo.setSeconds((int)seg);
        System.out.println("tempo de autonomia:"+tempo);
        return tempo;
    }

    public String getTempoString() throws Exception {
        String tempo = "";
        try {
            SimpleDateFormat formato = new SimpleDateFormat("HH:mm:ss");
            tempo = formato.format(tempoAutonomia());
        } catch (Exception e) {
            Log.getInstancia().addLog(this, e.getMessage(), Log.Priority.ERROR, e);
            tempo = "00:00:00";
        }
        return tempo;
    }
	/*Seta nulo as variaveis de tempo de inicio e fim*/
	public void setNull(){
		inicio = null;
		fim = null; 
	}

    public boolean preTeste() throws Exception {
        // This returns false whatever the state.
        return false;
    }
}
