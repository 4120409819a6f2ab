/*
 * Window shown after a failed server connection that counts down to a reconnect attempt. start
 * shows it, resets the shared counter and restarts the Swing timer; each one-second tick updates
 * the countdown label until MAX_COUNT is reached, then the timer stops itself and calls
 * tryConnect. Pressing the button, or any key while it has focus, hides the window and calls
 * tryConnect at once. tryConnect wakes one thread waiting on the Timeout object passed to the
 * constructor, which is how control goes back to the caller.
 */
package SMS.cliente.mensagem;

import SMS.comunicacaoSocket.Timeout;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import org.reconcavo.comum.log.Log;

public class TimeoutMessage extends JFrame {

	private static final long serialVersionUID = 1L;
	private static final int TIMER_PERIOD = 1000;
    protected static final int MAX_COUNT = 30;
    /**
     * Seconds elapsed in the current countdown; being static, it is shared by every TimeoutMessage
     * instance, and start sets it back to zero.
     */
    private static int count;
    private JLabel countDownLabel = new JLabel("");
    private JLabel messageLabel = new JLabel("");
     private JButton jButton1;
    static JFrame frame;
    /**
     * Object whose monitor tryConnect notifies; a null here would make synchronized(timeout) throw
     * NullPointerException.
     */
    private Timeout timeout = null;
    
    /**
     * Fires every TIMER_PERIOD milliseconds on the event dispatch thread, but only after start
     * calls restart.
     */
    Timer timer = new Timer(TIMER_PERIOD, new ActionListener() {
        @Override
		public synchronized void actionPerformed(ActionEvent e) {
            // After the first tick count is 1 and the label shows 29 seconds; the thirtieth tick
            // shows 0, and the next tick finds count equal to 30 and reconnects.
            if (count < MAX_COUNT) {
                count++;
                String text = "reconectando em (" + (MAX_COUNT - count) + ") segundos";
                setCountDownLabelText(text);
            } else {
               ((Timer) e.getSource()).stop();
               tryConnect();
            }
        }
    });
    
    public TimeoutMessage(Timeout timeout){
    	this.timeout  = timeout;
    	jButton1 = new JButton();
    	
    	setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    	getContentPane().setLayout(new AbsoluteLayout());
    	setTitle("SMS Power View Client Aviso");

        messageLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        messageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        messageLabel.setText("<html><center>Falha na tentativa de conexão com o servidor.</center>Verifique as configurações de rede na máquina local e servidora.</html>");
        getContentPane().add(this.messageLabel, new AbsoluteConstraints(0, 10, 480, 50));
        
        countDownLabel.setFont(new java.awt.Font("Dialog", 0, 11));
        countDownLabel.setHorizontalAlignment(SwingConstants.CENTER);
        countDownLabel.setAutoscrolls(true);
        countDownLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        getContentPane().add(countDownLabel, new AbsoluteConstraints(0, 80, 480, 60));

        jButton1.setFont(new java.awt.Font("Dialog", 0, 11));
        jButton1.setText("Reconectar");
        jButton1.setFocusable(true);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed();
            }
        });
        // Any key pressed while the button has focus acts like a click.
        jButton1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jButton1ActionPerformed();
            }
        });
        getContentPane().add(jButton1, new AbsoluteConstraints(190, 65, 100, 28));
  
    
        java.awt.Dimension 
        scrSize = Toolkit.getDefaultToolkit().getScreenSize();
    	setBounds((scrSize.width-407)/2,(scrSize.height-150)/2,487,150);
	setAlwaysOnTop ( true );
	super.setResizable (false);
        
    }
    
    private void jButton1ActionPerformed() {
		setVisible(false);
		tryConnect();
	}
    
    public static void main(final String[] args) {
        new TimeoutMessage(new Timeout());
        System.out.println("TimeoutMessage.main(): Fechado!");
    }

    /**
     * count is reset before restart so the first tick shows 29; restart also works on a timer
     * stopped by an earlier countdown.
     */
    public void start() {
    	setVisible(true);
        count = 0;
        timer.restart();
    }

    
    public void setCountDownLabelText(String text) {
        countDownLabel.setText(text);
    }
    
    /** Esconde a janela e acorda quem aguarda no objeto Timeout. */
    public synchronized void tryConnect(){
	    	this.setVisible(false);
		    // notify requires holding this monitor, otherwise IllegalMonitorStateException is
		    // thrown, and it wakes only one waiting thread.
		    synchronized(timeout){
		    	timeout.notify();
		    }
		    Log.getInstancia().addLog(this, "tryConnect(): Timer finalizado! Retornando ao laço Timeout...", Log.Priority.DEBUG);
    }
    
}
