/*
 * Installs, starts, stops and removes a Windows service for the client by running shell commands
 * and checking their exit codes. main reads an operation code and an optional confirm flag.
 * Operation 0 installs and starts the service, and a marker file in the working directory prevents
 * a second install. Operation 1 stops and uninstalls the service and deletes the marker. Failures
 * are shown in dialogs, with console output when a dialog cannot be shown, and they are logged;
 * the process then ends with System.exit(0).
 */
package SMS.servico.win;

import SMS.cliente.linguagem.Linguagem;
import SMS.cliente.persistencia.ClientePersistencia;
import SMS.init.GerenteConexao;

import java.io.File;

import javax.swing.JOptionPane;

import org.reconcavo.comum.log.Log;

public class ServiceManager {

    /**
     * Service name passed to net start and net stop and to the wrapper's install and uninstall
     * commands.
     */
    public static final String SERVICO_CLIENT = "SMSPowerViewClient";
    GerenteConexao gerenteConexao;
    /**
     * Class given to the service wrapper as both the -start and the -stop entry point.
     */
    public static final String CLASSE_SERVICO_CLIENT = "SMS.init.GerenteConexao";
    /**
     * Directory of the client JVM's jvm.dll under the running Java home; installClient passes this
     * path to the wrapper.
     */
    public static final String JVMDIR =
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "client";
    /**
     * Working directory read at class load; the paths for the wrapper executable, the RMI codebase
     * and the policy file are built from it.
     */
    public static final String JSBINDIR =
            System.getProperty("user.dir");
    public static final String JSEXE = JSBINDIR + File.separator + "JavaService.exe";
    /**
     * Semicolon-separated classpath, relative to the working directory, that the installed service
     * JVM runs with.
     */
    public static final String CLASS_PATH = ".;"
            + "lib/;"
            + "lib/commons-beanutils.jar;"
            + "lib/commons-logging.jar;"
            + "lib/log4j-1.2.8.jar;"
            + "lib/cliente.jar;"
            + "lib/lib-comum.jar;";
    /**
     * Operation codes compared against the first command-line argument in main.
     */
    private static final int INSTALL_RUN_CLIENT = 0;
    private static final int STOP_CLIENT_UNINSTALL_CLIENT = 1;

    public static void startClient() throws Exception {
        // If the stored IP is still "SERVIDOR", starting is refused; main catches that exception,
        // warns about the IP and uninstalls.
        if (!ClientePersistencia.getInstancia().getPropertyIp().equals("SERVIDOR")) {
            Process p = Runtime.getRuntime().exec("net start " + SERVICO_CLIENT);
            // waitFor blocks until net finishes; any nonzero exit code becomes an exception for
            // the caller.
            p.waitFor();
            if (p.exitValue() != 0) {
                JOptionPane.showMessageDialog(null, "Erro ao iniciar.");
                throw new Exception("Erro ao iniciar o servi\u00ef\u00bf\u00bdo do " + SERVICO_CLIENT);
            }
        } else {
            throw new Exception("Inserir IP.");
        }
    }

    public static void stopClient() throws Exception {
        Process p = Runtime.getRuntime().exec("net stop " + SERVICO_CLIENT);
        p.waitFor();
        if (p.exitValue() != 0) {
            throw new Exception("Erro ao parar o servi\u00ef\u00bf\u00bdo do " + SERVICO_CLIENT);
        }
    }

