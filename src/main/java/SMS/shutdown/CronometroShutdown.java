/*
 * Counts down a number of seconds on its own thread, then closes the given socket and shuts the
 * machine down through UtilShutdown. The two-argument constructor starts the thread at once. run
 * holds the count in a Calendar set to midnight plus the seconds, takes off one second per pass,
 * sleeps a second between passes and stores the remaining time in tempoRestante for getters to
 * read. chave is volatile, so setChave(false) from another thread ends the loop without a
 * shutdown.
 */
package SMS.shutdown;

import java.io.Serializable;
import java.net.Socket;
import java.util.Calendar;
import java.util.Date;

import org.reconcavo.comum.log.Log;

public class CronometroShutdown extends Thread implements Serializable {
    private int segundo;
    private volatile boolean chave = true;
    private Date tempoRestante = null;
    private Socket socket = null;

    public CronometroShutdown(int aSegundo, Socket socket) throws Exception {
        this.segundo = aSegundo;
        this.socket = socket;
        // The fields must be set before start(), because run reads segundo as soon as the thread
        // begins.
        start();
    }

    /**
     * This constructor does not start the thread, and it leaves segundo at zero and socket null.
     */
    public CronometroShutdown() throws Exception {
    }

    public void run() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        // The Calendar is lenient, so seconds above 59 roll into minutes and hours: 90 gives
        // 00:01:30.
        calendar.set(Calendar.SECOND, this.segundo);

        while (this.chave){
            try{
                int cHora = calendar.get(Calendar.HOUR_OF_DAY);
                int cMinuto = calendar.get(Calendar.MINUTE);
                // The values are read before the decrement, so 3 seconds gives passes showing 3,
                // 2, 1 and 0. The shutdown happens on the fourth pass, about three seconds after
                // start.
                int cSegundo = calendar.get(Calendar.SECOND);
                calendar.add(Calendar.SECOND, -1);
                // This prints the value stored on the previous pass, which is null on the first
                // pass.
                System.out.println("CronometroShutdown.run() tempo restante para shutdown "+tempoRestante);

                if(cHora == 0 && cMinuto == 0 && cSegundo == 0){
                    System.out.println("CronometroShutdown.run() fim da contagem");

                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    this.chave = false;
                    this.shutdown();
                }
                this.setTempoRestante(calendar.getTime());
                this.sleep(1000);
            }catch(Exception e){
                // An exception is logged and the loop goes on while chave is still true.
                Log.getInstancia().addLog(this,e.getMessage(), Log.Priority.ERROR,e);
            }
        }
    }

    private void shutdown(){
        try{
            Log.getInstancia().addLog(this,"shutdown(): invocando shutdown...", Log.Priority.DEBUG);
            Log.getInstancia().addLog(this,"shutdown(): Finalizando socket de comunicação...", Log.Priority.DEBUG);
            // The socket is closed before the OS shutdown in the same try. If close throws, for
            // example on a null socket, UtilShutdown.shutdown is not reached.
            this.socket.close();
            Log.getInstancia().addLog(this,"shutdown(): socket de comunicação finalizado!", Log.Priority.DEBUG);

            UtilShutdown.shutdown();
        }catch(Exception e){
            Log.getInstancia().addLog(this,e.getMessage(), Log.Priority.ERROR,e);
        }
    }

    public void setSegundo(int segundo) {
        this.segundo = segundo;
    }

    public int getSegundo() {
        return segundo;
    }

    public void setTempoRestante(Date tempoRestante) {
        this.tempoRestante = tempoRestante;
    }

    public Date getTempoRestante() {
        return tempoRestante;
    }

    public boolean isChave() {
        return chave;
    }

    public void setChave(boolean chave) {
        this.chave = chave;
    }
}
