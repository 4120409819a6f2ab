/*
 * Builds and runs the single Swing window of the SMS client, which has a General tab (server IP
 * field, connect and cancel buttons, message log) and a Configuration tab (language, auto-connect
 * and three event times). Swing listeners wire user actions to the shared singletons
 * ClientePersistencia, ClienteConfiguracao, GerenteConexao, ClienteListener and TraySMS, and other
 * classes drive the window through getInstancia(). Connecting first validates the dotted IP, then
 * fires a connecting state and starts a background thread that closes any open connection before
 * opening a new one. Visible texts come from the Linguagem bundle and are relabelled by setIdioma
 * whenever the language changes.
 */
package SMS.cliente.swing;

import Auxiliar.Util;

import SMS.cliente.configuracao.ClienteConfiguracao;
import SMS.cliente.linguagem.Linguagem;
import SMS.cliente.mensagem.MensagemThread;
import SMS.cliente.persistencia.ClientePersistencia;
import SMS.cliente.tray.TraySMS;
import SMS.comunicacaoSocket.ClienteSmsThread;
import SMS.init.GerenteConexao;
import SMS.observer.ClienteListener;

import images.CarregadorImagens;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.reconcavo.comum.log.Log;

/**
 * The frame is a lazily created singleton, because the constructor is private and getInstancia is
 * the only path to an instance. The frame uses a null layout, so every component is placed with
 * fixed pixel bounds.
 */
public class ClienteSms extends JFrame {

    private static final long serialVersionUID = 1L;
    /**
     * The tab pane holds exactly two tabs. Index 0 is General and index 1 is Configuration, and
     * setIdioma retitles both by those indexes.
     */
    private JTabbedPane Geral = new JTabbedPane();
    /**
     * The message log shows the newest entry first, because escreve prepends each line.
     */
    private JTextArea aMensagens = new JTextArea();
    private JComboBox bIdioma = new JComboBox();
    private JButton bOk = new JButton(Linguagem.getInstancia().getProperty().
            getString("cliente.btOk.conectar"));
    private JButton bCancelar = new JButton(
            Linguagem.getInstancia().getProperty().getString(
            "cliente.bt.cancelar"));
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JLabel jLabel1 = new JLabel();
    private JLabel lHistorico = new JLabel("Log de Mensagens");
    private JLabel lIdioma = new JLabel("Idioma");
    private JLabel lIpServer = new JLabel("Servidor");
    private JLabel mensagemSt = new JLabel("");
    /**
     * This notice in the Configuration tab replaces the disabled time fields. habilitaMenuConfig
     * shows it whenever those fields are disabled.
     */
    private JMultiLineLabel msg = new JMultiLineLabel(
            Linguagem.getInstancia().getProperty().getString(
            "cliente.config.desabilitado"));
    private JPanel panelConfiguracao = new JPanel();
    private JPanel panelGeral = new JPanel();
    private JTextField tIpServer = new JTextField();
    private JLabel labeltpPopUp = new JLabel();
    private JTextField tptpPopUp = new JTextField();
    private JLabel labeltpFalhaAC = new JLabel();
    private JTextField tpFalhaAC = new JTextField();
    private JLabel labeltpBatBaixa = new JLabel("");
    private JTextField tpBatBaixa = new JTextField();
    private JButton bSalvarConf = new JButton("Salvar");
    private JRadioButton rbHttp = new JRadioButton();
    private JRadioButton rbSnmp = new JRadioButton();
    /**
     * PORTUGUES and INGLES are also the positions of the two language entries in bIdioma and the
     * values stored as the language property, so a combo index can go straight to setIdioma.
     */
    public static final int PORTUGUES = 0;
    public static final int INGLES = 1;
    /**
     * Set to true when a validated connect starts and to false when the user presses cancel, and
     * exposed through isConectar.
     */
    private boolean conectar = true;
    private static ClienteSms cliente = null;
    private JCheckBox autoConectar = new JCheckBox();
    private final int N_CARACTERES_IP = 15;
    /**
     * Each time field accepts at most 3 characters, so the largest value that can be typed is 999.
     */
    private final int TEMPO_EVENTOS = 3;

    public boolean isConectar() {
        return conectar;
    }

    public void setConectar(boolean conectar) {
        this.conectar = conectar;
    }

    /**
     * Components must exist before the IP and language are applied, because setIdioma retitles tab
     * 1 and would fail on a pane without it. A stored language that is not a number throws
     * NumberFormatException out of here, and so out of getInstancia.
     */
    private ClienteSms() {
        initComponents();
        setIpServer(Util.getIPServidor());
        setIdioma(Integer.parseInt(
                ClientePersistencia.getInstancia().getPropertyIdioma()));
    }

    /**
     * One flag drives two opposite things. The time fields, auto-connect box and save button get
     * the flag, and the explanatory notice gets its negation. The language combo is not affected.
     */
    public void habilitaMenuConfig(boolean val) {
        autoConectar.setEnabled(val);
        tpBatBaixa.setEnabled(val);
        tpFalhaAC.setEnabled(val);
        tptpPopUp.setEnabled(val);
        bSalvarConf.setEnabled(val);
        msg.setVisible(!val);
    }