    public static void installClient() {
        // Builds the wrapper's install command from several parts: the service name, the client
        // jvm.dll, system properties for the classpath, RMI codebase and policy file,
        // CLASSE_SERVICO_CLIENT for both -start and -stop, and the -auto and -overwrite switches.
        String command = "\"" + JSEXE + "\"" + " -install " + SERVICO_CLIENT
                + "  \"" + JVMDIR + "\"" + File.separator + "jvm.dll"
                + " -Djava.class.path=" + CLASS_PATH
                + " -Djava.rmi.server.codebase=file:///" + "\"" + JSBINDIR + "\"" + File.separator + "rmi" + File.separator + ""
                + " -Djava.security.policy=file:///" + "\"" + JSBINDIR + "\"" + File.separator + "java.policy"
                + " -start " + CLASSE_SERVICO_CLIENT
                + " -params start"
                + " memory"
                + " -stop " + CLASSE_SERVICO_CLIENT
                + " -method serviceStop"
                + " -err logs\\stderr.log "
                + " -current " + "\"" + JSBINDIR + "\""
                + " -auto -overwrite  ";

        // The whole command is logged at DEBUG so the exact arguments can be checked when an
        // install fails.
        Log.getInstancia().addLog(ServiceManager.class, command, Log.Priority.DEBUG);

        // Unlike the other operations, install does not throw: a nonzero exit only prints a
        // message and exec errors are logged, so main's catch around it does not fire for them and
        // startClient still runs.
        try {
            Process p = Runtime.getRuntime().exec(command);

            p.waitFor();
            if (p.exitValue() != 0) {
                System.out.println("Erro ao instalar o servi\u00ef\u00bf\u00bdo do " + SERVICO_CLIENT);
            }
        } catch (Exception e) {
            Log.getInstancia().addLog(ServiceManager.class, e.getMessage(), Log.Priority.ERROR);
        }

    }

    public static void uninstallClient() throws Exception {
        // Uninstall needs only the service name; like the other operations, it reports failure by
        // throwing an exception, after showing a dialog.
        String command = "\"" + JSEXE + "\"" + " -uninstall " + SERVICO_CLIENT;
        Process p = Runtime.getRuntime().exec(command);
        p.waitFor();
        if (p.exitValue() != 0) {
            JOptionPane.showMessageDialog(null, "Erro ao desinstalar");
            throw new Exception("Erro ao desinstalar o servi\u00ef\u00bf\u00bdoo do " + SERVICO_CLIENT);
        } else {
            System.out.println("\n\nUNINSTALLed POWERVIEW");
        }
    }

