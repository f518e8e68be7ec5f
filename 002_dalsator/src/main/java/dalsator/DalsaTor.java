package dalsator;

import com.toedter.calendar.JCalendar;
import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.TransferHandler;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.view.JasperViewer;

import org.apache.commons.lang.StringUtils;
import org.jasypt.exceptions.EncryptionOperationNotPossibleException;
import org.jasypt.util.text.BasicTextEncryptor;

/** 
 * Esta classe fornece um conjunto de métodos para manipular e interagir com um banco de dados MySQL ou SQL Server.
 * Ele permite conectar-se a um banco de dados, consultar e atualizar registros, inserir novos registros,
 * preencher tabelas e JLists com resultados de consultas SQL, gerenciar propriedades configuráveis e
 * realizar operações com campos de formulário.
 * 
 * Exemplos:
 * DalsaTor db = new DalsaTor();
 * db.setSrv_user("usuario");
 * db.setSrv_host("localhost");
 * db.setSrv_port(3306);
 * db.setSrv_password("senha");
 * db.setSrv_db("nome_do_banco");
 * db.setTabela("nome_da_tabela");
 * //caso for usado, deve ser definido antes de qualquer operação, e deve ser o mesmo para salvar e para consultar 
 * db.setCHAVE_SECRETA("senhasecreta")
 * 
 *  //consultas
 *  db.query("SELECT * FROM departamento");
 * 
 * //para salvar
    DalsaTor db = new DalsaTor(DB.SQLSERVER);
    db.setDados("departamento", "analise");
    db.setDados("design", "analise de sistemas");
    db.salvar();
      
    //para preencher a tabela
    DalsaTor db = new DalsaTor();
    db.preencherTabela(tabelaUi, "SELECT * from professores");
**/

public class DalsaTor {
    private String tabela;
    private String colunas[];
    private String fotografia;
    private BufferedImage img;

    public static enum DB {
        MYSQL, SQLSERVER
    }
    private Map<String, Object> dados = new HashMap<>();
    private String srv_user = "root";
    private String srv_host = "localhost";
    private int srv_port = 3306;
    private String srv_password = "";
    private String srv_db;
    private Properties props = new Properties();
    private String CHAVE_SECRETA = "1234567890";
    private static String SECRET_KEY = "1234567890";
    private DB db;
    private Connection conexao;

    public DalsaTor(DB dbi) {
        this.db = dbi;
        propriedades();
    }

    public DalsaTor() {
        this.db = DB.MYSQL;
        propriedades();
    }

    public void setCHAVE_SECRETA(String CHAVE_SECRETA) {
        this.CHAVE_SECRETA = CHAVE_SECRETA;
        SECRET_KEY = CHAVE_SECRETA;
    }

    public DB getDb() {
        return db;
    }

    public void setDb(DB db) {
        this.db = db;
    }

    public String getTabela() {
        return tabela;
    }

    public void setTabela(String tabela) {
        this.tabela = tabela;
    }

    public String[] getColunas() {
        return colunas;
    }

    public void setColunas(String[] colunas) {
        this.colunas = colunas;
    }

    public String getFotografia() {
        return fotografia;
    }

    public void setFotografia(String fotografia) {
        this.fotografia = fotografia;
    }

    public BufferedImage getImg() {
        return img;
    }

    public void setImg(BufferedImage img) {
        this.img = img;
    }

    public Object getDados(String dado) {
        return dados.get(dado);
    }

    public void setDados(String actributo, Object valor) {
        this.dados.put(actributo, valor);
    }

    /**
     * @return the srv_user
     */
    public String getSrv_user() {

        return srv_user;
    }

    /**
     * @param srv_user the srv_user to set
     */
    public void setSrv_user(String srv_user) {
        this.srv_user = srv_user;
    }

    public void setSrv_host(String srv_host) {
        this.srv_host = srv_host;
    }

    public void setSrv_port(int srv_port) {
        this.srv_port = srv_port;
    }

    public void setSrv_password(String srv_password) {
        this.srv_password = srv_password;
    }

    public void setSrv_db(String srv_db) {
        this.srv_db = srv_db;
    }

    public String PRIMARY_KEY() throws SQLException {
        PreparedStatement query;
        if (this.db == DB.MYSQL) {
            query = ligar().prepareStatement("SELECT COLUMN_NAME FROM information_schema.`COLUMNS` WHERE COLUMN_KEY='PRI' AND TABLE_schema = ? AND TABLE_NAME=?");
            query.setString(1, srv_db);
            query.setString(2, tabela);
        } else {
            query = ligar().prepareStatement("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS AS TC JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE AS KU ON TC.CONSTRAINT_TYPE = 'PRIMARY KEY' AND TC.CONSTRAINT_NAME = KU.CONSTRAINT_NAME AND KU.table_name=?");
            query.setString(1, tabela);
        }
        query.execute();
        try (query; ResultSet resultado = query.getResultSet()) {
            if (resultado.next()) {
                return resultado.getObject("COLUMN_NAME").toString();
            } else {
                return "0";
            }
        }
    }

    private void propriedades() {
        try (InputStream input = new FileInputStream("fasma_fasrh.config")) {
            props.load(input);
            props.setProperty("documentos", props.getProperty("documentos") != null ? props.getProperty("documentos") : new File(System.getProperty("user.home"), "Documentos").toString());
            props.setProperty("imagens", props.getProperty("imagens") != null ? props.getProperty("imagens") : new File(System.getProperty("user.home"), "Imagens").toString());
            props.setProperty("outros", props.getProperty("outros") != null ? props.getProperty("outros") : new File(System.getProperty("user.home"), "Downloads").toString());
            try (OutputStream output = new FileOutputStream("fasma_fasrh.config")) {
                props.store(output, "Configurações Internas do FasRh. A alteração desse documento pode resultar no mal funcionamento interno do software");
            }
        } catch (IOException e) {
            log("SAIR AQUI PROPRIEDADES : ----- " + e.getMessage());
        } catch (Exception ex) {
            log("T_SAIR AQUI PROPRIEDADES : ----- " + ex.getMessage());
        }
    }

    /**
     * Salva uma propriedade e seu valor correspondentes em um arquivo de
     * configuração.
     *
     * @param dado  A chave da propriedade a ser salva.
     * @param valor O valor da propriedade a ser salva.
     *
     * @return true se a propriedade foi salva com sucesso; false se ocorrer uma
     * exceção IOException.
     */
    public boolean salvarPropriedade(String dado, String valor) {
        props.setProperty(dado, valor);
        try (OutputStream output = new FileOutputStream("fasma_fasrh.config")) {
            props.store(output, "Configurações Internas do FasRh. A alteração desse documento pode resultar no mal funcionamento interno do software");
            return true;
        } catch (IOException ex) {
            log(ex.getMessage());
            return false;
        }
    }

    /**
     * Conecta-se ao banco de dados MySQL ou SQL Server usando as configurações de URL, usuário
     * e senha.
     * Retorna uma conexão com o banco de dados em caso de sucesso ou null em caso de erro.
     * A conexão é aberta na primeira chamada e reutilizada nas seguintes, enquanto não for fechada.
     *
     * @return uma conexão com o banco de dados se a conexão for bem-sucedida,
     * ou null se houver uma exceção SQL ou ClassNotFoundException.
     */
    public Connection ligar() {
        try {
            if (conexao != null && !conexao.isClosed()) {
                return conexao;
            }
            String url;
            if (this.db == DB.MYSQL) {
                url = "jdbc:mysql://" + srv_host + ":" + srv_port + "/" + srv_db;
                Class.forName("com.mysql.cj.jdbc.Driver");
            } else {
                url = "jdbc:sqlserver://" + srv_host + ":" + srv_port
                        + ";databaseName=" + srv_db + ";encrypt="
                        + decriptografar(props.getProperty("encrypt"));
                Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
            }
            conexao = DriverManager.getConnection(url, srv_user, srv_password);
            return conexao;
        } catch (SQLException ex) {
            System.out.println("deu erro a con");
            if (ex.getMessage().equals("Unknown database '" + srv_db + "'")) {
                System.out.println("base de dados nao criada #" + ex);
                JOptionPane.showMessageDialog(null, "SEM COMUNICAÇÃO COM O BANCO DE DADOS '" + srv_db + "'", "ERRO NA CONEXÃO DB\n", JOptionPane.ERROR_MESSAGE);
            } else {
                System.out.println("Erro na coneccao #" + ex);
                JOptionPane.showMessageDialog(null, "SEM COMUNICAÇÃO COM O SERVIDOR", "ERRO NA CONEXÃO\n", JOptionPane.ERROR_MESSAGE);
            }
            return null;
        } catch (ClassNotFoundException ex) {
            JOptionPane.showMessageDialog(null, ex.toString(), "Erro Conexão", JOptionPane.ERROR_MESSAGE, new ImageIcon(this.getClass().getResource("/resources/privados/icons/icons8_disconnected_48px.png")));
            return null;
        }
    }