    /**
     * Builds every component, wires its listeners and sets the bounds. Labels get their
     * language-specific text afterwards, from setIdioma in the constructor.
     */
    private void initComponents() {
        msg.setOpaque(false);
        habilitarBotaoCancel(false);
        msg.setFont(new java.awt.Font("Dialog", 1, 12));
        autoConectar.setText(Linguagem.getInstancia().
                getProperty().getString("cliente.autoConectar"));
        // Both branches leave the configuration controls disabled. They differ only in which
        // notice key msg shows.
        if (!GerenteConexao.getInstancia().isConectado()) {
            habilitaMenuConfig(false);
            avisoConexaoNula();
        } else {
            habilitaMenuConfig(false);
            avisoConexaoSocket("cliente.tipoconexao.socket");
        }
        getContentPane().setLayout(null);
        this.setTitle("SMS Power View Client");
        setIconImage(Toolkit.getDefaultToolkit().getImage(
                CarregadorImagens.iconeSMSon));
        this.setName("fCliente");
        this.setResizable(false);
        // Closing the window only disposes the frame. The static cliente reference is kept, so
        // later getInstancia calls return this same frame.
        addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });
        Geral.setFont(new java.awt.Font("Dialog", 0, 12));
        panelGeral.setLayout(null);
        tIpServer.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(KeyEvent e) {
                if (ClienteSms.this.
                        tIpServer.getText().length() > N_CARACTERES_IP - 1) {
                    // Once the field already holds 15 characters, the typed character is swapped
                    // for a form-feed control character. The text field's default typing action
                    // does not insert control characters, so the field stops growing.
                    e.setKeyChar('\f');
                }
            }
        });
        bOk.setFont(new java.awt.Font("Dialog", 0, 12));
        bOk.setMargin(new java.awt.Insets(2, 2, 2, 2));
        bOk.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                verificaConexao();
            }
        });
        bOk.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                // With neither word in the field, Enter on bOk starts verificaConexao; Space
                // already reaches it through the button's action.
                if (tIpServer.getText().contains("SERVIDOR") ||
                        tIpServer.getText().contains("servidor")) {
                    if (evt.getKeyCode() == KeyEvent.VK_ENTER ||
                            evt.getKeyCode() == KeyEvent.VK_SPACE) {
                        exibePopUp("cliente.ip.invalido");
                    }
                } else if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    verificaConexao();
                }
            }
        });
        // Enter in the IP field starts the same validate-and-connect path as the connect button.
        tIpServer.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    verificaConexao();
                }
            }
        });
        // The order matters: the connection is torn down first, then listeners are told the tray
        // state is cancelled, then the flag is cleared and the button is disabled until the next
        // connect enables it.
        bCancelar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelarConexao();
                ClienteListener.getInstancia().setEstado(Util.TRAY_CANCELADO);
                ClienteListener.getInstancia().disparaEventoMudancaEstado();
                conectar = false;
                habilitarBotaoCancel(false);
            }
        });
        // The three time fields share the same 3-character cap as the IP field, using the same
        // form-feed swap.
        tpBatBaixa.addKeyListener(new KeyAdapter() {

            public void keyTyped(KeyEvent e) {
                if (ClienteSms.this.
                        tpBatBaixa.getText().length() > TEMPO_EVENTOS - 1) {
                    e.setKeyChar('\f');
                }
            }
        });
        tpFalhaAC.addKeyListener(new KeyAdapter() {

            public void keyTyped(KeyEvent e) {
                if (ClienteSms.this.
                        tpFalhaAC.getText().length() > TEMPO_EVENTOS - 1) {
                    e.setKeyChar('\f');
                }
            }
        });
        tptpPopUp.addKeyListener(new KeyAdapter() {

            public void keyTyped(KeyEvent e) {
                if (ClienteSms.this.
                        tptpPopUp.getText().length() > TEMPO_EVENTOS - 1) {
                    e.setKeyChar('\f');
                }
            }
        });
        panelGeral.add(bOk);
        bOk.setBounds(160, 10, 115, 20);
        panelGeral.add(bCancelar);
        bCancelar.setBounds(280, 10, 115, 20);
        bCancelar.setFont(new java.awt.Font("Dialog", 0, 12));
        mensagemSt.setBounds(195, 35, 150, 20);
        mensagemSt.setFont(new java.awt.Font("Dialog", 1, 12));
        panelGeral.add(tIpServer);
        tIpServer.setBounds(57, 10, 100, 20);
        lIpServer.setFont(new java.awt.Font("Dialog", 0, 12));
        panelGeral.add(lIpServer);
        lIpServer.setBounds(3, 10, 50, 20);
        aMensagens.setEditable(false);
        aMensagens.setLineWrap(false);
        jScrollPane1.setViewportView(aMensagens);
        panelGeral.add(jScrollPane1);
        panelGeral.add(mensagemSt);
        lHistorico.setFont(new java.awt.Font("Dialog", 0, 12));
        // Font style 1 is bold and 0 is plain.
        lHistorico.setHorizontalAlignment(SwingConstants.CENTER);
        panelGeral.add(lHistorico);
        lHistorico.setBounds(0, 35, 200, 16);
        Geral.addTab("Geral", panelGeral);
        panelConfiguracao.setLayout(null);
        // Whenever the tab pane gains focus, focus is passed on to the connect button.
        Geral.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent e) {
                bOk.requestFocus();
            }
        });
        bIdioma.setFont(new java.awt.Font("Dialog", 0, 12));
        String port = Linguagem.getInstancia().getProperty().getString(
                "cliente.idioma.port");
        String ing = Linguagem.getInstancia().getProperty().getString(
                "cliente.idioma.ing");
        bIdioma.setModel(new javax.swing.DefaultComboBoxModel(
                new String[]{port, ing}));
        // The stored index is selected before the action listener below is added, so this startup
        // selection does not run the language-change handler.
        try {
            bIdioma.setSelectedIndex(Integer.parseInt(
                    ClientePersistencia.getInstancia().getPropertyIdioma()));
        } catch (Exception exlog) {
            Log.getInstancia().addLog(this, exlog.getMessage(),
                    Log.Priority.ERROR, exlog);
        }
        // Handles a language change. The chosen index is persisted, the bundle is reloaded, the
        // window is relabelled from the new bundle, and then the combo itself is rebuilt so both
        // language names appear in the new language.
        bIdioma.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // This first call relabels with the bundle that is still loaded, and it resets the
                // IP field. The setIdioma call below repeats the relabelling after the reload.
                bIdiomaActionPerformed(evt);
                ClientePersistencia.getInstancia().setPropertyIdioma(
                        bIdioma.getSelectedIndex() + "");
                // Switching Linguagem to the newly persisted language must happen before the
                // setIdioma call on the next line, because setIdioma reads every text from the
                // current bundle.
                Linguagem.getInstancia().setProperty();
                setIdioma(Integer.parseInt(
                        ClientePersistencia.getInstancia().getPropertyIdioma()));
                String port = Linguagem.getInstancia().getProperty().
                        getString("cliente.idioma.port");
                String ing = Linguagem.getInstancia().getProperty().getString(
                        "cliente.idioma.ing");
                bIdioma.setModel(new javax.swing.DefaultComboBoxModel(
                        new String[]{port, ing}));
                // A new DefaultComboBoxModel starts on its first entry, so the stored index is
                // selected again. For example, English (index 1) would otherwise snap back to
                // Portuguese.
                try {
                    bIdioma.setSelectedIndex(Integer.parseInt(
                            ClientePersistencia.getInstancia().
                            getPropertyIdioma()));
                } catch (Exception exlog) {
                    Log.getInstancia().addLog(this, exlog.getMessage(),
                            Log.Priority.ERROR, exlog);
                }
            }
        });
        autoConectar.setBounds(250, 15, 300, 25);

        // The auto-connect setting is stored as the text "1" for on. Any other stored value shows
        // the box unchecked.
        if (ClientePersistencia.getInstancia().
                getAutoConectar().equals("1")) {
            autoConectar.setSelected(true);
        } else {
            autoConectar.setSelected(false);
        }
        panelConfiguracao.add(autoConectar);
        panelConfiguracao.add(bIdioma);
        panelConfiguracao.add(lIdioma);
        panelConfiguracao.add(msg);
        bIdioma.setBounds(75, 15, 100, 25);
        lIdioma.setFont(new java.awt.Font("Dialog", 0, 12));
        lIdioma.setBounds(10, 20, 70, 16);
        msg.setBounds(10, 45, 400, 50);
        Geral.addTab("Configurações", panelConfiguracao);
        jLabel1.setBackground(Color.white);
        jLabel1.setIcon(new ImageIcon(CarregadorImagens.smsJPG));
        jLabel1.setOpaque(true);
        // The banner label is sized to the image, and its height later sets the y position of the
        // tab pane so the tabs sit directly below it.
        jLabel1.setBounds(0, 0, jLabel1.getIcon().getIconWidth(),
                jLabel1.getIcon().getIconHeight());
        getContentPane().add(jLabel1);
        java.awt.Dimension screenSize =
                java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Example on a 1920x1080 screen: the origin is (859, 390). This origin is computed for a
        // 201x300 frame and is kept when setSize below changes only the width and height.
        this.setBounds((screenSize.width - 201) / 2, (screenSize.height - 300) /
                2, 201, 300);
        getContentPane().add(Geral);
        tpBatBaixa.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent e) {
            }

            public void focusLost(FocusEvent e) {
            }
        });
        tpFalhaAC.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent e) {
            }

            public void focusLost(FocusEvent e) {
            }
        });
        tptpPopUp.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent e) {
            }

            public void focusLost(FocusEvent e) {
            }
        });
        // On every tab switch the time fields and checkbox are reloaded from stored configuration,
        // so unsaved edits are discarded when the user leaves or enters a tab.
        Geral.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                carregaConf();
            }
        });
        bSalvarConf.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Checks run in order: emptiness, then sign, then the popup minimum. Only the
                // first two share the popup helper. A time that is not a number is refused
                // with its own popup.
                try {
                    if (validarCampos()) {
                        if (verificaSinal()) {
                            System.out.println("Conexao eh socket");
                            try {
                                // The auto-connect choice is persisted before the popup minimum is
                                // checked, so it is saved even when the times are refused.
                                if (autoConectar.isSelected()) {
                                    ClientePersistencia.getInstancia().
                                            setAutoConectar("1");
                                } else {
                                    ClientePersistencia.getInstancia().
                                            setAutoConectar("0");
                                }
                                // The popup time must be at least 10 to save. With 10, the three
                                // times go to ClienteConfiguracao in the order AC failure, low
                                // battery, popup. With 5, only the minimum-time message is shown
                                // and nothing is stored.
                                if (Integer.parseInt(tptpPopUp.getText()) >= 10) {
                                    ClienteConfiguracao.getInstancia().
                                            salvaTempos(Integer.parseInt(
                                            tpFalhaAC.getText()),
                                            Integer.parseInt(tpBatBaixa.getText()),
                                            Integer.parseInt(tptpPopUp.getText()));
                                    exibePopUp("cliente.sucesso");
                                } else {
                                    // This local msg shadows the notice field of the same name and
                                    // only carries the popup text.
                                    MensagemThread msg = new MensagemThread(
                                            Linguagem.getInstancia().getProperty().
                                            getString("cliente.tempo.minimo.popup"));
                                    msg.start();
                                }
                            } catch (Exception e) {
                                Log.getInstancia().addLog(this, e.getMessage(),
                                        Log.Priority.ERROR, e);
                            }
                        } else {
                            exibePopUp("cliente.campo.valor.negativo");
                        }
                    } else {
                        exibePopUp("cliente.campo.vazio");
                    }
                } catch (NumberFormatException e) {
                    exibePopUp("cliente.valor.invalido");
                }
            }
        });
        panelConfiguracao.add(bSalvarConf);
        bSalvarConf.setBounds(180, 185, 80, 23);
        labeltpPopUp.setFont(new java.awt.Font("Dialog", 0, 12));
        labeltpFalhaAC.setFont(new java.awt.Font("Dialog", 0, 12));
        labeltpBatBaixa.setFont(new java.awt.Font("Dialog", 0, 12));
        panelConfiguracao.add(labeltpBatBaixa);
        panelConfiguracao.add(tpBatBaixa);
        labeltpBatBaixa.setBounds(11, 88, 600, 23);
        tpBatBaixa.setBounds(350, 88, 25, 23);
        panelConfiguracao.add(labeltpFalhaAC);
        panelConfiguracao.add(tpFalhaAC);
        labeltpFalhaAC.setBounds(11, 118, 600, 23);
        tpFalhaAC.setBounds(328, 118, 25, 23);
        panelConfiguracao.add(labeltpPopUp);
        panelConfiguracao.add(tptpPopUp);
        labeltpPopUp.setBounds(11, 148, 500, 23);
        tptpPopUp.setBounds(149, 148, 25, 23);

        // "indow" matches os.name values such as "Windows 10". Windows gets a narrower frame and a
        // shorter, wider log area than other systems.
        if (System.getProperty("os.name").indexOf("indow") != -1) {
            setSize(437, 315);
            Geral.setBounds(0, jLabel1.getHeight(), 500, 400);
            jScrollPane1.setBounds(7, 60, 410, 110);
        } else {
            setSize(460, 315);
            Geral.setBounds(0, jLabel1.getHeight(), 450, 240);
            jScrollPane1.setBounds(5, 60, 433, 140);
        }
    }

    /**
     * Runs only when verificaIpServidor accepts the field. An invalid IP makes this return
     * silently. The UI is switched to the connecting state at once, and the connection work runs
     * on a new thread, so this returns without waiting for it.
     */
    public void conectar() {
        if (verificaIpServidor()) {
            Log.getInstancia().addLog(TraySMS.class, "conectar(): [BOTAO Conectar]",
                Log.Priority.DEBUG);
            avisoConexaoNula();
            mudaTextoStatus(
                    Linguagem.getInstancia().getProperty().getString(
                    "cliente.mensagem.status.conectando"));
            habilitarBotaoOK(false);
            habilitarBotaoCancel(true);
            habilitaMenuConfig(false);
            // Inside the thread, the stored times are reloaded and the log is scrolled to the top.
            // The actual connection work is wrapped in a try so that any failure is logged instead
            // of ending the thread with an exception.
            new Thread() {

                @Override
                public void run() {
                    carregaConf();
                    jScrollPane1.getVerticalScrollBar().setValue(0);
                    jScrollPane1.getHorizontalScrollBar().setValue(0);
                    String ip = tIpServer.getText();
                    try {
                        // Any previous connection is closed first. A failure here, for example
                        // when there was nothing to close, is only logged, and the new connection
                        // attempt still goes ahead.
                        try {
                            cancelarConexao();
                        } catch (Exception e) {
                            Log.getInstancia().addLog(this, "conectar(): " +
                                    "new Thread(): run(): " +
                                    "Nao haviam conexoes abertas!",
                                    Log.Priority.ERROR, e);
                        }
                        // The socket thread's done flag is reset before the new connection is
                        // opened.
                        ClienteSmsThread.setDone(false);
                        ClientePersistencia.getInstancia().
                                setPropertyIdioma(bIdioma.getSelectedIndex() + "");
                        ClientePersistencia.getInstancia().setPropertyIp(ip);
                        Log.getInstancia().addLog(this, "conectar(): " +
                                    "new Thread(): run(): IP: " + ip,
                                    Log.Priority.DEBUG);
                        // The language and IP are persisted before this call, so they are stored
                        // even if opening the connection throws.
                        GerenteConexao.getInstancia().inicializarConexao(ip);
                    } catch (Exception excp) {
                        Log.getInstancia().addLog(this, "conectar(): " +
                                "new Thread(): run(): " +
                                "Erro na execução do metodo run!",
                                Log.Priority.ERROR, excp);
                    }
                }
            }.start();
        }
    }

    /**
     * Refills the three time fields from ClienteConfiguracao's stored times and the checkbox from
     * the persisted auto-connect value. Any text the user typed is overwritten.
     */
    public void carregaConf() {
        tpBatBaixa.setText(String.valueOf(
                ClienteConfiguracao.getInstancia().
                carregaTempoBateriaBaixaMin()));
        tpFalhaAC.setText(String.valueOf(
                ClienteConfiguracao.getInstancia().
                carregaTempoFalhaACMin()));
        tptpPopUp.setText(String.valueOf(
                ClienteConfiguracao.getInstancia().carregaTempoPopUp()));
        if (ClientePersistencia.getInstancia().
                getAutoConectar().equals("1")) {
            autoConectar.setSelected(true);
        } else {
            autoConectar.setSelected(false);
        }
    }

    public void mudaTextoStatus(String msg) {
        mensagemSt.setText(msg);
    }

    /**
     * Persists the selected index, relabels the window with the current bundle, and resets the IP
     * field to Util.getIPServidor(). A server address that was typed but not used to connect is
     * therefore lost on a language change.
     */
    private void bIdiomaActionPerformed(ActionEvent evt) {
        try {
            ClientePersistencia.getInstancia().setPropertyIdioma(
                    bIdioma.getSelectedIndex() + "");
        } catch (Exception e) {
            Log.getInstancia().addLog(this, e.getMessage(),
                    Log.Priority.ERROR, e);
        }
        setIdioma(bIdioma.getSelectedIndex());
        setIpServer(Util.getIPServidor());
    }

    /**
     * Only checks for emptiness. A field holding " " passes here and then fails in
     * Integer.parseInt inside verificaSinal.
     */
    public boolean validarCampos() {
        if (tpBatBaixa.getText().length() == 0 ||
                tpFalhaAC.getText().length() == 0 ||
                tptpPopUp.getText().length() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Battery and AC times may be zero, but the popup time must be positive. Any failing value
     * makes the method reload the stored values into all three fields. Text that is not a number
     * throws NumberFormatException to the caller instead of returning false.
     */
    public boolean verificaSinal() {
        if (Integer.parseInt(tpBatBaixa.getText()) >= 0 &&
                Integer.parseInt(tpFalhaAC.getText()) >= 0 &&
                Integer.parseInt(tptpPopUp.getText()) > 0) {
            return true;
        } else {
            // Example: with -1 as the low-battery time, all three fields revert to their stored
            // values and false is returned, so the save handler shows the negative-value popup.
            carregaConf();
            return false;
        }
    }

    /**
     * Only disposes the frame. The connection and the singleton reference are left as they are.
     */
    private void exitForm(java.awt.event.WindowEvent evt) {
        this.dispose();
    }

    /**
     * Relabels the window for language index idioma (PORTUGUES or INGLES); any other value changes
     * nothing, since there is no default case. The bundle from Linguagem must already be switched,
     * because every text is read from it. Texts that depend on state (msg, bCancelar, mensagemSt)
     * are not set blindly: the current text is matched by substring and replaced by the same key
     * in the new bundle.
     */
    public void setIdioma(int idioma) {
        // minutes is padding followed by the unit. The spaces leave a gap in the label where a
        // time field is placed on top of it.
        String minutes = null;
        switch (idioma) {
            case ClienteSms.PORTUGUES:
                // Example on Windows: the low-battery label becomes its text, then 3 + 7 = 10
                // spaces, then "min.". The field at x=361 sits inside that gap.
                if (System.getProperty("os.name").indexOf("indow") != -1) {
                    minutes = "       min.";
                } else {
                    minutes = "   min.";
                }
                lHistorico.setText(Linguagem.getInstancia().getProperty().
                        getString("cliente.log.mensagens"));
                lIdioma.setText(Linguagem.getInstancia().getProperty().
                        getString("cliente.idioma"));
                lIpServer.setText(Linguagem.getInstancia().getProperty().
                        getString("cliente.servidor"));
                Geral.setTitleAt(0, Linguagem.getInstancia().getProperty().
                        getString("cliente.geral"));
                Geral.setTitleAt(1, Linguagem.getInstancia().getProperty().
                        getString("cliente.configura"));
                rbHttp.setText(Linguagem.getInstancia().getProperty().
                        getString("cliente.http"));
                rbSnmp.setText(Linguagem.getInstancia().getProperty().
                        getString("cliente.snmp"));
                labeltpPopUp.setText(Linguagem.getInstancia().getProperty().
                        getString("cliente.tpPopUp") + "         seg.");
                labeltpFalhaAC.setText(Linguagem.getInstancia().getProperty().
                        getString("cliente.tpFalhaAc") + "    " + minutes);
                labeltpBatBaixa.setText(
                        (Linguagem.getInstancia().getProperty().getString(
                        "cliente.tpBatBaixa") + "   " + minutes));

                // These field positions depend on both language and OS, because the label texts
                // and fonts differ. Changing a label's text or padding means moving its field too.
                if (System.getProperty("os.name").indexOf("indow") != -1) {
                    tpBatBaixa.setBounds(361, 88, 25, 23);
                    tpFalhaAC.setBounds(319, 118, 25, 23);
                    tptpPopUp.setBounds(143, 148, 25, 23);
                } else {
                    tpBatBaixa.setBounds(375, 88, 25, 23);
                    tpFalhaAC.setBounds(331, 118, 25, 23);
                    tptpPopUp.setBounds(156, 148, 25, 23);
                }

                // The save button text is hard-coded per language instead of being read from the
                // bundle.
                bSalvarConf.setText("Salvar");
                bOk.setText(Linguagem.getInstancia().getProperty().getString(
                        "cliente.btOk.conectar"));
                autoConectar.setText(Linguagem.getInstancia().getProperty().
                        getString("cliente.autoConectar"));
                // The notice is identified by an English fragment of its current text and replaced
                // with the matching Portuguese text for the same key. A notice that matches no
                // fragment keeps its current text.
                if (msg.getText().contains("You must")) {
                    msg.setText(Linguagem.getInstancia().getProperty().
                            getString("cliente.config.desabilitado"));
                }
                if (msg.getText().contains("Make sure")) {
                    msg.setText(Linguagem.getInstancia().getProperty().
                            getString("cliente.tipoconexao.socket"));
                }
                if (msg.getText().contains("The changed times will be")) {
                    msg.setText(Linguagem.getInstancia().getProperty().
                            getString("cliente.tipoconexao.rmi"));
                }
                // A cancel button that does not contain "Cancel" is treated as showing the
                // disconnect text. Note that "Cancelar" also contains "Cancel".
                if (bCancelar.getText().contains("Cancel")) {
                    bCancelar.setText(Linguagem.getInstancia().getProperty().
                            getString("cliente.bt.cancelar"));
                } else {
                    bCancelar.setText(Linguagem.getInstancia().getProperty().
                            getString("cliente.bt.desconectar"));
                }
                // Only the connecting status is translated again. Any other status text stays as
                // it was.
                if (mensagemSt.getText().contains("Connec")) {
                    mudaTextoStatus(Linguagem.getInstancia().getProperty().
                            getString("cliente.mensagem.status.conectando"));
                }
                break;
            // Unlike the Portuguese branch, the units here are appended directly to the label
            // text, with no extra four-space gap.
            case ClienteSms.INGLES:
                if (System.getProperty("os.name").indexOf("indow") != -1) {
                    minutes = "           min.";
                } else {
                    minutes = "       min.";
                }
                lHistorico.setText(Linguagem.getInstancia().getProperty().
                        getString("cliente.log.mensagens"));
                lIdioma.setText(Linguagem.getInstancia().getProperty().
                        getString("cliente.idioma"));
                lIpServer.setText(Linguagem.getInstancia().getProperty().
                        getString("cliente.servidor"));
                Geral.setTitleAt(0, Linguagem.getInstancia().getProperty().
                        getString("cliente.geral"));
                Geral.setTitleAt(1, Linguagem.getInstancia().getProperty().
                        getString("cliente.configura"));
                rbHttp.setText(Linguagem.getInstancia().getProperty().
                        getString("cliente.http"));
                rbSnmp.setText(Linguagem.getInstancia().getProperty().
                        getString("cliente.snmp"));
                labeltpPopUp.setText(Linguagem.getInstancia().getProperty().
                        getString("cliente.tpPopUp") + "           sec.");
                labeltpFalhaAC.setText(Linguagem.getInstancia().getProperty().
                        getString("cliente.tpFalhaAc") + minutes);
                labeltpBatBaixa.setText(
                        Linguagem.getInstancia().getProperty().getString(
                        "cliente.tpBatBaixa") + minutes);

                if (System.getProperty("os.name").indexOf("indow") != -1) {
                    tpBatBaixa.setBounds(308, 88, 25, 23);
                    tpFalhaAC.setBounds(260, 118, 25, 23);
                    tptpPopUp.setBounds(190, 148, 25, 23);
                } else {
                    tpBatBaixa.setBounds(319, 88, 25, 23);
                    tpFalhaAC.setBounds(275, 118, 25, 23);
                    tptpPopUp.setBounds(200, 148, 25, 23);
                }

                bSalvarConf.setText("Save");
                bOk.setText(Linguagem.getInstancia().getProperty().getString(
                        "cliente.btOk.conectar"));
                autoConectar.setText(Linguagem.getInstancia().getProperty().
                        getString("cliente.autoConectar"));
                // These three checks look for Portuguese fragments of the notice and switch it to
                // the English text for the same key.
                if (msg.getText().contains("Os tempos configurados")) {
                    msg.setText(Linguagem.getInstancia().getProperty().
                            getString("cliente.tipoconexao.rmi"));
                }
                if (msg.getText().contains("necessário")) {
                    msg.setText(Linguagem.getInstancia().getProperty().
                            getString("cliente.config.desabilitado"));
                }
                if (msg.getText().contains("Certifi")) {
                    msg.setText(Linguagem.getInstancia().getProperty().
                            getString("cliente.tipoconexao.socket"));
                }
                // A button matching neither "Cancelar" nor "Desco" keeps its text.
                if (bCancelar.getText().contains("Cancelar")) {
                    bCancelar.setText(Linguagem.getInstancia().getProperty().
                            getString("cliente.bt.cancelar"));
                }
                if (bCancelar.getText().contains("Desco")) {
                    bCancelar.setText(Linguagem.getInstancia().getProperty().
                            getString("cliente.bt.desconectar"));
                }
                if (mensagemSt.getText().contains("Conec")) {
                    mudaTextoStatus(Linguagem.getInstancia().getProperty().
                            getString("cliente.mensagem.status.conectando"));
                }
                break;

        }
    }

    public boolean verificaIpServidor() {
        String ip = tIpServer.getText();
        String[] partesIp = ip.split("\\.");
        Log.getInstancia().addLog(this,
                "verificaIpServidor(): IP do Servidor: " + ip, Log.Priority.DEBUG);
        //O IP tem que ter 4 partes
        if (partesIp.length != 4) {
            return false;
        }
        //Cada parte tem que ter no minimo 1 char ate no maximo 3
        for (int i = 0; i < partesIp.length; i++) {
            if ((partesIp[i].length() >= 4) || (partesIp[i].length() <= 0)) {
                return false;
            }
        }
        //Tudo tem que ser inteiro, de 0 a 255
        for (int i = 0; i < partesIp.length; i++) {
            if (Integer.parseInt(partesIp[i]) < 0 || Integer.parseInt(partesIp[i]) > 255) {
                return false;
            }
        }
        //Tudo correto?
        //Entao verificar se nao ha um zero a esquerda
        for (int i = 0; i < partesIp.length; i++) {
            if ((partesIp[i].length() > 1) && (partesIp[i].charAt(0) == '0')) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs the same four checks as verificaIpServidor, but raises on the first failure. Every
     * failure, including a number that does not parse, ends in the single ip-error popup. On
     * success, the connecting state is announced before conectar runs, and conectar validates the
     * IP a second time.
     */
    public void verificaConexao() {
        String ip = tIpServer.getText();
        String[] partesIp = ip.split("\\.");
        // Only the exception message. The catch below does not look at it.
        String ERRO = "Falha";
        Log.getInstancia().addLog(this,
                "verificaConexao(): IP do Servidor: " + ip, Log.Priority.DEBUG);
        try {
            //O IP tem que ter 4 partes
            if (partesIp.length != 4) {
                throw new Exception(ERRO);
            }
            //Cada parte tem que ter no minimo 1 char ate no maximo 3
            for (int i = 0; i < partesIp.length; i++) {
                if ((partesIp[i].length() >= 4) || (partesIp[i].length() <= 0)) {
                    throw new Exception(ERRO);
                }
            }
            //Tudo tem que ser inteiro, de 0 a 255
            for (int i = 0; i < partesIp.length; i++) {
                if (Integer.parseInt(partesIp[i]) < 0 || Integer.parseInt(partesIp[i]) > 255) {
                    throw new Exception(ERRO);
                }
            }
            //Tudo correto?
            //Entao verificar se nao ha um zero a esquerda
            for (int i = 0; i < partesIp.length; i++) {
                if ((partesIp[i].length() > 1) && (partesIp[i].charAt(0) == '0')) {
                    throw new Exception(ERRO);
                }
            }
            // Tray and listeners are told the client is connecting before the background
            // connection thread starts.
            ClienteListener.getInstancia().setEstado(Util.TRAY_CONECTANDO);
            ClienteListener.getInstancia().disparaEventoMudancaEstado();
            conectar = true;
            ClientePersistencia.getInstancia().setPropertyIp(tIpServer.getText());
            conectar();
        } catch (Exception e) {
            Log.getInstancia().addLog(this, 
                    "verificaConexao(): Erro na verificação do IP do servidor!", 
                    Log.Priority.ERROR, e);
            exibePopUp("cliente.ip.erro");
        }
    }

    /**
     * Synchronized so that concurrent first calls cannot build two frames.
     */
    public static synchronized ClienteSms getInstancia() {
        if (cliente == null) {
            cliente = new ClienteSms();
        }
        return cliente;
    }

    public void setIpServer(String ipServer) {
        tIpServer.setText(ipServer);
    }

    public String getIpServer() {
        return tIpServer.getText();
    }

    /**
     * Each entry becomes one line with a leading space, placed above the existing text. Both
     * scrollbars are then moved to 0 so the newest entry is visible. The whole log text is rebuilt
     * on every call.
     */
    public void escreve(String textoAdicional) {
        String conteudoAtual = aMensagens.getText();
        aMensagens.setText(" " + textoAdicional + "\n" + conteudoAtual);
        jScrollPane1.getVerticalScrollBar().setValue(0);
        jScrollPane1.getHorizontalScrollBar().setValue(0);
        JScrollBar scrollBar =
                jScrollPane1.getVerticalScrollBar();
        scrollBar.setValue(0);
        scrollBar = jScrollPane1.getHorizontalScrollBar();
        scrollBar.setValue(0);
    }

    /**
     * Called by the cancel button and at the start of every connect. The tray icon switches to
     * disconnected before GerenteConexao closes the connection.
     */
    public void cancelarConexao() {

        Log.getInstancia().addLog(this, "cancelarConexao(): Cancelar conexão!", 
                Log.Priority.DEBUG);
        
        TraySMS.getInstancia().trocaIcone(Util.TRAY_DESCONECTADO);
        GerenteConexao.getInstancia().cancelaConexao();
    }

    /**
     * ativaBotao and desabilitaBotao affect only the connect button. habilitarBotaoOK also enables
     * or disables the IP field.
     */
    public void ativaBotao() {
        bOk.setEnabled(true);
    }

    public void desabilitaBotao() {
        bOk.setEnabled(false);
    }

    /**
     * Restores the connect label from the current bundle's text.
     */
    public void retornarBotaoOk() {
        bOk.setText(Linguagem.getInstancia().getProperty().getString(
                "cliente.btOk.conectar"));
    }

    /**
     * Building the singleton also reads the stored language and IP, then the frame is shown.
     */
    public static void main(String args[]) {
        ClienteSms.getInstancia().setVisible(true);
    }

    /**
     * mensagem is a bundle key, not display text. For example, "cliente.tipoconexao.socket" shows
     * the socket notice.
     */
    public void avisoConexaoSocket(String mensagem) {
        msg.setVisible(true);
        msg.setText(Linguagem.getInstancia().getProperty().getString(mensagem));
    }

    public void avisoConexaoNula() {
        msg.setVisible(true);
        msg.setText(Linguagem.getInstancia().getProperty().getString(
                "cliente.config.desabilitado"));
    }

    /**
     * Fills the three time fields from ClientePersistencia's stored values, whereas carregaConf
     * reads them through ClienteConfiguracao.
     */
    private void exibeConfiguracao() {
        int BatBaixaAntigo = ClientePersistencia.getInstancia().
                getTempoShutdownBateriaBaixa();
        int FalhaAcAntigo = ClientePersistencia.getInstancia().
                getTempoFalhaAC();
        int PopupAntigo = ClientePersistencia.getInstancia().
                getTempoPopUp();
        tpBatBaixa.setText(String.valueOf(
                BatBaixaAntigo));
        tpFalhaAC.setText(String.valueOf(FalhaAcAntigo));
        tptpPopUp.setText(String.valueOf(PopupAntigo));
    }

    /**
     * msg is a bundle key. Only the connect-success text is passed through Util.getMessage before
     * display. Each call creates a new MensagemThread and starts it.
     */
    public void exibePopUp(String msg) {
        String s = Linguagem.getInstancia().getProperty().getString(msg);
        if (msg.equals("cliente.conectou.sucesso")) {
            s = Util.getMessage(s);
        }
        MensagemThread mensagem = new MensagemThread(s);
        mensagem.start();
    }

    /**
     * The button text is set from a bundle key. setIdioma later identifies it by fragments such as
     * "Cancel" or "Desco", so keys used here must produce text containing one of them.
     */
    public void setTextoBtCancel(String msg) {
        bCancelar.setText(Linguagem.getInstancia().getProperty().getString(msg));
    }

    /**
     * The IP field follows the connect button's state, so the address cannot be edited while a
     * connection is in progress.
     */
    public void habilitarBotaoOK(boolean habilitado) {
        bOk.setEnabled(habilitado);
        tIpServer.setEnabled(habilitado);
    }

    /**
     * Enabled by conectar and disabled again by the cancel action and at startup.
     */
    public void habilitarBotaoCancel(boolean habilitado) {
        bCancelar.setEnabled(habilitado);
    }
}