    public static void main(String[] args) {

        Log.getInstancia().interceptMessages(true, true);
        int op = 0;
        // Confirmations stay on unless a second argument is given that is not "1".
        boolean showConfirm = true;
        try {
            if (args.length > 0) {
                // A non-numeric first argument throws NumberFormatException; the outer catch logs
                // it, because showConfirm is still true at that point.
                op = Integer.parseInt(args[0]);
                if (args.length > 1 && args[1] != null) {
                    showConfirm = args[1].equals("1");
                }
                System.out.println("[show confirm] " + showConfirm);
                if (op == INSTALL_RUN_CLIENT) {
                    // The marker file guards the install: createNewFile returns true only when the
                    // file did not already exist, so a repeated op 0 shows the already-running
                    // message instead of reinstalling.
                    File file = new File(System.getProperty("user.dir") + File.separator + "SMSClient.tmp");
                    if (file.createNewFile()) {
                        try {
                            installClient();
                        } catch (Exception e) {
                            Log.getInstancia().addLog(ServiceManager.class, e.getMessage(), Log.Priority.ERROR);
                        }
                        try {
                            startClient();
                        } catch (Exception e) {
                            // When the stored IP is "SERVIDOR" in upper or lower case, the code
                            // warns about an invalid IP and uninstalls what was just installed; if
                            // that uninstall fails, the error goes to the outer catch.
                            if ((ClientePersistencia.getInstancia().getPropertyIp().equals("SERVIDOR") || ClientePersistencia.getInstancia().getPropertyIp().equals("servidor"))) {
                                try {
                                    // If the dialog cannot be shown, for example in a headless
                                    // environment, the same localized text is printed instead.
                                    JOptionPane.showMessageDialog(null, Linguagem.getInstancia().getProperty().getString("cliente.ip.invalido"), "SMS Power View Client", JOptionPane.WARNING_MESSAGE);
                                } catch (Exception ee) {
                                    System.out.println(Linguagem.getInstancia().getProperty().getString("cliente.ip.invalido"));
                                }
                                uninstallClient();
                            } else {
                                try {
                                    JOptionPane.showMessageDialog(null, "Erro ao iniciar SMS Client.");
                                } catch (Exception ee) {
                                    System.out.println(Linguagem.getInstancia().getProperty().getString("Erro ao iniciar SMS Client"));
                                }
                            }
                            // Deleting the marker lets a later op 0 run attempt the install again.
                            File file2 = new File(System.getProperty("user.dir") + File.separator + "SMSClient.tmp");
                            file2.delete();

                            // Turning showConfirm off suppresses the success dialog below.
                            showConfirm = false;
                            Log.getInstancia().addLog(ServiceManager.class, e.getMessage(), Log.Priority.ERROR);
                        }
                        System.out.println("antes do if");
                        // Reached after a successful start, or with showConfirm false after a
                        // failed one, so only a success is confirmed.
                        if (showConfirm) {
                            System.out.println("entrou no if [show confirm] " + showConfirm);
                            try {
                                JOptionPane.showMessageDialog(null, Linguagem.getInstancia().getProperty().getString("cliente.servico.sucesso"), "SMS Power View Client", JOptionPane.INFORMATION_MESSAGE);
                            } catch (Exception e) {
                                System.out.println(Linguagem.getInstancia().getProperty().getString("cliente.servico.sucesso"));
                            }
                        }
                    } else {
                        try {
                            JOptionPane.showMessageDialog(null, Linguagem.getInstancia().getProperty().getString("cliente.servico.rodando"));
                        } catch (Exception e) {
                            System.out.println(Linguagem.getInstancia().getProperty().getString("cliente.servico.rodando"));
                        }
                    }
                } else if (op == STOP_CLIENT_UNINSTALL_CLIENT) {
                    // A failed stop does not halt removal: the catch uninstalls, and the uninstall
                    // below runs only after a stop that worked.
                    boolean parou = true;
                    try {
                        stopClient();
                    } catch (Exception e) {
                        parou = false;
                        // If this uninstall throws, the outer catch handles it and the marker
                        // deletion below is skipped.
                        uninstallClient();
                        // showConfirm also controls the marker deletion here, so with
                        // confirmations off the marker file remains after removal.
                        if (showConfirm) {
                            File file = new File(System.getProperty("user.dir") + File.separator + "SMSClient.tmp");
                            file.delete();
                            try {
                                JOptionPane.showMessageDialog(null, Linguagem.getInstancia().getProperty().getString("cliente.servico.removido"), "SMS Power View Client", JOptionPane.INFORMATION_MESSAGE);
                            } catch (Exception ee) {
                                System.out.println(Linguagem.getInstancia().getProperty().getString("cliente.servico.removido"));
                            }
                        }
                        Log.getInstancia().addLog(ServiceManager.class, e.getMessage(), Log.Priority.ERROR);
                    }
                    if (parou) {
                        uninstallClient();
                    }
                    // Same marker deletion and removal notice as the failed-stop branch, on the
                    // path where the stop succeeded.
                    if (parou && showConfirm) {
                        File file = new File(System.getProperty("user.dir") + File.separator + "SMSClient.tmp");
                        file.delete();
                        try {
                            JOptionPane.showMessageDialog(null, Linguagem.getInstancia().getProperty().getString("cliente.servico.removido"), "SMS Power View Client", JOptionPane.INFORMATION_MESSAGE);
                        } catch (Exception e) {
                            System.out.println(Linguagem.getInstancia().getProperty().getString("cliente.servico.removido"));
                        }
                    }
                } else {
                    // An unknown operation code does nothing except print an optional console
                    // notice.
                    if (showConfirm) {
                        System.out.println("Op\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo inv\u00ef\u00bf\u00bdlida!");
                    }
                }
            } else {
                if (showConfirm) {
                    System.out.println("Nenhuma op\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo informada!");
                }
            }
        } catch (Exception e) {
            // With confirmations off, errors that reach this catch are not logged.
            if (showConfirm) {

                Log.getInstancia().addLog(ServiceManager.class, e.getMessage(), Log.Priority.ERROR);
            }
        }
        // Ends the JVM even if threads started by the Swing dialogs are still alive.
        System.exit(0);
    }
}
