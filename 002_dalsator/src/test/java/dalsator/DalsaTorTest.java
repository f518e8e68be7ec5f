/*
 * Checks the DalsaTor features that need no database: encryption and encrypted log files, currency
 * and date formatting, timed labels and form validation, reading classpath resources, copying and
 * reading files, resizing images, and picking or dropping images onto Swing components. Files are
 * written to the working directory, and the test classes share it with the config file and logs.
 * Modal dialogs are answered through Dialogos, whose watcher must be started before the call that
 * opens the dialog.
 */
package dalsator;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.toedter.calendar.JCalendar;
import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Future;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import org.junit.jupiter.api.Test;

/** Testes do DalsaTor nos trabalhos que não usam a base de dados. */
class DalsaTorTest {

    /**
     * JUnit creates a new test class instance per test method, so each test gets its own DalsaTor.
     */
    private final DalsaTor db = new DalsaTor();

    /**
     * Writes an all-black RGB PNG of the given size in the working directory.
     */
    static File imagem(String nome, int largura, int altura) throws IOException {
        File ficheiro = new File(nome);
        ImageIO.write(new BufferedImage(largura, altura, BufferedImage.TYPE_INT_RGB), "png", ficheiro);
        return ficheiro;
    }

    @Test
    void cifra() throws Exception {
        db.setCHAVE_SECRETA("segredo");
        String cifrado = db.criptografar("olá");
        assertNotEquals("olá", cifrado);
        assertEquals("olá", db.decriptografar(cifrado));
        // The static cryptografar output is expected to decrypt with this instance too.
        assertEquals("olá", db.decriptografar(DalsaTor.cryptografar("olá")));
        DalsaTor outra = new DalsaTor();
        // A new instance, without the key set above, is expected to give an empty string for text
        // encrypted under that key.
        assertEquals("", outra.decriptografar(cifrado));
        Files.writeString(Path.of("cifrado.txt"), db.criptografar("a") + "\n\n" + db.criptografar("b") + "\n");
        // Each line is decrypted on its own; the blank line stays blank and every line ends with a
        // newline.
        assertEquals("a\n\nb\n", db.lerTextoCriptografado("cifrado.txt"));
    }

    @Test
    void registaNoLog() throws Exception {
        Path log = Path.of("fasma_fasrh.log");
        Files.deleteIfExists(log);
        // A directory with the log's name blocks the write; the call is expected not to throw,
        // since the test goes on.
        Files.createDirectory(log);
        DalsaTor.logs("sem ficheiro");
        Files.delete(log);
        db.log("falhou a impressora");
        DalsaTor.logs("falhou o scanner");
        List<String> linhas = Files.readAllLines(log);
        // The impressora message is expected four lines above the scanner message at the end of
        // the file, each decrypting with db.
        assertEquals("falhou a impressora", db.decriptografar(linhas.get(linhas.size() - 5)));
        assertEquals("falhou o scanner", db.decriptografar(linhas.get(linhas.size() - 1)));
        Files.deleteIfExists(Path.of("texto.txt"));
        assertTrue(DalsaTor.escreverNoFicheiro("texto.txt", "quatro"));
        assertTrue(DalsaTor.escreverNoFicheiro("texto.txt", "cinco"));
        // Although the working-directory file was just deleted, the expected text starts with what
        // the classpath texto.txt holds in leRecursos, and each call adds its text after a newline
        // with no trailing one.
        assertEquals("um;dois|tres\nquatro\ncinco", Files.readString(Path.of("texto.txt")));
    }

    @Test
    void formataTexto() {
        assertEquals("1.500,50 AOA", db.mascaraMoeda("1500.5"));
        assertEquals("0,25 AOA", db.mascaraMoeda("0.25"));
        // Zero and text that is not a number give 0,00 without the AOA suffix, unlike positive
        // values.
        assertEquals("0,00", db.mascaraMoeda("0"));
        assertEquals("0,00", db.mascaraMoeda("abc"));
        assertEquals("1.500,50 AOA", db.mascaraMoeda(1500.5));
        assertEquals("0,25 AOA", db.mascaraMoeda(0.25));
        assertEquals("0,00", db.mascaraMoeda(0.0));
        assertEquals(1500.75, db.StringParaDouble("1.500,75 AOA"));
        assertEquals(0.0, db.StringParaDouble(""));
        // Calendar months start at 0, so month index 2 is March and shows as 03 in the expected
        // strings.
        Date data = new GregorianCalendar(2024, 2, 5).getTime();
        assertEquals("2024-03-05", db.converterData(new JDateChooser(data)));
        assertEquals("05/03/2024", db.converterData(new JDateChooser(data), "dd/MM/yyyy"));
        assertEquals("2024-03-05", db.converterData(new JCalendar(data)));
    }

