package SMS.cliente.mensagem;

import java.awt.Toolkit;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * <p> Classe responsavel pela implementacao da tela de PopUp do Cliente do SMS.</p>
 * <p> Extende JFrame.</p>
 * <p> Padrao Singleton de inicialização eager </p>
 */
public class MensagemPopUp extends JFrame {
	private static final long serialVersionUID = 1L;
	
		/**
	 * Atributo responsavel pela instancia unica da MensagemPopUp:
	 * ---- instancia na forma eager do Singleton.
	 */
	public static final MensagemPopUp instancia = new MensagemPopUp();
	
	
    /** Retorna a instancia unica da janela MensagemPopUp. */
    public static MensagemPopUp  getInstancia(){
	   return instancia ;
	}
	
	   
    private MensagemPopUp() {
        initComponents();
    }
    
    
    /** Esta chamada do método inicializa o formulário
     * WARNING: NÃO modificar esse código. O conteúdo dessa sessão é sempre gerenciado pelo Editor de Formulários.
     */
    //GEN-BEGIN:initComponents
    private void initComponents() {
    	jLabel1 = new JLabel();
        jButton1 = new JButton();

        getContentPane().setLayout(new AbsoluteLayout());

        // Closing only hides the window through exitForm, never disposes it, so the single
        // instance can be shown again.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        setTitle("SMS Power View Client Aviso");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setAutoscrolls(true);
        jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
        // The label runs from y 20 to 80, where the button starts, so the two do not overlap.
        getContentPane().add(jLabel1, new AbsoluteConstraints(0, 20, 480, 60));

        jButton1.setFont(new java.awt.Font("Dialog", 0, 12));
        jButton1.setText("OK");
        jButton1.setFocusable(true);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed();
            }
        });
        // Any key pressed while the button has focus hides the popup, not only Enter or Space.
        jButton1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jButton1ActionPerformed();
            }
        });
        getContentPane().add(jButton1, new AbsoluteConstraints(190, 80, 70, 30));

    
        java.awt.Dimension 
        scrSize = Toolkit.getDefaultToolkit().getScreenSize();
    	setBounds((scrSize.width-407)/2,(scrSize.height-150)/2,487,150);
	// Kept above other windows so the warning is seen. With the absolute layout's fixed
	// coordinates, resizing would not reflow the content, hence the next line.
	setAlwaysOnTop ( true );
	super.setResizable (false);
    }
    //GEN-END:initComponents

 
    private void jButton1ActionPerformed() {
		setVisible(false);
	}
	
	/** Esconde a janela ao tentar fechá-la */
    private void exitForm(WindowEvent evt) {//GEN-FIRST:event_exitForm
		setVisible(false);
    }
    
    public void fechaJanela(){
    	setVisible(false);
    }
    
    
    public void setMensagem(String msg){
    	jLabel1.setText(msg);
    }

    /**
     * Focuses the given button so a key press can dismiss the popup right away.
     */
    public void ativaFoco(JButton bt){
    	bt.requestFocus(true);
    }
    
    
    //GEN-END:event_exitForm     
	
	
	/**
	 * Atributo responsavel pelo objeto utilizado na interface de exibicao da mensagem pertinente.
	 */
    private JButton jButton1;
    /**
	 * Atributo responsavel pelo objeto utilizado na interface de exibicao da mensagem pertinente.
	 */
    private JLabel jLabel1;

	public JButton getJButton1() {
		return jButton1;
	}

	public void setJButton1(JButton button1) {
		jButton1 = button1;
	}

/**
 * Shows the popup with sample text for a manual check of the layout.
 */
public static void main (String[] args){
    	String msg ="[88/88/8888 Autonomia Baixa / Tempo para Shutdown 99:88:88]";
		
			MensagemPopUp mensagem = MensagemPopUp.getInstancia();
			mensagem.setMensagem(msg);
    		
				
			mensagem.setVisible(true);
    }

}
