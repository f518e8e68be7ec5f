/*
 * Runs DalsaTor against a live database, parameterized over DB where the code paths differ,
 * covering connecting, saving, querying, updating, deleting, filling Swing components and printing
 * reports. Shared state lives outside the objects: the pessoas table and the fasma_fasrh.config
 * file in the working directory, which configurar fills once before all tests. Each test takes
 * fresh instances from ligado, and preparar returns the instance that saved Rui, so the tests
 * expect that instance's updates and deletes to hit id 2. Tests that open windows rely on Dialogos
 * to close them.
 */
package dalsator;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dalsator.DalsaTor.DB;

import java.awt.Window;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Future;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

/** Testes do DalsaTor no MariaDB (DB.MYSQL) e, onde o código muda com a base de dados, no stand-in do SQL Server. */
class DalsaTorBDTest {

    /**
     * Values are stored encrypted; salva later expects the empresa column to read 7 although no
     * test sets it, and guardaPropriedades expects empresaid to decrypt back to 7.
     */
    @BeforeAll
    static void configurar() {
        DalsaTor db = new DalsaTor();
        db.salvarPropriedade("encrypt", db.criptografar("false"));
        db.salvarPropriedade("empresaid", db.criptografar("7"));
    }

    /**
     * Both DB values get the same host, port, credentials and table pessoas.
     */
    static DalsaTor ligado(DB tipo) {
        DalsaTor db = new DalsaTor(tipo);
        db.setSrv_host("localhost");
        db.setSrv_port(3306);
        db.setSrv_user("dalsator");
        db.setSrv_password("dalsator");
        db.setSrv_db("dalsator");
        db.setTabela("pessoas");
        return db;
    }

    /** Recria a tabela com a Ana (id 1) e o Rui (id 2); devolve o DalsaTor que salvou o Rui. */
    static DalsaTor preparar(DB tipo) throws Exception {
        DalsaTor db = ligado(tipo);
        // The raw query overload takes a connection from ligar() for each statement, so the table
        // is rebuilt from scratch and the empresa column starts empty.
        db.query("DROP TABLE IF EXISTS pessoas", db.ligar());
        db.query("CREATE TABLE pessoas (id INT PRIMARY KEY, nome VARCHAR(40), salario DOUBLE, empresa VARCHAR(10))", db.ligar());
        for (Object[] linha : new Object[][] {{1, "Ana", 1500.5}, {2, "Rui", 250.0}}) {
            // A new instance per row keeps Ana's setDados values out of Rui's insert; the loop
            // leaves db pointing at the Rui instance, which is returned.
            db = ligado(tipo);
            db.setDados("id", linha[0]);
            db.setDados("nome", linha[1]);
            db.setDados("salario", linha[2]);
            db.salvar();
        }
        return db;
    }

    @ParameterizedTest
    @EnumSource(DB.class)
    void liga(DB tipo) throws Exception {
        // isValid takes a timeout in seconds.
        assertTrue(ligado(tipo).ligar().isValid(5));
    }

    @Test
    void senhaErradaMostraOErro() throws Exception {
        DalsaTor db = ligado(DB.MYSQL);
        db.setSrv_password("errada");
        // Started before ligar() so the dialog shown on the failed login is caught and disposed on
        // the event thread; the future then holds its title.
        Future<String> titulo = Dialogos.quandoAbrir(JDialog::dispose);
        // A failed login is expected to give null instead of a connection.
        assertNull(db.ligar());
        assertEquals("ERRO NA CONEXÃO\n", titulo.get(10, SECONDS));
    }

    @ParameterizedTest
    @EnumSource(DB.class)
    void salva(DB tipo) throws Exception {
        DalsaTor db = preparar(tipo);
        assertEquals("id", db.PRIMARY_KEY());
        assertTrue(db.colunaExiste("empresa"));
        assertFalse(db.colunaExiste("morada"));
        assertEquals("Rui", db.getDados("nome"));
        assertEquals("7", db.getDados("empresa"));
        // Compared through Number so the check does not depend on which integer class the driver
        // returns.
        assertEquals(2, ((Number) db.getDados("id")).intValue());
    }

