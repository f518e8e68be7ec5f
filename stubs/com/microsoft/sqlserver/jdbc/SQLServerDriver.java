/*
 * Stand-in do SQL Server para os testes e o exemplo (não é o driver da Microsoft).
 * Aceita os URLs jdbc:sqlserver://host:porta;databaseName=NOME;encrypt=VALOR que o DalsaTor monta
 * e entrega a ligação a uma base de dados H2 em memória chamada NOME, no modo MSSQLServer.
 */
package com.microsoft.sqlserver.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

public class SQLServerDriver implements Driver {

    private static final String PREFIXO = "jdbc:sqlserver://";
    private static final List<String> ENCRYPT = List.of("true", "false", "strict", "mandatory", "optional");

    static {
        try {
            DriverManager.registerDriver(new SQLServerDriver());
        } catch (SQLException ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        Properties opcoes = new Properties();
        String[] partes = url.substring(PREFIXO.length()).split(";");
        // Starts at index 1, so the host and port are never used, unlike the real SQL Server JDBC
        // driver, which connects to them.
        for (int i = 1; i < partes.length; i++) {
            String[] par = partes[i].split("=", 2);
            opcoes.setProperty(par[0], par.length > 1 ? par[1] : "");
        }
        String encrypt = opcoes.getProperty("encrypt", "true");
        if (!ENCRYPT.contains(encrypt.toLowerCase())) {
            throw new SQLException("O valor " + encrypt + " não é válido para a propriedade encrypt.", "08001");
        }
        return DriverManager.getConnection("jdbc:h2:mem:" + opcoes.getProperty("databaseName")
                + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;DB_CLOSE_DELAY=-1", info);
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIXO);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 13;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