    @Test
    void mostraEValidaFormularios() throws Exception {
        JLabel simples = new JLabel();
        JLabel erro = new JLabel();
        // The number is the delay in seconds before the text goes away; the char e also paints the
        // label red.
        db.mostrarEsconderTexto(simples, "guardado", 1);
        db.mostrarEsconderTexto(erro, "falhou", 1, 'e');
        assertEquals("guardado", simples.getText());
        assertEquals("falhou", erro.getText());
        assertEquals(Color.RED, erro.getBackground());
        Thread.sleep(1500);
        // An empty task run and waited for on the event thread lets work already queued there
        // finish before the checks.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("", simples.getText());
        // After the delay the plain label only loses its text, while the error label is hidden.
        assertFalse(erro.isVisible());
        // With a 5 second delay, both labels still show after 1 second.
        db.mostrarEsconderTexto(simples, "outra", 5);
        db.mostrarEsconderTexto(erro, "outro", 5, 's');
        Thread.sleep(1000);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("outra", simples.getText());
        assertTrue(erro.isVisible());

        JLabel mensagem = new JLabel();
        JTextField campo = new JTextField();
        assertFalse(db.validarEntrada(campo, "Nome", mensagem, "Indique o nome", 0));
        assertEquals("Indique o nome", mensagem.getText());
        // A failed check also sets a red line border on the field.
        assertEquals(Color.RED, ((LineBorder) campo.getBorder()).getLineColor());
        campo.setText("Ana");
        assertTrue(db.validarEntrada(campo, "Nome", mensagem, "Indique o nome", 0));
        assertTrue(db.validarEntrada(new JButton("Escolhido"), "Escolhido", mensagem, "", 0));
        JComboBox<String> combo = new JComboBox<>(new String[] {"Seleccionar", "Ana"});
        assertFalse(db.validarEntrada(combo, mensagem, "", 0));
        // Index 0 fails both with and without the placeholder given; after selecting index 1 both
        // overloads pass.
        assertFalse(db.validarEntrada(combo, "Seleccionar", mensagem, "", 0));
        combo.setSelectedIndex(1);
        assertTrue(db.validarEntrada(combo, mensagem, "", 0));
        assertTrue(db.validarEntrada(combo, "Seleccionar", mensagem, "", 0));
    }

    @Test
    void leRecursos() throws Exception {
        assertEquals("um;dois|tres\n", db.extrairTexto("/texto.txt"));
        // A null separator is expected to split on the semicolon; the line's newline is not kept
        // in the parts.
        assertArrayEquals(new String[] {"um", "dois|tres"}, db.lerFicheiro("/texto.txt", null));
        // split takes a regex, so the pipe must be escaped or it would act as alternation.
        assertArrayEquals(new String[] {"um;dois", "tres"}, db.lerFicheiro("/texto.txt", "\\|"));
    }

    @Test
    void trataFicheiros() throws Exception {
        File foto = imagem("foto.png", 30, 20);
        byte[] bytes = Files.readAllBytes(foto.toPath());
        // The extension keeps its dot; a name with none gives an empty string.
        assertEquals(".png", db.obterExtensaoDoFicheiro(foto));
        assertEquals("", db.obterExtensaoDoFicheiro(new File("LEIAME")));
        // nanoTime gives a new nested path each run, so guardarFicheiro must create both folders.
        String pasta = "copias" + System.nanoTime() + "/fotos";
        String copia = db.guardarFicheiro("foto.png", pasta);
        assertTrue(copia.startsWith(pasta + File.separator));
        assertArrayEquals(bytes, Files.readAllBytes(Path.of(copia)));
        // A missing source gives an empty path instead of throwing.
        assertEquals("", db.guardarFicheiro("nenhuma.png", pasta));
        assertArrayEquals(bytes, db.converterParaBlob("foto.png"));
        assertArrayEquals(bytes, db.processarImagemAsBytes("foto.png"));
    }

