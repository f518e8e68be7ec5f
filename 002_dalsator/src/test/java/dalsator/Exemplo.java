/*
 * Command-line walk-through of DalsaTor against the server named in the arguments: rebuilds a
 * departamento table, saves two rows, reads one back and updates it, fills a Swing table model and
 * prints its rows, then deletes a row and prints the remaining count. The same instance is used
 * throughout, so each call acts on the record the previous one left loaded.
 */
package dalsator;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Exemplo de uso do DalsaTor, como no comentário da classe.
 * Argumentos: MYSQL|SQLSERVER servidor porta utilizador senha base_de_dados
 */
public class Exemplo {

    public static void main(String[] args) throws Exception {
        // valueOf throws for any name other than MYSQL or SQLSERVER, and fewer than six arguments
        // throws an index error.
        DalsaTor db = new DalsaTor(DalsaTor.DB.valueOf(args[0]));
        db.setSrv_host(args[1]);
        db.setSrv_port(Integer.parseInt(args[2]));
        db.setSrv_user(args[3]);
        db.setSrv_password(args[4]);
        db.setSrv_db(args[5]);
        db.setTabela("departamento");
        if (db.getDb() == DalsaTor.DB.SQLSERVER) {
            // Only SQLSERVER reads this property; it is saved encrypted like the rest.
            db.salvarPropriedade("encrypt", db.criptografar("false"));
        }
        db.query("DROP TABLE IF EXISTS departamento", db.ligar());
        db.query("CREATE TABLE departamento (id INT PRIMARY KEY, departamento VARCHAR(40), design VARCHAR(60))", db.ligar());

        //para salvar
        String[][] linhas = {{"1", "analise", "analise de sistemas"}, {"2", "financas", "contabilidade"}};
        for (String[] linha : linhas) {
            // All three columns are set on every pass, so the reused instance carries no value
            // from the row before.
            db.setDados("id", Integer.valueOf(linha[0]));
            db.setDados("departamento", linha[1]);
            db.setDados("design", linha[2]);
            db.salvar();
        }

        //consultas
        db.query("departamento", "analise");
        System.out.println("Lido: " + db.getDados("departamento") + " - " + db.getDados("design"));
        db.actualizar("design", "analise e desenho de sistemas");

        //para preencher a tabela
        JTable tabelaUi = new JTable(new DefaultTableModel(new String[] {"id", "departamento", "design"}, 0));
        db.preencherTabela(tabelaUi, "SELECT * FROM departamento ORDER BY id");
        for (int i = 0; i < tabelaUi.getRowCount(); i++) {
            System.out.println(tabelaUi.getValueAt(i, 0) + " | " + tabelaUi.getValueAt(i, 1) + " | " + tabelaUi.getValueAt(i, 2));
        }

        db.delete("departamento", "financas");
        System.out.println("Depois de apagar 'financas': " + db.consultar("SELECT COUNT(*) AS total FROM departamento", "total") + " linha(s)");
    }
}
