/*
 * An About window: a fixed-size, always-on-top frame that shows a version label over a background
 * image, centered on screen and disposed when closed.
 */
package SMS.cliente.tray;

import images.CarregadorImagens;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;

class SobreBox extends JFrame {
	

	private static final long serialVersionUID = 1L;
	private JLabel figurabg;
	private JLayeredPane layer;
    private JLabel versao;

    public SobreBox() {
        super("SMS Power View Client");
        initComponents();
    }

    private void initComponents() {
        layer = new JLayeredPane();
        versao = new JLabel();
        figurabg = new JLabel();
        
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setAlwaysOnTop(true);
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        setResizable(false);

        versao.setFont(new Font("Tahoma", 0, 11));
        versao.setText("Versao: V2.04.11 Build: 01");
        versao.setBounds(15, 135, 200, 40);
        // Both labels share DEFAULT_LAYER. Adding with no position places a component below
        // earlier ones in its layer, so the label, added first, stays above the background.
        layer.add(versao, javax.swing.JLayeredPane.DEFAULT_LAYER);

        Image im = Toolkit.getDefaultToolkit().getImage(CarregadorImagens.iconeSMSon);
        super.setIconImage(im);
        
        figurabg.setIcon(new ImageIcon(CarregadorImagens.imagemSobre));
        figurabg.setBounds(0, 0, 400, 250);
        layer.add(figurabg, javax.swing.JLayeredPane.DEFAULT_LAYER);


        getContentPane().add(layer, java.awt.BorderLayout.CENTER);
        

        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers a 405x283 frame, slightly larger than the 400x250 image. On a 1920x1080 screen,
        // x=(1920-405)/2=757 and y=(1080-283)/2=398.
        setBounds((d.width - 405)/2, (d.height - 283)/2, 405, 283);
    }
    
}