    @ParameterizedTest
    @EnumSource(DB.class)
    void consulta(DB tipo) throws Exception {
        preparar(tipo);
        DalsaTor db = ligado(tipo);
        // Expected to load the row where nome is Ana into this instance, so getDados then reads
        // her salary.
        assertTrue(db.query("nome", "Ana"));
        assertEquals(1500.5, db.getDados("salario"));
        DalsaTor semTabela = ligado(tipo);
        // With no table set, the single-string query is expected to run the text as raw SQL and
        // load the first row.
        semTabela.setTabela(null);
        assertTrue(semTabela.query("SELECT nome FROM pessoas WHERE id = 2"));
        assertEquals("Rui", semTabela.getDados("nome"));
        assertEquals("Rui", db.consultar("SELECT nome FROM pessoas WHERE id = 2", "nome"));
        // A query with no row is expected to give the Integer 0, not null.
        assertEquals(0, db.consultar("SELECT nome FROM pessoas WHERE id = 9", "nome"));
        assertEquals(2, ((Number) db.consultar(db.ligar(), "SELECT COUNT(*) AS n FROM pessoas", "n")).intValue());
        assertArrayEquals(new Object[] {"Ana", 1500.5}, db.consultar("SELECT * FROM pessoas WHERE id = 1", new String[] {"nome", "salario"}));
        // pegarColunas must run before getColunas; the names come back in table order.
        db.pegarColunas();
        assertArrayEquals(new String[] {"id", "nome", "salario", "empresa"}, db.getColunas());
    }

    @ParameterizedTest
    @EnumSource(DB.class)
    void actualiza(DB tipo) throws Exception {
        DalsaTor db = preparar(tipo);
        // Acts on the record this instance holds, Rui with id 2, so only that row is expected to
        // change.
        db.actualizar("nome", "Rute");
        assertEquals("Rute", db.consultar("SELECT nome FROM pessoas WHERE id = 2", "nome"));
        db.setDados("salario", 300.0);
        db.actualizar();
        assertEquals(300.0, db.consultar("SELECT salario FROM pessoas WHERE id = 2", "salario"));
        DalsaTor outro = ligado(tipo);
        outro.setDados("nome", "Ana");
        outro.setDados("salario", 99.0);
        // Updates only rows where nome is Ana: Ana (id 1) gets 99.0 while Rui keeps the 300.0 set
        // above.
        outro.actualizarOnde("nome", "Ana");
        assertEquals(99.0, outro.consultar("SELECT salario FROM pessoas WHERE id = 1", "salario"));
        assertEquals(300.0, outro.consultar("SELECT salario FROM pessoas WHERE id = 2", "salario"));
    }

    @ParameterizedTest
    @EnumSource(DB.class)
    void apaga(DB tipo) throws Exception {
        DalsaTor db = preparar(tipo);
        // Deletes the record this instance holds (Rui), leaving Ana as the only row, so the
        // unordered query below still has one answer.
        db.delete();
        assertEquals("Ana", db.consultar("SELECT nome FROM pessoas", "nome"));
        db.delete("nome", "Ana");
        // With the table empty, consultar is expected to give 0.
        assertEquals(0, db.consultar("SELECT nome FROM pessoas", "nome"));
        // Inserted with raw SQL to show the table still takes rows after both deletes.
        db.query("INSERT INTO pessoas (id, nome) VALUES (5, 'Eva')", db.ligar());
        assertEquals("Eva", db.consultar("SELECT nome FROM pessoas", "nome"));
    }

