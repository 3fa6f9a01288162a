/*
 * Stand-in for the app's SOAP web service (Connectivity.URL), which can't be had here. It serves the seven
 * methods that Connectivity calls, as a SOAP 1.1 (.asmx style) endpoint on the JDK's HTTP server, and runs
 * each one's qry on an in-memory H2 database in MSSQLServer mode, made from schema.sql beside this file,
 * with the call's p1, p2, ... bound to the qry's ? marks in order.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.h2.jdbcx.JdbcDataSource;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class WebService {
    static final String NS = "http://service.example/";
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    private final HttpServer server;
    private final Connection db;

    /** Serves at the host, port and path of url, over a new database holding schema.sql */
    public WebService(String url) throws Exception {
        JdbcDataSource source = new JdbcDataSource();
        // H2's MSSQLServer mode imitates only part of SQL Server's syntax and behaviour, so a qry
        // that runs here may still differ on a real server.
        source.setURL("jdbc:h2:mem:;MODE=MSSQLServer");
        db = source.getConnection();
        try (Statement st = db.createStatement()) {
            st.execute("RUNSCRIPT FROM 'classpath:/standin/schema.sql'");
        }
        URI uri = URI.create(url);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), this::handle);
        server.start();
    }

    /** The database, for putting in data and reading it back */
    public Connection db() {
        return db;
    }

    public void stop() throws SQLException {
        server.stop(0);
        db.close();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = "", qry = null;
        List<String> values = new ArrayList<>();
        try (InputStream in = exchange.getRequestBody()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = (Element) factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
            NodeList children = body.getElementsByTagNameNS(NS, "*");
            Element call = (Element) children.item(0);
            // The method is taken from the body's first element, and the SOAPAction header is
            // never read, whereas an .asmx service routes by SOAPAction by default.
            method = call.getLocalName();
            NodeList q = call.getElementsByTagNameNS(NS, "qry");
            qry = q.getLength() == 0 ? null : q.item(0).getTextContent();
            for (NodeList p; (p = call.getElementsByTagNameNS(NS, "p" + (values.size() + 1))).getLength() > 0; ) {
                values.add(p.item(0).getTextContent());
            }
        } catch (Exception e) {
            // answered below as a fault
        }
        String result = qry == null ? null : run(method, qry, values);
        String xml = result == null
                ? "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown method or no qry: "
                  + escape(method) + "</faultstring></soap:Fault>"
                : "<" + method + "Response xmlns=\"" + NS + "\"><" + method + "Result>" + escape(result)
                  + "</" + method + "Result></" + method + "Response>";
        byte[] answer = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
                + "\"><soap:Body>" + xml + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(result == null ? 500 : 200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** The answer to one call, as the app reads it; null for a method that this service doesn't have */
    private synchronized String run(String method, String qry, List<String> values) {
        try (PreparedStatement st = db.prepareStatement(qry)) {
            for (int i = 0; i < values.size(); i++) {
                st.setString(i + 1, values.get(i));
            }
            switch (method) {
                case "save_record_sql":
                    return String.valueOf(st.executeUpdate());
                case "get_all_records_sql":
                case "get_all_records_orcl":
                    return rows(st.executeQuery(), Integer.MAX_VALUE);
                case "get_one_row_sql":
                case "get_one_row_orcl":
                    return rows(st.executeQuery(), 1);
                case "get_one_record_sql":
                case "get_one_record_orcl":
                    ResultSet rs = st.executeQuery();
                    return rs.next() ? text(rs, 1) : "";
                default:
                    return null;
            }
        } catch (SQLException e) {
            return e.getMessage();
        }
    }

    /** Up to max rows, columns joined with "__", rows with ":::" */
    private static String rows(ResultSet rs, int max) throws SQLException {
        List<String> rows = new ArrayList<>();
        int columns = rs.getMetaData().getColumnCount();
        while (rows.size() < max && rs.next()) {
            List<String> row = new ArrayList<>();
            for (int i = 1; i <= columns; i++) {
                row.add(text(rs, i));
            }
            rows.add(String.join("__", row));
        }
        return String.join(":::", rows);
    }

    private static String text(ResultSet rs, int column) throws SQLException {
        String value = rs.getString(column);
        return value == null ? "" : value;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\r", "&#13;");
    }
}