    @Test
    void redimensionaEMostraImagens() throws Exception {
        BufferedImage larga = DalsaTor.setImagemDimensao(imagem("larga.png", 300, 400).getPath(), 153, 175);
        // Both images are expected to fit within 153 by 175 with about their aspect ratio kept:
        // 300x400 becomes 131x174 and 100x400 becomes 43x175.
        assertEquals(List.of(131, 174), List.of(larga.getWidth(), larga.getHeight()));
        BufferedImage alta = DalsaTor.setImagemDimensao(imagem("alta.png", 100, 400).getPath(), 153, 175);
        assertEquals(List.of(43, 175), List.of(alta.getWidth(), alta.getHeight()));
        byte[] jpeg = DalsaTor.getImagemBytes(larga);
        assertEquals(List.of((byte) 0xFF, (byte) 0xD8), List.of(jpeg[0], jpeg[1]));
        JButton botao = new JButton();
        db.exibirImagemLabel(jpeg, botao);
        // The button has no size, so the icon keeps the image's 131 pixel width.
        assertEquals(131, botao.getIcon().getIconWidth());
    }

    @Test
    void escolheImagem() throws Exception {
        File foto = imagem("escolhida.png", 300, 200).getAbsoluteFile();
        JLabel label = new JLabel();
        label.setSize(150, 150);
        // Must run before escolherImagem, which opens the chooser dialog.
        escolherNoDialogo(foto);
        assertEquals(foto.getPath(), db.escolherImagem(label));
        // The chosen image is scaled to the label's width of 150, and its folder is saved under
        // imagens in the config file.
        assertEquals(150, label.getIcon().getIconWidth());
        Properties props = new Properties();
        try (FileInputStream in = new FileInputStream("fasma_fasrh.config")) {
            props.load(in);
        }
        assertEquals(foto.getParent(), props.getProperty("imagens"));
        JButton botao = new JButton();
        botao.setSize(60, 60);
        escolherNoDialogo(foto);
        assertEquals(foto.getPath(), db.escolherImagem(botao));
        assertEquals(60, botao.getIcon().getIconWidth());
    }

    static void escolherNoDialogo(File ficheiro) {
        Dialogos.quandoAbrir(dialogo -> {
            JFileChooser escolha = Dialogos.procurar(dialogo, JFileChooser.class);
            // approveSelection acts like pressing Open, which closes the dialog and returns the
            // file to escolherImagem.
            escolha.setSelectedFile(ficheiro);
            escolha.approveSelection();
        });
    }

    @Test
    void arrastaImagens() throws Exception {
        File foto = imagem("arrastada.png", 300, 200).getAbsoluteFile();
        JLabel comCaminho = new JLabel();
        JLabel[] labels = {new JLabel(), new JLabel(), new JLabel()};
        JButton botao = new JButton();
        db.arrastarImg(labels[0]);
        db.arrastarImg(labels[1], comCaminho);
        db.arrastarFoto(labels[2]);
        db.arrastarImg(botao);
        for (JComponent alvo : List.of(labels[0], labels[1], labels[2], botao)) {
            // Cleared before each drop so the check below shows whether that handler stored the
            // image.
            db.setImg(null);
            assertTrue(alvo.getTransferHandler().importData(alvo, largados(foto)));
            Icon icone = alvo instanceof JLabel label ? label.getIcon() : botao.getIcon();
            assertEquals(153, icone.getIconWidth());
            // Every handler except the one from arrastarFoto is expected to store a 153 pixel wide
            // image.
            assertEquals(alvo == labels[2] ? null : 153, db.getImg() == null ? null : db.getImg().getWidth());
        }
        // The two-label variant is expected to write the dropped path into the second label.
        assertEquals(foto.getPath(), comCaminho.getText());
        assertEquals(foto.getPath(), db.getFotografia());
        Future<String> titulo = Dialogos.quandoAbrir(JDialog::dispose);
        labels[0].getTransferHandler().importData(labels[0], largados(new File("texto.txt")));
        // A non-image file is expected to open a dialog with this title.
        assertEquals("Ficheiro Icompatível", titulo.get(10, SECONDS));
    }

    static Transferable largados(File ficheiro) {
        // Offers only a list holding the one file and claims every flavor, which is enough for the
        // drop handlers' importData.
        return new Transferable() {
            @Override
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {DataFlavor.javaFileListFlavor};
            }

            @Override
            public boolean isDataFlavorSupported(DataFlavor sabor) {
                return true;
            }

            @Override
            public Object getTransferData(DataFlavor sabor) {
                return List.of(ficheiro);
            }
        };
    }
}