    @Test
    void preencheComponentes() throws Exception {
        // MYSQL only, since the connection count below uses a MariaDB status query.
        DalsaTor db = preparar(DB.MYSQL);
        // Taken before filling any component; the last line expects the count not to grow, so the
        // fill methods must not leave connections open.
        int ligacoes = ligacoes(db);
        JTable tabela = new JTable(new DefaultTableModel(new String[] {"id", "nome", "salario"}, 0));
        db.preencherTabela(tabela, "SELECT id, nome, salario FROM pessoas ORDER BY id");
        assertEquals("Rui", tabela.getValueAt(1, 1));
        assertEquals(1500.5, tabela.getValueAt(0, 2));
        db.setDados("salario", 0.75);
        db.actualizar();
        db.preencherTabelaFomatada(tabela, "SELECT id, nome, salario FROM pessoas ORDER BY id");
        // 1500.5 becomes 1.500,50 AOA: dot for thousands, comma for decimals and the currency
        // suffix.
        assertEquals("1.500,50 AOA", tabela.getValueAt(0, 2));
        assertEquals("0,75 AOA", tabela.getValueAt(1, 2));
        tabela.setRowSelectionInterval(0, 0);
        // Removes Ana's row only from the table model; the JList below still shows Rui at index 1,
        // so the database keeps Ana.
        db.removerLinhasSelecionadas(tabela);
        assertEquals("Rui", tabela.getValueAt(0, 1));
        db.limparTabela(tabela);
        assertEquals(0, tabela.getRowCount());

        JList<String> lista = new JList<>();
        db.preencherJList(lista, "SELECT nome FROM pessoas ORDER BY id");
        assertEquals("Rui", lista.getModel().getElementAt(1));
        JComboBox<String> combo = new JComboBox<>();
        db.preencherComboBox(combo, "SELECT nome FROM pessoas ORDER BY id", "nome");
        // The SQL overload puts a Seleccionar placeholder first.
        assertEquals(List.of("Seleccionar", "Ana", "Rui"), itens(combo));
        // The column-only overload reads the pessoas table and starts with an empty entry instead.
        db.preencherComboBox(combo, "nome");
        assertEquals(List.of("", "Ana", "Rui"), itens(combo));
        db.preencherComboBox(combo, "SELECT nome FROM pessoas WHERE id = 2", "nome", "Todos");
        // No row gives false and leaves the combo as it was; a found row is appended after the
        // existing items.
        assertFalse(db.incrementarComboBox(combo, "SELECT nome FROM pessoas WHERE id = 9", "nome"));
        assertTrue(db.incrementarComboBox(combo, "SELECT nome FROM pessoas WHERE id = 1", "nome"));
        assertEquals(List.of("Todos", "Rui", "Ana"), itens(combo));
        assertTrue(ligacoes(db) <= ligacoes);
    }

    static int ligacoes(DalsaTor db) throws Exception {
        // SHOW STATUS returns Variable_name and Value columns; the count is read as text from
        // Value.
        return Integer.parseInt(db.consultar("SHOW STATUS LIKE 'Threads_connected'", "Value").toString());
    }

    static List<String> itens(JComboBox<String> combo) {
        List<String> itens = new ArrayList<>();
        for (int i = 0; i < combo.getItemCount(); i++) {
            itens.add(combo.getItemAt(i));
        }
        return itens;
    }

    @Test
    void guardaPropriedades() throws Exception {
        // Stored as given, without encryption, and the empresaid saved in configurar must survive
        // this write.
        new DalsaTor().salvarPropriedade("tema", "escuro");
        Properties props = new Properties();
        try (FileInputStream in = new FileInputStream("fasma_fasrh.config")) {
            props.load(in);
        }
        assertEquals("escuro", props.getProperty("tema"));
        assertEquals("7", new DalsaTor().decriptografar(props.getProperty("empresaid")));
    }

    @Test
    void imprimeRelatorio() throws Exception {
        DalsaTor db = preparar(DB.MYSQL);
        // Opens a JasperViewer window over the table; fecharRelatorio reads it and closes it
        // before the next print.
        db.imprimirDocumento("/pessoas.jrxml");
        // Entry 0 is the window title, so entries 1 and 2 are the first two texts on the page.
        assertEquals(List.of("Ana", "Rui"), fecharRelatorio().subList(1, 3));
        db.imprimirDocumento("/pessoas.jrxml", new HashMap<>(Map.of("nome", "Rui")), "Pessoas", "/resources/privados/icons/icons8_disconnected_48px.png");
        // With nome set to Rui and a title given, the whole list is expected to be the title plus
        // one text.
        assertEquals(List.of("Pessoas", "Rui"), fecharRelatorio());
    }

    /** Fecha a janela do relatório que está aberta; devolve o seu título e os textos da primeira página. */
    static List<String> fecharRelatorio() throws Exception {
        JasperViewer janela = (JasperViewer) Arrays.stream(Window.getWindows())
                .filter(w -> w instanceof JasperViewer && w.isShowing()).findFirst().orElseThrow();
        // JRViewer keeps its controller in a private field, read by reflection to reach the
        // JasperPrint.
        Field contexto = JRViewer.class.getDeclaredField("viewerContext");
        contexto.setAccessible(true);
        JRViewerController controlador = (JRViewerController) contexto.get(Dialogos.procurar(janela, JRViewer.class));
        List<String> textos = new ArrayList<>(List.of(janela.getTitle()));
        for (JRPrintElement elemento : controlador.getJasperPrint().getPages().get(0).getElements()) {
            // Every element on the first page is cast to text, so a report with any other element
            // would throw here.
            textos.add(((JRPrintText) elemento).getFullText());
        }
        janela.dispose();
        return textos;
    }
}