    public static boolean escreverNoFicheiro(String filePath, String content) {
        StringBuilder texto = new StringBuilder();
        String linha;

        try {
            // Obtém um InputStream a partir do ficheiro, ou do arquivo de recurso enquanto o ficheiro não existir
            InputStream inputStream = new File(filePath).exists() ? new FileInputStream(filePath)
                    : Objects.requireNonNullElse(DalsaTor.class.getClassLoader().getResourceAsStream(filePath), InputStream.nullInputStream());

            // Lê o conteúdo atual do arquivo
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                while ((linha = reader.readLine()) != null) {
                    texto.append(linha).append("\n");
                }
            }

            // Escreve o novo conteúdo no arquivo
            FileWriter fileWriter = new FileWriter(filePath);
            try (BufferedWriter writer = new BufferedWriter(fileWriter)) {
                // Adiciona o conteúdo atual ao novo conteúdo
                writer.write(texto.toString());

                // Adiciona o novo conteúdo
                writer.write(content);
            }

            return true;
        } catch (IOException e) {
            System.out.println("Erro ao Gravar no ficheiro: " + e);
            return false;
        }
    }

    public String criptografar(String texto) {
        BasicTextEncryptor textEncryptor = new BasicTextEncryptor();
        textEncryptor.setPassword(CHAVE_SECRETA);
        return textEncryptor.encrypt(texto);
    }

    public static String cryptografar(String texto) {
        BasicTextEncryptor textEncryptor = new BasicTextEncryptor();
        textEncryptor.setPassword(SECRET_KEY);
        return textEncryptor.encrypt(texto);
    }

    /**
     * Decripta o texto criptografado usando a chave secreta definida.
     *
     * Este método recebe um texto criptografado como entrada e retorna o texto descriptografado
     * correspondente, utilizando a chave secreta definida na aplicação. A descriptografia é feita
     * usando a biblioteca `BasicTextEncryptor`.
     *
     * @param texto O texto criptografado a ser descriptografado.
     * @return O texto descriptografado, ou uma string vazia se a chave secreta não for compatível
     *         com a criptografia usada para criar o texto criptografado.
     */
    public String decriptografar(String texto) {
        try {
        BasicTextEncryptor textEncryptor = new BasicTextEncryptor();
        textEncryptor.setPassword(CHAVE_SECRETA);
        return textEncryptor.decrypt(texto);
        } catch (EncryptionOperationNotPossibleException ex){
            log(ex.toString());
            return "";
        }
    }

    /**
     * Registra uma mensagem de log em um arquivo com detalhes sobre o sistema.
     *
     * Este método recebe uma mensagem de log como entrada e grava essa mensagem em um arquivo de log.
     * O log inclui informações como data e hora, endereço IP, nome do host e a mensagem de erro fornecida.
     * Se ocorrer um erro ao abrir ou escrever no arquivo de log, a mensagem de erro será exibida no console.
     *
     * @param mensagem A mensagem a ser registrada no arquivo de log.
     */
    public void log(String mensagem) {
        FileWriter fileWriter = null;
        try {
            // Obtém o endereço IP do computador
            InetAddress inetAddress = InetAddress.getLocalHost();
            String ipAddress = inetAddress.getHostAddress();

            // Obtém o nome do host do computador
            String hostname = inetAddress.getHostName();

            // Obtém a data e hora atual
            LocalDateTime agora = LocalDateTime.now();
            String dataFormatada = agora.format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"));

            // Define o nome do arquivo de log
            String nomeDoArquivo = "fasma_fasrh.log";

            // Abre o arquivo em modo append
            fileWriter = new FileWriter(nomeDoArquivo, true);

            // Grava a mensagem de erro no arquivo
            try (BufferedWriter bufferedWriter = new BufferedWriter(fileWriter)) {
                bufferedWriter.write("\n\n" + criptografar(dataFormatada + " | " + ipAddress + " | " + hostname) + "\n" + criptografar(mensagem));
                bufferedWriter.newLine(); // Adiciona uma nova linha para separar os blocos de texto
            }

        } catch (IOException ex) {
            System.out.println("Erro ao Gravar log: " + ex);
        } finally {
            try {
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException ex) {
                System.out.println("erro do Log: " + ex);
            }
        }
    }

    public static void logs(String mensagem) {
        try {
            // Obtém o endereço IP do computador
            InetAddress inetAddress = InetAddress.getLocalHost();
            String ipAddress = inetAddress.getHostAddress();

            // Obtém o nome do host do computador
            String hostname = inetAddress.getHostName();

            // Obtém a data e hora atual
            LocalDateTime agora = LocalDateTime.now();
            String dataFormatada = agora.format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"));

            // Define o nome do arquivo de log
            String nomeDoArquivo = "fasma_fasrh.log";

            escreverNoFicheiro(nomeDoArquivo, "\n\n-------" + cryptografar(dataFormatada + " | " + ipAddress + " | " + hostname) + "-----\n" + cryptografar(mensagem));
        } catch (UnknownHostException ex) {
            System.out.println(ex);
        }
    }

    /**
     * Formata um valor monetário como uma string com a máscara de acordo com os pardroes referentes ao angola.
     *
     * Este método recebe um valor monetário como entrada, seja em formato de string ou double,
     * e retorna o valor formatador com a mascara da moeda.
     * 
     * 
     * @param valor O valor monetário a ser formatado.
     * @return O valor formatado com a máscara da moeda.
     */
    public String mascaraMoeda(String valor) {
        DecimalFormat formatter = new DecimalFormat("#,###.00 AOA");
        formatter.setMaximumFractionDigits(2);
        try {
            double dinheiro = Double.parseDouble(valor);
            if (dinheiro > 0) {
                if (dinheiro < 1) {
                    return "0" + formatter.format(dinheiro);
                } else {
                    return formatter.format(dinheiro);
                }
            } else {
                return "0,00";
            }
        } catch (IllegalArgumentException ex) {
            log(ex.toString());
            return "0,00";
        }
    }

    /**
     * Formata um valor monetário como uma string com a máscara de acordo com as normas referentes ao Angola.
     *
     * Este método recebe um valor monetário como entrada, seja em formato de string ou double,
     * e retorna o valor formatado com a máscara da moeda.
     * 
     * 
     * @param valor O valor monetário a ser formatado.
     * @return O valor formatado com a máscara da moeda.
     */
    public String mascaraMoeda(double valor) {
        DecimalFormat formatter = new DecimalFormat("#,###.00 AOA");
        formatter.setMaximumFractionDigits(2);
        try {
            if (valor > 0) {
                if (valor < 1) {
                    return "0" + formatter.format(valor);
                } else {
                    return formatter.format(valor);
                }
            } else {
                return "0,00";
            }
        } catch (IllegalArgumentException ex) {
            log(ex.toString());
            return "0,00";
        }
    }

    /**
     * Converte uma representação em formato String de um valor numérico em um número do tipo Double. Este método remove todos
     * os caracteres não numéricos, exceto a vírgula decimal, e substitui a vírgula por um ponto antes de converter o valor em um Double.
     *
     * Este método pode ser útil para processar entradas de texto que representam números em formatos variados, como com separadores decimais locais.
     * 
     *
     * @param val A representação em formato String do valor numérico a ser convertido.
     * @return O valor numérico representado pela String de entrada, convertido em um número do tipo Double.
     */
    public double StringParaDouble(String val) {
        if (val.isEmpty()) {
            val = "0";
        }
        String novo = "";
        String regd = "\\d";
        for (int i = 0; i < val.length(); i++) {
            String verif = "" + val.charAt(i);

            if (verif.matches(regd)) {
                novo += val.charAt(i);
            } else if (verif.equals(",")) {
                novo += ".";
            }
        }
        return Double.parseDouble(novo);
    }

    /**
     * Mostra temporariamente um texto em um JLabel e esconde após o tempo especificado..
     *
     * Este método aceita um JLabel, um texto a ser exibido e uma duração em segundos para determinar
     * quanto tempo o texto será exibido antes de ser ocultado.
     * 
     * @param label O JLabel onde o texto será exibido.
     * @param texto O texto a ser exibido.
     * @param segundos A duração em segundos para exibir o texto.
     */
    public void mostrarEsconderTexto(JLabel label, String texto, int segundos) {
        label.setOpaque(true);
        label.setText(texto);
        Timer timer = new Timer(1000 * segundos, e -> {
            label.setText("");
            label.setOpaque(false);
        });
        timer.setRepeats(false);
        timer.start();
    }

    /**
     * Mostra temporariamente um texto em um JLabel e esconde após o tempo especificado.
     * 
     *
     * Este método aceita um JLabel, um texto a ser exibido, uma duração em segundos para determinar
     * quanto tempo o texto será exibido antes de ser ocultado e um tipo de estilo (cor de fundo) para
     * o JLabel com base no tipo de evento especificado.
     * 
     * os possíveis tipos de estilo são:
     * 'e' - Estilo de erro (cor de fundo vermelha).
     *  's' - Estilo de sucesso (cor de fundo verde).
     *  'w' - Estilo de aviso (cor de fundo amarela).
     *  qualquer coisa diferente => mostrar normalmente
     * 
     * @param label O JLabel onde o texto será exibido.
     * @param texto O texto a ser exibido.
     * @param segundos A duração em segundos para exibir o texto.
     * @param tipo O tipo de estilo a ser aplicado ao JLabel durante a exibição do texto.
     */
    public void mostrarEsconderTexto(JLabel label, String texto, int segundos, char tipo) {
        label.setOpaque(true);
        label.setVisible(true);
        label.setForeground(Color.BLACK);
        switch (tipo) {
            case 'e':
                label.setBackground(Color.RED);
                break;
            case 's':
                label.setBackground(Color.GREEN);
                break;
            case 'w':
                label.setBackground(Color.YELLOW);
                break;
            default:
                label.setBackground(Color.WHITE);
                label.setForeground(Color.BLACK);
                break;
        }
        label.setText(texto);
        Timer timer = new Timer(1000 * segundos, e -> {
            label.setText("");
            label.setOpaque(false);
            label.setVisible(false);
        });
        timer.setRepeats(false);
        timer.start();
    }

    /**
     * Valida a entrada de um campo de texto e mostra uma mensagem de erro se for inválida.
     *
     * Este método aceita um campo de texto, um valor padrão, um JLabel para exibir mensagens, uma mensagem de erro e um tempo opcional
     * para a exibição da mensagem de erro. Ele verifica se o campo de texto não está vazio e não contém o valor padrão especificado.
     * Se a validação falhar, a mensagem de erro será exibida no JLabel fornecido,
     * e a borda do campo de texto será destacada em vermelho por 15 segundos ou pelo tempo especificado.
     * ---
     * @param campo O campo de texto a ser validado.
     * @param padrao O valor padrão proibido para o campo de texto.
     * @param msgLabel O JLabel para exibir a mensagem de erro.
     * @param mensagemErro A mensagem de erro a ser exibida.
     * @param tempo O tempo opcional para a exibição da mensagem de erro.
     *
     * @return true se a entrada for válida, caso contrário, false.
     */
    public boolean validarEntrada(JTextField campo, String padrao, JLabel msgLabel, String mensagemErro, int tempo) {
        if (tempo == 0) {
            tempo = 15;
        }
        if (!campo.getText().equals("") && !campo.getText().equals(padrao) && (padrao == null || campo.getText() != null)) {
            return true;
        } else {
            mostrarEsconderTexto(msgLabel, mensagemErro, tempo);
            campo.requestFocus();
            campo.setBorder(BorderFactory.createLineBorder(Color.RED));
            return false;
        }
    }

    /**
     * Valida o texto de um JButton e mostra uma mensagem de erro se for inválido.
     *
     * Este método aceita um JButton, um valor padrão, um JLabel para exibir mensagens, uma mensagem de erro e um tempo opcional
     * para a exibição da mensagem de erro. Ele verifica se o texto do JButton é igual ao valor padrão especificado.
     * Se a validação falhar, a mensagem de erro será exibida no JLabel fornecido,
     * e a borda do JButton será destacada em vermelho por 15 segundos ou pelo tempo especificado.
     * 
     *
     * @param campo O JButton a ser validado.
     * @param padrao O valor esperado para o texto do JButton.
     * @param msgLabel O JLabel para exibir a mensagem de erro.
     * @param mensagemErro A mensagem de erro a ser exibida.
     * @param tempo O tempo opcional para a exibição da mensagem de erro.
     *
     * @return true se a entrada for válida, caso contrário, false.
     */
    public boolean validarEntrada(JButton campo, String padrao, JLabel msgLabel, String mensagemErro, int tempo) {
        if (tempo == 0) {
            tempo = 15;
        }
        if (campo.getText().equals(padrao) && (padrao == null || campo.getText() != null)) {
            return true;
        } else {
            mostrarEsconderTexto(msgLabel, mensagemErro, tempo);
            campo.requestFocus();
            campo.setBorder(BorderFactory.createLineBorder(Color.RED));
            return false;
        }
    }

    /**
     * Valida a seleção de um JComboBox e mostra uma mensagem de erro se for inválida.
     * 
     * Este método aceita um JComboBox, um JLabel para exibir mensagens, uma mensagem de erro e um tempo opcional
     * para a exibição da mensagem de erro. Ele verifica se está selecionado um item diferente do primeiro.
     * Se a validação falhar, a mensagem de erro será exibida no JLabel fornecido,
     * e a borda do JComboBox será destacada em vermelho por 15 segundos ou pelo tempo especificado
     *
     * @param campo O JComboBox a ser validado.
     * @param msgLabel O JLabel para exibir a mensagem de erro.
     * @param mensagemErro A mensagem de erro a ser exibida.
     * @param tempo O tempo opcional para a exibição da mensagem de erro.
     *
     * @return true se a entrada for válida, caso contrário, false.
     */
    public boolean validarEntrada(JComboBox campo, JLabel msgLabel, String mensagemErro, int tempo) {
        if (tempo == 0) {
            tempo = 15;
        }
        if (campo.getSelectedIndex() < 1) {
            mostrarEsconderTexto(msgLabel, mensagemErro, tempo);
            campo.requestFocus();
            campo.setBorder(BorderFactory.createLineBorder(Color.RED));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Valida a entrada de um JComboBox e mostra uma mensagem de erro se a entrada for inválida.
     *
     * Este método aceita um JComboBox, um valor padrão, um JLabel para exibir mensagens, uma mensagem de erro e um tempo opcional
     * para a exibição da mensagem de erro. Ele verifica se o item selecionado no JComboBox não é igual ao valor padrão especificado.
     * Se a validação falhar, a mensagem de erro será exibida no JLabel fornecido,
     * e a borda do JComboBox será destacada em vermelho por 15 segundos ou pelo tempo especificado.
     *
     * @param campo O JComboBox a ser validado.
     * @param padrao O valor padrão proibido para o JComboBox.
     * @param msgLabel O JLabel para exibir a mensagem de erro.
     * @param mensagemErro A mensagem de erro a ser exibida.
     * @param tempo O tempo opcional para a exibição da mensagem de erro.
     *
     * @return true se a entrada for válida, caso contrário, false.
     */
    public boolean validarEntrada(JComboBox campo, String padrao, JLabel msgLabel, String mensagemErro, int tempo) {
        if (tempo == 0) {
            tempo = 15;
        }
        if (!campo.getSelectedItem().equals(padrao) && (padrao == null || campo.getSelectedItem() != null)) {
            return true;
        } else {
            mostrarEsconderTexto(msgLabel, mensagemErro, tempo);
            campo.requestFocus();
            campo.setBorder(BorderFactory.createLineBorder(Color.RED));
            return false;
        }
    }

    public final void pegarColunas(String sql) throws SQLException {
        if (sql != null) {
            PreparedStatement query = ligar().prepareStatement(sql);
            query.execute();
            ResultSet resultado = query.getResultSet();
            ResultSetMetaData rsmd = resultado.getMetaData();
            this.colunas = new String[rsmd.getColumnCount()];
            for (int i = 0; i <= rsmd.getColumnCount() - 1; i++) {

                colunas[i] = rsmd.getColumnName(i + 1);
            }
            query.close();
        }
    }

    public final void pegarColunas() throws SQLException {
        if (tabela != null) {
            PreparedStatement query = ligar().prepareStatement("select * from " + tabela);
            query.execute();
            ResultSet resultado = query.getResultSet();
            ResultSetMetaData rsmd = resultado.getMetaData();
            this.colunas = new String[rsmd.getColumnCount()];
            for (int i = 0; i <= rsmd.getColumnCount() - 1; i++) {

                colunas[i] = rsmd.getColumnName(i + 1);
            }
            query.close();
        }
    }

    public final boolean colunaExiste(String coluna) throws SQLException {
        if (tabela != null) {
            DatabaseMetaData dbmd = ligar().getMetaData();
            try (ResultSet rs = dbmd.getColumns(null, null, tabela, coluna)) {
                return rs.next();
            }
        } else {
            return false;
        }
    }

    /**
     * Executa uma consulta SQL com uma condição baseada em um campo e seu valor,
     * e atualiza o objeto interno que contém os dados retornados.
     *
     * Este método aceita uma condição de where e seu valor para construir e executar uma consulta SQL.
     * Ele preenche o objeto interno com os dados retornados da consulta.
     *
     * @param onde A condição de where para a consulta SQL.
     * @param valor O valor usado na condição de where.
     *
     * @return true se a consulta for executada com sucesso, caso contrário, false.
     */
    public boolean query(String onde, String valor) throws SQLException {
        String sql = "SELECT * FROM " + tabela + " WHERE " + onde + "=? ORDER BY " + PRIMARY_KEY();
        PreparedStatement query = ligar().prepareStatement(sql);
        query.setString(1, valor);
        if (query.execute()) {
            ResultSet resultado = query.getResultSet();
            if (resultado.next()) {
                pegarColunas();
                for (String coluna : this.colunas) {
                    dados.put(coluna, resultado.getObject(coluna));
                }
            }
            query.close();
            return true;
        } else {
            query.close();
            return false;
        }
    }

    /**
     * Executa uma consulta SQL personalizada e atualiza o objeto interno que contém os dados retornados.
     *
     * Este método aceita uma consulta SQL personalizada como parâmetro e executa essa consulta.
     * Ele preenche o objeto interno com os dados retornados da consulta.
     *
     * @param sql A consulta SQL personalizada a ser executada.
     *
     * @return true se a consulta for executada com sucesso, caso contrário, false.
     */
    public boolean query(String sql) throws SQLException {
        PreparedStatement query = ligar().prepareStatement(sql);
        if (query.execute()) {
            ResultSet resultado = query.getResultSet();
            if (resultado.next()) {
                pegarColunas(sql);
                for (String coluna : this.colunas) {
                    dados.put(coluna, resultado.getObject(coluna));
                }
            }
            query.close();
            return true;
        } else {
            query.close();
            return false;
        }
    }

    /**
     * Executa uma consulta SQL e retorna o valor de um campo específico dos resultados da consulta.
     *
     * Este método aceita uma consulta SQL e um nome de campo como parâmetros.
     * Ele executa a consulta e retorna o valor do campo especificado dos resultados da consulta.
     * Se não houver resultados na consulta, o método retorna 0.
     *
     * @param sql A consulta SQL a ser executada.
     * @param dado O nome do campo cujo valor será retornado.
     *
     * @return O valor do campo especificado dos resultados da consulta. Retorna 0 se não houver resultados.
     */
    public Object consultar(String sql, String dado) throws SQLException {
        PreparedStatement query = ligar().prepareStatement(sql);
        query.execute();
        try (query; ResultSet resultado = query.getResultSet()) {
            if (resultado.next()) {
                return resultado.getObject(dado);
            } else {
                return 0;
            }
        }
    }

    /**
     * Executa uma consulta SQL e retorna o valor do campo especificado dos resultados da consulta em uma determinada conexão.
     *
     * Este método aceita uma conexão de banco de dados, uma consulta SQL e um campo como parâmetros.
     * Ele executa a consulta e retorna o valor do campo especificado dos resultados da consulta.
     * Se não houver resultados na consulta, o método retorna 0.
     *
     * @param conn A conexão de banco de dados na qual a consulta será executada.
     * @param sql A consulta SQL a ser executada.
     * @param dado O campo cujo valor será retornado.
     *
     * @return O valor do campo especificado dos resultados da consulta. Retorna 0 se não houver resultados.
     */
    public Object consultar(Connection conn, String sql, String dado) throws SQLException {
        PreparedStatement query = conn.prepareStatement(sql);
        query.execute();
        try (query; ResultSet resultado = query.getResultSet()) {
            if (resultado.next()) {
                return resultado.getObject(dado);
            } else {
                return 0;
            }
        }
    }

    /**
     * Executa uma consulta SQL e retorna um array de objetos com os valores correspondentes aos campos
     * especificados dos resultados da consulta.
     * Esse metódo deve ser usado quando se espera ter apenas um resultado, por exemplo com clausulas como COUNT(*).
     *
     * Este método aceita uma consulta SQL e um array de campos como parâmetros.
     * Ele executa a consulta e retorna um array de objetos que contém os valores correspondentes
     * aos campos especificados dos resultados da consulta.
     *
     * @param sql A consulta SQL a ser executada.
     * @param dado Um array de campos para os quais os valores serão retornados.
     *
     * @return Um array de objetos com os valores correspondentes aos campos especificados dos resultados da consulta.
     */
    public Object[] consultar(String sql, String[] dado) throws SQLException {
        PreparedStatement query = ligar().prepareStatement(sql);
        query.execute();
        ResultSet resultado = query.getResultSet();
        resultado.next();
        Object[] result = new Object[dado.length];
        for (int i = 0; i < dado.length; i++) {
            result[i] = resultado.getObject(dado[i]);
        }
        query.close();
        return result;
    }

    /**
     * Consulta e armazena os dados do último registro na tabela.
     * Recupera o registro com a maior chave primária da tabela e preenche o mapa de dados com os valores
     * do registro nas colunas da tabela.
     * A consulta usada para recuperar o último registro depende do tipo de banco de dados em uso (MySQL ou SQLServer).
     * Se ocorrer um erro durante a consulta ao banco de dados, uma exceção SQLException é lançada.
     * Após obter o resultado da consulta, o método itera sobre as colunas e armazena seus valores no mapa de dados.
     */
    public final void buscarUltimo() throws SQLException {
        pegarColunas();
        String sql;
        if(this.db == DB.MYSQL){
        sql = "SELECT * FROM " + tabela + " ORDER BY " + PRIMARY_KEY() + " DESC LIMIT 1";
        }else{
        sql = "SELECT TOP 1 * FROM " + tabela + " ORDER BY " + PRIMARY_KEY() + " DESC";
        }
        PreparedStatement query = ligar().prepareStatement(sql);
        query.execute();
        ResultSet resultado = query.getResultSet();
        resultado.next();
        for (String coluna : this.colunas) {
            dados.put(coluna, resultado.getObject(coluna) == null && !"logotipo".equals(coluna) ? "" : resultado.getObject(coluna));
        }
        query.close();

    }

    /**
     * Insere os dados no banco de dados e atualiza o mapa de dados com os últimos dados inseridos.
     * Este método prepara uma instrução SQL INSERT para inserir os dados presentes no mapa de dados na tabela especificada.
     * Ele filtra os valores nulos, vazios ou chaves nulas do mapa de dados para evitar inserir valores inválidos no banco de dados.
     * O método também adiciona automaticamente o valor da propriedade "empresa" se houver uma coluna "empresa" na tabela.
     * Depois de inserir os dados, o método chama buscarUltimo() para atualizar o mapa de dados com os últimos valores inseridos.
     * Se ocorrer um erro durante a inserção de dados no banco de dados, uma exceção SQLException é lançada.
     *
     * @return true após a inserção e a atualização dos dados.
     *
     */
    public boolean salvar() throws SQLException {
        String parametros = "";
        String valores = "";
        if (colunaExiste("empresa")) {
            dados.put("empresa", decriptografar(props.getProperty("empresaid")));
        }
        for (Map.Entry<String, Object> entry : dados.entrySet()) {
            if (entry.getValue() != null && !entry.getValue().equals("") && entry.getKey() != null) {
                parametros += entry.getKey() + ",";
                valores += "?,";
            }
        }
        parametros = parametros.replaceFirst(".$", "");
        valores = valores.replaceFirst(".$", "");
        String sql = "INSERT INTO " + tabela + " ( " + parametros + " ) VALUES (" + valores + ")";
        PreparedStatement query = ligar().prepareStatement(sql);
        int x = 1;
        for (Map.Entry<String, Object> entry : dados.entrySet()) {
            if (entry.getValue() != null && !entry.getValue().equals("") && entry.getKey() != null) {
                query.setObject(x, entry.getValue());
                x++;
            }
        }
        query.execute();
        query.close();
        buscarUltimo();
        return true;
    }

    /**
     * Exclui os registros da tabela com base no valor fornecido.
     *
     * Este método prepara uma instrução SQL DELETE para excluir registros da tabela com base em uma condição.
     * A condição é especificada pelo nome da coluna (onde) e pelo valor correspondente a ser correspondido (valor).
     * O método cria uma conexão com o banco de dados, prepara a instrução SQL com a condição fornecida, executa a exclusão
     * e fecha a instrução preparada.
     * Se ocorrer um erro durante a exclusão, uma exceção SQLException é lançada.
     *
     * @param onde O nome da coluna onde a condição de exclusão será aplicada.
     * @param valor O valor a ser correspondido na condição de exclusão.
     *
     * @return true após a exclusão.
     *
     */
    public boolean delete(String onde, Object valor) throws SQLException {
        String sql = "delete from " + tabela + " WHERE " + onde + "=?";
        PreparedStatement query = ligar().prepareStatement(sql);
        query.setString(1, String.valueOf(valor));
        query.execute();
        query.close();
        return true;
    }

    /**
     * Exclui o registro da tabela com base na sua chave primária.
     *
     * Este método prepara uma instrução SQL DELETE para excluir o registro cuja chave primária é igual ao valor
     * guardado no mapa de dados. O método cria uma conexão com o banco de dados, prepara a instrução SQL e executa
     * a exclusão. Após a exclusão, a instrução preparada é fechada.
     * Se ocorrer um erro durante a exclusão, uma exceção SQLException é lançada.
     *
     * @return true após a exclusão.
     *
     */
    public boolean delete() throws SQLException {
        String sql = "delete from " + tabela + " WHERE " + PRIMARY_KEY() + "=?";
        PreparedStatement query = ligar().prepareStatement(sql);
        query.setString(1, String.valueOf(dados.get(PRIMARY_KEY())));
        query.execute();
        query.close();
        return true;
    }

    /**
     * Executa uma instrução SQL que pode conter inserções, atualizações ou outras operações no banco de dados.
     *
     * Este método prepara uma instrução SQL com a consulta fornecida e executa a atualização.
     * Após a execução, a instrução preparada é fechada.
     * É importante garantir que a consulta SQL seja segura e evite problemas de injeção de SQL.
     * Se ocorrer um erro durante a execução da consulta SQL, uma exceção SQLException é lançada.
     *
     * @param sql A consulta SQL a ser executada.
     * @param conecta A conexão com o banco de dados na qual a consulta será executada.
     *
     * @return true após a execução.
     *
     */
    public boolean query(String sql, Connection conecta) throws SQLException {
        PreparedStatement query = conecta.prepareStatement(sql);
        query.executeUpdate();
        query.close();
        return true;
    }

    /**
     * Atualiza um campo específico em uma linha filtrada pela chave primária da tabela.
     *
     * Este método recebe o nome da coluna (campo) que deve ser atualizado e o novo valor que deve ser definido.
     * Ele constrói uma instrução SQL UPDATE para filtrar a linha com base na chave primária (valor guardado no mapa de dados)
     * e atualizar o campo especificado com o novo valor. Se a coluna ou o valor forem nulos, nada é feito.
     *
     * @param column O nome da coluna a ser atualizada.
     * @param valor O novo valor a ser definido no campo especificado.
     * @return true.
     * Em caso de erros SQL, uma exceção SQLException será lançada.
     */
    public boolean actualizar(String column, Object valor) throws SQLException {
        if (column == null || valor == null) {
            return true;
        }
        String sql = "UPDATE " + tabela + " SET " + column + "=? WHERE " + PRIMARY_KEY() + " =?";
        PreparedStatement query = ligar().prepareStatement(sql);
        query.setObject(1, valor);
        query.setObject(2, dados.get(PRIMARY_KEY()));
        query.execute();
        query.close();
        dados.put(column, valor);
        return true;
    }

    /**
     * Atualiza os campos de uma linha com base na chave primária da tabela.
     *
     * Este método atualiza os campos de uma linha com base na chave primária da tabela. Ele constrói uma instrução SQL UPDATE
     * para definir os valores dos campos com os novos valores fornecidos no objeto "dados".
     *
     * @return true após a execução da atualização.
     * @throws SQLException Em caso de erros SQL, uma exceção SQLException será lançada.
     */
    public boolean actualizar() throws SQLException {
        String parametros = "";
        for (String coluna : dados.keySet()) {
            parametros += coluna + "=?,";
        }
        parametros = parametros.replaceFirst(".$", "");
        String sql = "UPDATE " + tabela + " SET " + parametros + " WHERE " + PRIMARY_KEY() + " =?";
        PreparedStatement query = ligar().prepareStatement(sql);
        int x = 1;
        for (Object valor : dados.values()) {
            query.setObject(x, valor);
            x++;
        }
        query.setObject(x, dados.get(PRIMARY_KEY()));
        query.execute();
        query.close();
        return true;
    }

    /**
     * Atualiza os campos das linhas filtradas por uma cláusula WHERE.
     *
     * Este método constrói uma instrução SQL UPDATE para definir os valores dos campos com os valores fornecidos
     * no objeto "dados", exceto a coluna usada na cláusula WHERE.
     *
     * @param onde O nome da coluna usada na cláusula WHERE.
     * @param valor O valor a ser usado para filtrar as linhas.
     *
     * @return true após a execução da atualização.
     *
     * @throws SQLException Em caso de erros SQL, uma exceção SQLException será lançada.
     */
    public boolean actualizarOnde(String onde, Object valor) throws SQLException {
        String parametros = "";
        for (String coluna : dados.keySet()) {
            if (!Objects.equals(coluna, onde)) {
                parametros += coluna + "=?,";
            }
        }
        parametros = parametros.replaceFirst(".$", "");
        String sql = "UPDATE " + tabela + " SET " + parametros + " WHERE " + onde + "=?";
        PreparedStatement query = ligar().prepareStatement(sql);
        int x = 1;
        for (Map.Entry<String, Object> entry : dados.entrySet()) {
            if (!Objects.equals(entry.getKey(), onde)) {
                query.setObject(x, entry.getValue());
                x++;
            }
        }
        query.setString(x, String.valueOf(valor));
        query.execute();
        query.close();
        return true;
    }

    /**
     * Esse deve usado para pegar dados de um ficheiro. Ele é perfeito para fazer um "dicionario", para facilitar as trocas de dados 
     * Lê o conteúdo de um arquivo de recurso especificado pelo caminho e divide os dados em um array usando um padrão opcional.
     *
     * Este método lê o conteúdo de um arquivo especificado pelo caminho (path) e divide os dados em um array usando um padrão (pattern).
     * Se o padrão não for fornecido, o padrão padrão é ponto e vírgula (";").
     *
     * @param path O caminho do arquivo a ser lido.
     * @param pattern O padrão usado para dividir os dados (opcional).
     *
     * @return Um array com os dados divididos.
     *
     * @throws IOException Quando ocorre um erro de I/O durante a leitura do arquivo.
     */
    public final String[] lerFicheiro(String path, String pattern) throws IOException {
        if (pattern == null) {
            pattern = ";";
        }
        InputStream in = getClass().getResourceAsStream(path);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String conteudo = reader.readLine();
        while (reader.ready()) {
            conteudo += "\n" + reader.readLine();
        }
        reader.close();

        return conteudo.split(pattern);
    }

    public void limparTabela(JTable tabelaUi) {
        DefaultTableModel table = (DefaultTableModel) tabelaUi.getModel();
        table.setRowCount(0);
    }

    public void removerLinhasSelecionadas(JTable tabela) {
        DefaultTableModel model = (DefaultTableModel) tabela.getModel();
        int[] linhasSelecionadas = tabela.getSelectedRows();

        // Itere de trás para frente ao remover as linhas selecionadas para evitar deslocamentos de índice.
        for (int i = linhasSelecionadas.length - 1; i >= 0; i--) {
            model.removeRow(linhasSelecionadas[i]);
        }
    }

    public void preencherTabelaFomatada(JTable tabelaUi, String sql) throws SQLException {
        PreparedStatement query = ligar().prepareStatement(sql);
        query.execute();
        ResultSet resultado = query.getResultSet();
        ResultSetMetaData rsmd = resultado.getMetaData();
        this.colunas = new String[rsmd.getColumnCount()];
        DefaultTableModel modelo = (DefaultTableModel) tabelaUi.getModel();
        limparTabela(tabelaUi);
        Object[] valores = new Object[modelo.getColumnCount()];

        while (resultado.next()) {
            for (int i = 0; i < colunas.length; i++) {
                colunas[i] = rsmd.getColumnName(i + 1);
                if (resultado.getObject(colunas[i]) instanceof Double) {
                    valores[i] = resultado.getDouble(colunas[i]) == 0 ? "0,00" : mascaraMoeda(resultado.getString(colunas[i]));
                } else {
                    valores[i] = resultado.getObject(colunas[i]);
                }
            }
            modelo.addRow(valores);
        }
        query.close();
    }

    /**
     * Preenche um JTable com os resultados de uma consulta SQL.
     *
     * Este método preenche um JTable com os resultados de uma consulta SQL. Ele executa a consulta SQL, recupera os dados
     * e os adiciona ao modelo de dados da tabela.
     *
     * @param tabelaUi O JTable a ser preenchido com os resultados da consulta.
     * @param sql A instrução SQL usada para recuperar os dados.
     *
     * @throws SQLException Em caso de erros SQL, uma exceção SQLException será lançada.
     */
    public void preencherTabela(JTable tabelaUi, String sql) throws SQLException {
        PreparedStatement query = ligar().prepareStatement(sql);
        query.execute();
        ResultSet resultado = query.getResultSet();
        ResultSetMetaData rsmd = resultado.getMetaData();
        this.colunas = new String[rsmd.getColumnCount()];
        DefaultTableModel modelo = (DefaultTableModel) tabelaUi.getModel();
        limparTabela(tabelaUi);
        Object[] valores = new Object[modelo.getColumnCount()];

        while (resultado.next()) {
            for (int i = 0; i < colunas.length; i++) {
                colunas[i] = rsmd.getColumnName(i + 1);
                valores[i] = resultado.getObject(colunas[i]);
            }
            modelo.addRow(valores);
        }
        query.close();
    }

    /**
     * Preenche um JList com os resultados de uma consulta SQL.
     *
     * @param lista O JList a ser preenchido com os resultados da consulta.
     * @param sql A instrução SQL usada para recuperar os dados.
     *
     * @throws SQLException Em caso de erros SQL, uma exceção SQLException será lançada.
     */
    public void preencherJList(JList lista, String sql) throws SQLException {
        try (PreparedStatement query = ligar().prepareStatement(sql);) {
            query.execute();
            try (ResultSet resultado = query.getResultSet();) {
                ResultSetMetaData rsmd = resultado.getMetaData();
                this.colunas = new String[rsmd.getColumnCount()];
                DefaultListModel<String> novoModelo = new DefaultListModel<>();
                lista.setModel(novoModelo);
                while (resultado.next()) {
                    novoModelo.addElement(resultado.getString(1));
                }
            }
        }
    }

    /**
     * Preenche um JComboBox com os resultados de uma consulta SQL, onde o campo e usado para preencher os itens do JComboBox.
     *
     * @param comboBox O JComboBox a ser preenchido com os resultados da consulta.
     * @param consulta A instrução SQL usada para recuperar os dados.
     * @param valor O campo a ser preenchido no JComboBox
     *
     * @throws SQLException Em caso de erros SQL, uma exceção SQLException será lançada.
     */
    public void preencherComboBox(JComboBox comboBox, String consulta, String valor) throws SQLException {
        comboBox.removeAllItems();
        PreparedStatement query = ligar().prepareStatement(consulta);
        query.execute();
        try (ResultSet resultado = query.getResultSet();) {
            comboBox.addItem("Seleccionar");
            while (resultado.next()) {
                comboBox.addItem(resultado.getString(valor));
            }
        }
        query.close();
    }

    /**
     * Preenche um JComboBox com os resultados de uma consulta SQL, onde o campo e usado para preencher os itens do JComboBox.
     *
     * @param comboBox O JComboBox a ser preenchido com os resultados da consulta.
     * @param valor O campo a ser preenchido no JComboBox
     *
     * @throws SQLException Em caso de erros SQL, uma exceção SQLException será lançada.
     */
    public void preencherComboBox(JComboBox comboBox, String valor) throws SQLException {
        comboBox.removeAllItems();
        PreparedStatement query = ligar().prepareStatement("SELECT " + valor + " FROM " + tabela);
        query.execute();
        try (ResultSet resultado = query.getResultSet();) {
            comboBox.addItem("");
            while (resultado.next()) {
                comboBox.addItem(resultado.getString(valor));
            }
        }
        query.close();
    }

    /**
     * Incrementa os itens de um JComboBox com os resultados de uma consulta SQL.
     *
     * @param comboBox O JComboBox a ser preenchido com os resultados da consulta.
     * @param consulta A instrução SQL usada para recuperar os dados.
     * @param valor O campo a ser preenchido no JComboBox.
     *
     * @return true se houver itens a serem adicionados, caso contrário, false.
     *
     * @throws SQLException Em caso de erros SQL, uma exceção SQLException será lançada.
     */
    public boolean incrementarComboBox(JComboBox comboBox, String consulta, String valor) throws SQLException {
        boolean temalgo = false;
        PreparedStatement query = ligar().prepareStatement(consulta);
        query.execute();

        try (ResultSet resultado = query.getResultSet();) {
            while (resultado.next()) {
                temalgo = true;
                comboBox.addItem(resultado.getString(valor));
            }
        }
        query.close();

        return temalgo;
    }

    /**
     * Preenche um JComboBox com os resultados de uma consulta SQL.
     *
     * @param comboBox O JComboBox a ser preenchido com os resultados da consulta.
     * @param consulta A instrução SQL usada para recuperar os dados.
     * @param valor O campo a ser preenchido no JComboBox.
     * @param padrao Um valor padrão a ser adicionado como primeiro item, ou null se não houver um valor padrão.
     *
     * @throws SQLException Em caso de erros SQL, uma exceção SQLException será lançada.
     */
    public void preencherComboBox(JComboBox comboBox, String consulta, String valor, String padrao) throws SQLException {
        comboBox.removeAllItems();
        PreparedStatement query = ligar().prepareStatement(consulta);
        query.execute();

        try (ResultSet resultado = query.getResultSet();) {
            if (padrao != null) {
                comboBox.addItem(padrao);
            }
            while (resultado.next()) {
                comboBox.addItem(resultado.getString(valor));
            }
        }
        query.close();
    }

    /**
     * Obtém a extensão de um ficheiro a partir do seu nome.
     *
     * @param file O objeto File que representa o ficheiro.
     *
     * @return A extensão do ficheiro (incluindo o ponto) ou uma string vazia se não houver uma extensão.
     */
    public String obterExtensaoDoFicheiro(File file) {
        String fileName = file.getName();
        int dotIndex = fileName.lastIndexOf('.');
        if (dotIndex == -1 || dotIndex >= fileName.length() - 1) {
            return ""; // Não há extensão no ficheiro
        } else {
            return fileName.substring(dotIndex); // Retorna a extensão do ficheiro, incluindo o ponto
        }
    }

    /**
     * Redimensiona uma imagem, de acordo com as dimensões maximas permitida.
     *
     * @param caminhoImg O caminho ou nome da imagem a ser redimensionada.
     * @param imgLargura A largura desejada da imagem redimensionada.
     * @param imgAltura A altura desejada da imagem redimensionada.
     *
     * @return Uma nova BufferedImage com as dimensões desejadas.
     *
     * @throws IOException Em caso de erro de leitura da imagem original.
     */
    public static BufferedImage setImagemDimensao(String caminhoImg, Integer imgLargura, Integer imgAltura) throws IOException {
        BufferedImage imagem = ImageIO.read(new File(caminhoImg));
        Double novaImgLargura = (double) imagem.getWidth(), novaImgAltura = (double) imagem.getHeight(), imgProporcao;
        if (novaImgLargura >= imgLargura) {
            imgProporcao = novaImgAltura / novaImgLargura;
            novaImgLargura = (double) imgLargura;
            novaImgAltura = novaImgLargura * imgProporcao;
            while (novaImgAltura > imgAltura) {
                novaImgLargura = (double) --imgLargura;
                novaImgAltura = novaImgLargura * imgProporcao;
            }
        } else if (novaImgAltura >= imgAltura) {
            imgProporcao = novaImgLargura / novaImgAltura;
            novaImgAltura = (double) imgAltura;
            novaImgLargura = novaImgAltura * imgProporcao;
            while (novaImgLargura > imgLargura) {
                novaImgAltura = (double) --imgAltura;
                novaImgLargura = novaImgAltura * imgProporcao;
            }
        }
        BufferedImage novaImagem = new BufferedImage(novaImgLargura.intValue(), novaImgAltura.intValue(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = novaImagem.createGraphics();
        g2d.drawImage(imagem, 0, 0, novaImgLargura.intValue(), novaImgAltura.intValue(), null);
        return novaImagem;
    }

    /**
     * Converte uma BufferedImage em um array de bytes.
     *
     * @param image A BufferedImage a ser convertida.
     *
     * @return Um array de bytes representando a imagem no formato JPEG.
     *
     * @throws IOException Em caso de erro de escrita da imagem em um stream de bytes.
     */
    public static byte[] getImagemBytes(BufferedImage image) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ImageIO.write(image, "JPEG", baos);
        return baos.toByteArray();
    }

    /**
     * Lê o conteúdo de um ficheiro de imagem para um array de bytes.
     *
     * @param filePath O path da imagem a ser lida.
     *
     * @return Um array de bytes com o conteúdo do ficheiro.
     *
     * @throws IOException Em caso de erro de leitura do ficheiro.
     */
    public byte[] processarImagemAsBytes(String filePath) throws IOException {
        File file = new File(filePath);
        byte[] imageData = new byte[(int) file.length()]; // Cria um array de bytes para armazenar os dados da imagem.

        try (FileInputStream fis = new FileInputStream(file)) { // Cria um FileInputStream para ler o ficheiro.
            fis.read(imageData); // Lê os dados do ficheiro para o array de bytes.
        }
        return imageData;
    }

    /**
     * Exibe uma imagem em um JButton.
     *
     * @param minhaimagem Um array de bytes representando a imagem a ser exibida.
     * @param botao O JButton onde a imagem será exibida.
     *
     * @throws IOException Em caso de problema ao carregar ou exibir a imagem.
     */
    public void exibirImagemLabel(byte[] minhaimagem, JButton botao) throws IOException {
        if (minhaimagem != null) {
            // Cria um InputStream a partir do array de bytes
            InputStream input = new ByteArrayInputStream(minhaimagem);
            // Lê a imagem a partir do InputStream
            BufferedImage image = ImageIO.read(input);
            botao.setIcon(new ImageIcon(image));
        }
    }

    /**
     * Abre um seletor de ficheiro para escolher uma imagem a partir do sistema de ficheiros e a atribui a um JLabel.
     *
     * @param label O JLabel para exibir a imagem escolhida.
     *
     * @return O caminho absoluto da imagem escolhida.
     *
     * @throws IOException Em caso de problema ao carregar ou exibir a imagem.
     */
    public String escolherImagem(JLabel label) throws IOException {
        JFileChooser fileChooser = new JFileChooser();
        String userHome = System.getProperty("user.home");
        File documentsFolder = new File(userHome + "/Documents");
        FileNameExtensionFilter fnef = new FileNameExtensionFilter("SELECCIONAR FOTOGRAFIA", "png", "jpeg", "jpg");
        fileChooser.addChoosableFileFilter(fnef);
        fileChooser.setCurrentDirectory(documentsFolder);
        int result = fileChooser.showOpenDialog(null);
        if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            String imgPath = selectedFile.getAbsolutePath();
            label.setIcon(new ImageIcon(setImagemDimensao(selectedFile.getAbsolutePath(), label.getWidth(), label.getHeight())));
            salvarPropriedade("imagens", selectedFile.getParent());
            return imgPath;
        } else {
            JOptionPane.showMessageDialog(null, "Nenhuma Imagem Seleccionada");
            return null;
        }
    }

    /**
     * Abre um seletor de ficheiro para escolher uma imagem a partir do sistema de ficheiros e a atribui a um JButton.
     *
     * @param botao O JButton para exibir a imagem escolhida.
     *
     * @return O caminho absoluto da imagem escolhida.
     *
     * @throws IOException Em caso de problema ao carregar ou exibir a imagem.
     */
    public String escolherImagem(JButton botao) throws IOException {
        JFileChooser fileChooser = new JFileChooser();
        String userHome = System.getProperty("user.home");
        File documentsFolder = new File(userHome + "/Documents");
        FileNameExtensionFilter fnef = new FileNameExtensionFilter("SELECCIONAR FOTOGRAFIA", "png", "jpeg", "jpg");
        fileChooser.addChoosableFileFilter(fnef);
        fileChooser.setCurrentDirectory(documentsFolder);
        int result = fileChooser.showOpenDialog(null);

        if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            String imgPath = selectedFile.getAbsolutePath();
            botao.setIcon(new ImageIcon(setImagemDimensao(selectedFile.getAbsolutePath(), botao.getWidth(), botao.getHeight())));
            return imgPath;
        } else {
            JOptionPane.showMessageDialog(null, "Nenhuma Imagem Seleccionada");
            return null;
        }
    }

     /**
     * Converte um arquivo de imagem em um array de bytes (BLOB).
     *
     * @param caminhoDaImagem O caminho do arquivo de imagem a ser convertido.
     *
     * @return Um array de bytes que representa a imagem como um BLOB.
     *
     * @throws IOException Em caso de erro de leitura ou escrita de arquivos.
     */
    public byte[] converterParaBlob(String caminhoDaImagem) throws IOException {
        // Abra o ficheiro da imagem
        File imagemArquivo = new File(caminhoDaImagem);
        FileInputStream fis = new FileInputStream(imagemArquivo);

        // Crie um ByteArrayOutputStream para armazenar os bytes da imagem
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        // Leia o arquivo da imagem e escreva-o no ByteArrayOutputStream
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = fis.read(buffer)) != -1) {
            bos.write(buffer, 0, bytesRead);
        }
        fis.close();

        // Obtenha o array de bytes da imagem
        return bos.toByteArray();
    }

    /**
     * Guarda um arquivo de origem em uma pasta de destino e retorna o caminho onde o arquivo foi guardado.
     *
     * @param origem    O caminho do fichero de origem a ser guardado.
     * @param destino   O caminho da pasta de destino onde o arquivo será guardado.
     *
     * @return O caminho onde o arquivo foi guardado no destino, ou uma string vazia se a origem não existir.
     * @throws IOException Em caso de erro de leitura ou escrita de arquivos.
     */
    public String guardarFicheiro(String origem, String destino) throws IOException {
        // Crie um objeto File para o arquivo de origem
        File arquivoOrigem = new File(origem);

        // Crie um objeto File para a pasta de destino
        File pastaDestinoFile = new File(destino);

        // Verifique se o arquivo de origem existe
        if (arquivoOrigem.exists()) {
            // Verifique se a pasta de destino existe, senão crie-a
            if (!pastaDestinoFile.exists()) {
                pastaDestinoFile.mkdirs();
            }

            // Crie um novo caminho para o arquivo de destino
            String caminhoArquivoDestino = destino + File.separator + System.currentTimeMillis() + "_" + arquivoOrigem.getName();

            // Use o método Files.copy para copiar o arquivo para a pasta de destino
            Path pathArquivoOrigem = arquivoOrigem.toPath();
            Path pathArquivoDestino = new File(caminhoArquivoDestino).toPath();
            Files.copy(pathArquivoOrigem, pathArquivoDestino, StandardCopyOption.REPLACE_EXISTING);
            return caminhoArquivoDestino;
        }
        return "";
    }

    /**
     * Converte a data de um JDateChooser em uma string no formato "yyyy-MM-dd".
     *
     * @param jDateChooser O JDateChooser de onde a data será obtida.
     *
     * @return A data no formato "yyyy-MM-dd".
     */
    public String converterData(JDateChooser jDateChooser) {
        Date data = jDateChooser.getDate();
        SimpleDateFormat formatoSaida = new SimpleDateFormat("yyyy-MM-dd");
        return formatoSaida.format(data);
    }

    /**
     * Converte a data de um JDateChooser em uma string com um formato personalizado.
     *
     * @param jDateChooser O JDateChooser de onde a data será obtida.
     * @param formato      O formato de data a ser usado na saída.
     *
     * @return A data formatada de acordo com o formato especificado.
     */
    public String converterData(JDateChooser jDateChooser, String formato) {
        Date data = jDateChooser.getDate();
        SimpleDateFormat formatoSaida = new SimpleDateFormat(formato);
        return formatoSaida.format(data);
    }

    /**
     * Converte a data de um JCalendar em uma string no formato "yyyy-MM-dd".
     *
     * @param calendario O JCalendar de onde a data será obtida.
     *
     * @return A data no formato "yyyy-MM-dd".
     */
    public String converterData(JCalendar calendario) {
        Date data = calendario.getDate();
        SimpleDateFormat formatoSaida = new SimpleDateFormat("yyyy-MM-dd");
        return formatoSaida.format(data);
    }

    /**
     * Extrai o conteúdo de um arquivo de recurso (como um arquivo de texto) a partir do seu caminho de recurso.
     *
     * @param caminhoRecurso O caminho do arquivo de recurso.
     *
     * @return O conteúdo do arquivo de recurso como uma string.
     */
    public String extrairTexto(String caminhoRecurso) throws IOException {
        StringBuilder texto = new StringBuilder();
        String linha;

        // Obtém um InputStream a partir do arquivo de recurso
        InputStream inputStream = getClass().getResourceAsStream(caminhoRecurso);

        // Lê o conteúdo do arquivo
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            while ((linha = reader.readLine()) != null) {
                texto.append(linha).append("\n");
            }
        }

        return texto.toString();
    }

    /**
     * Lê o conteúdo de um fichero de texto criptografado, decifra-o e retorna o texto decifrado.
     *
     * @param path O caminho do arquivo criptografado a ser lido e decifrado.
     *
     * @return O texto decifrado do arquivo.

     */
    public String lerTextoCriptografado(String path) throws IOException {
        String text = "";
        try (BufferedReader br = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = br.readLine()) != null) {
                if (!line.trim().isEmpty()) { // Verifica se a linha não está em branco
                    String decryptLine = decriptografar(line);
                    text += decryptLine;
                    text += "\n"; // Adiciona o salto de linha
                } else {
                    text += "\n"; // Mantém o salto de linha
                }
            }
        }
        return text;
    }

    /**
     * Define um manipulador de transferência (drag-and-drop) para o JLabel, permitindo imagens.
     * Suporta arrastar e soltar imagens nos formatos PNG, JPG e JPEG no JLabel.
     *
     * @param foto O JLabel onde as imagens podem ser arrastadas e soltas.
     */
    public void arrastarImg(JLabel foto) {
        TransferHandler th = new TransferHandler() {
            @Override
            public boolean canImport(JComponent comp, DataFlavor[] transferFlavor) {
                return true;
            }

            @Override
            public boolean importData(JComponent comp, Transferable transferable) {
                try {
                    List<File> files = (List<File>) transferable.getTransferData(DataFlavor.javaFileListFlavor);
                    if (files.size() == 1) {
                        File f = files.get(0);
                        switch (StringUtils.right(f.getName(), 4).toLowerCase()) {
                            case ".png", ".jpg", "jpeg" -> {
                                try {
                                    BufferedImage imagem = setImagemDimensao(f.getAbsolutePath(), 153, 175);
                                    img = imagem;
                                    foto.setIcon(new ImageIcon(imagem));
                                    fotografia = f.getAbsolutePath();
                                } catch (IOException ex) {
                                    log(ex.toString());
                                    JOptionPane.showMessageDialog(null, ex, "Erro", JOptionPane.ERROR_MESSAGE);
                                }
                            }
                            default ->
                                JOptionPane.showMessageDialog(null, "Tipo de ficheiro não suportado, apenas imagens", "Ficheiro Icompatível", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                } catch (UnsupportedFlavorException | IOException ex) {
                    log(ex.toString());
                    JOptionPane.showMessageDialog(null, ex, "Erro", JOptionPane.ERROR_MESSAGE);
                }
                return true;
            }
        };
        foto.setTransferHandler(th);
    }

    /**
     * Define um manipulador de transferência (drag-and-drop) para um JLabel, permitindo imagens.
     * Suporta arrastar e soltar imagens nos formatos PNG, JPG e JPEG no JLabel fornecido.
     *
     * @param foto      O JLabel onde as imagens podem ser arrastadas e soltas.
     * @param labels    Um JLabel onde o caminho da imagem será exibido após o processamento.
     */
    public void arrastarImg(JLabel foto, JLabel labels) {
        TransferHandler th = new TransferHandler() {
            @Override
            public boolean canImport(JComponent comp, DataFlavor[] transferFlavor) {
                return true;
            }

            @Override
            public boolean importData(JComponent comp, Transferable transferable) {
                try {
                    List<File> files = (List<File>) transferable.getTransferData(DataFlavor.javaFileListFlavor);
                    if (files.size() == 1) {
                        File f = files.get(0);
                        switch (StringUtils.right(f.getName(), 4).toLowerCase()) {
                            case ".png", ".jpg", "jpeg" -> {
                                try {
                                    BufferedImage imagem = setImagemDimensao(f.getAbsolutePath(), 153, 175);
                                    img = imagem;
                                    foto.setIcon(new ImageIcon(imagem));
                                    fotografia = f.getAbsolutePath();
                                    labels.setText(fotografia);
                                } catch (IOException ex) {
                                    log(ex.toString());
                                    JOptionPane.showMessageDialog(null, ex, "Erro", JOptionPane.ERROR_MESSAGE);
                                }
                            }
                            default ->
                                JOptionPane.showMessageDialog(null, "Tipo de ficheiro não suportado, apenas imagens", "Ficheiro Icompatível", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                } catch (UnsupportedFlavorException | IOException ex) {
                    log(ex.toString());
                    JOptionPane.showMessageDialog(null, ex, "Erro", JOptionPane.ERROR_MESSAGE);
                }
                return true;
            }
        };
        foto.setTransferHandler(th);
    }

    public void arrastarFoto(JLabel foto) {
        TransferHandler th = new TransferHandler() {
            @Override
            public boolean canImport(JComponent comp, DataFlavor[] transferFlavor) {
                return true;
            }

            @Override
            public boolean importData(JComponent comp, Transferable transferable) {
                try {
                    List<File> files = (List<File>) transferable.getTransferData(DataFlavor.javaFileListFlavor);
                    if (files.size() == 1) {
                        File f = files.get(0);
                        switch (StringUtils.right(f.getName(), 4).toLowerCase()) {
                            case ".png", ".jpg", "jpeg" -> {
                                try {
                                    BufferedImage imagem = setImagemDimensao(f.getAbsolutePath(), 153, 175);
                                    fotografia = f.getAbsolutePath();
                                    foto.setIcon(new ImageIcon(imagem));
                                } catch (IOException ex) {
                                    log(ex.toString());
                                    JOptionPane.showMessageDialog(null, ex, "Erro", JOptionPane.ERROR_MESSAGE);
                                }
                            }
                            default ->
                                JOptionPane.showMessageDialog(null, "Tipo de ficheiro não suportado, apenas imagens", "Ficheiro Icompatível", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                } catch (UnsupportedFlavorException | IOException ex) {
                    log(ex.toString());
                    JOptionPane.showMessageDialog(null, ex, "Erro", JOptionPane.ERROR_MESSAGE);
                }
                return true;
            }
        };
        foto.setTransferHandler(th);
    }

    /**
     * Define um manipulador de transferência (drag-and-drop) para um JButton, permitindo imagens.
     * Suporta arrastar e soltar imagens nos formatos PNG, JPG e JPEG no JButton fornecido.
     *
     * @param foto      O JButton onde as imagens podem ser arrastadas e soltas.
     */
    public void arrastarImg(JButton foto) {
        TransferHandler th = new TransferHandler() {
            @Override
            public boolean canImport(JComponent comp, DataFlavor[] transferFlavor) {
                return true;
            }

            @Override
            public boolean importData(JComponent comp, Transferable transferable) {
                try {
                    List<File> files = (List<File>) transferable.getTransferData(DataFlavor.javaFileListFlavor);
                    if (files.size() == 1) {
                        File f = files.get(0);
                        switch (StringUtils.right(f.getName(), 4).toLowerCase()) {
                            case ".png", ".jpg", "jpeg" -> {
                                try {
                                    BufferedImage imagem = setImagemDimensao(f.getAbsolutePath(), 153, 175);
                                    img = imagem;
                                    foto.setIcon(new ImageIcon(imagem));
                                } catch (IOException ex) {
                                    log(ex.toString());
                                    JOptionPane.showMessageDialog(null, ex, "Erro", JOptionPane.ERROR_MESSAGE);
                                }
                            }
                            default ->
                                JOptionPane.showMessageDialog(null, "Tipo de ficheiro não suportado, apenas imagens", "Ficheiro Icompatível", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                } catch (UnsupportedFlavorException | IOException ex) {
                    log(ex.toString());
                    JOptionPane.showMessageDialog(null, ex, "Erro", JOptionPane.ERROR_MESSAGE);
                }
                return true;
            }
        };
        foto.setTransferHandler(th);
    }

    /**
     * Método para imprimir um documento a partir de um ficheiro de modelo JasperReports.
     *
     * @param ficheiro Caminho do ficheiro do modelo JasperReports.
     */
    public void imprimirDocumento(String ficheiro) throws JRException {
        InputStream in = getClass().getResourceAsStream(ficheiro);
        JasperReport report = JasperCompileManager.compileReport(in);
        JasperPrint jasperprint = JasperFillManager.fillReport(report, null, ligar());
        JasperViewer view = new JasperViewer(jasperprint, false);
        view.setVisible(true);
    }

    /**
     * Método para imprimir um documento a partir de um ficheiro de modelo JasperReports com parâmetros adicionais.
     *
     * @param ficheiro Caminho do ficheiro do modelo JasperReports.
     * @param parametros Parâmetros a serem passados para o relatório.
     * @param titulo Título da janela, ignorado se estiver em branco
     * @param logo caminho da icon exibido na janela, ignorado se estiver em branco
     */
    public void imprimirDocumento(String ficheiro, Map<String, Object> parametros, String titulo, String logo) throws JRException {
        InputStream in = getClass().getResourceAsStream(ficheiro);
        JasperReport report = JasperCompileManager.compileReport(in);
        JasperPrint jasperprint = JasperFillManager.fillReport(report, parametros, ligar());
        JasperViewer view = new JasperViewer(jasperprint, false);
        view.setExtendedState(JasperViewer.MAXIMIZED_BOTH);
        if (!titulo.isBlank()) {
            view.setTitle(titulo);
        }
        view.setAutoRequestFocus(true);
        view.setAlwaysOnTop(true);
        if (!logo.isBlank()) {
            view.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource(logo)));
        }
        view.setVisible(true);
    }

}
