// Stand-in for ksoap2 (org.ksoap2), which no registry here serves: only what Connectivity calls.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** true: the properties are written in the request's namespace, as .NET services read them */
    public boolean dotNet;
    private SoapObject request;
    private SoapPrimitive response;

    /**
     * The version is ignored and SOAP 1.1 is always written, while ksoap2 sets its namespaces from
     * the version.
     */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject request) {
        this.request = request;
    }

    /** The first child of the answer's response element, or null when it has none */
    public Object getResponse() {
        return response;
    }

    /** The request as a SOAP 1.1 envelope */
    public String toXml() {
        String tag = dotNet ? request.name : "n0:" + request.name;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>")
                .append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
                .append(escape(request.namespace)).append("\">");
        for (Map.Entry<String, Object> p : request.properties.entrySet()) {
            xml.append('<').append(p.getKey()).append('>').append(escape(String.valueOf(p.getValue())))
                    .append("</").append(p.getKey()).append('>');
        }
        return xml.append("</").append(tag).append("></soap:Body></soap:Envelope>").toString();
    }

    /** Reads the answer's envelope; a SOAP Fault throws */
    public void parse(InputStream in) throws IOException {
        Element body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            body = (Element) factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
        } catch (Exception e) {
            throw new IOException("Unreadable SOAP answer: " + e.getMessage(), e);
        }
        Element answer = body == null ? null : firstElement(body);
        if (answer == null) {
            throw new IOException("SOAP answer without a body");
        }
        if ("Fault".equals(answer.getLocalName()) && ENV.equals(answer.getNamespaceURI())) {
            // A fault throws here, as a plain IOException; ksoap2 keeps the fault and throws a
            // SoapFault from getResponse.
            throw new IOException("SOAP Fault: " + answer.getTextContent().trim());
        }
        Element result = firstElement(answer);
        // Only the first child's text is kept, while ksoap2 returns a Vector when there are
        // several.
        response = result == null ? null : new SoapPrimitive(result.getTextContent());
    }

    private static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\r", "&#13;");
    }
}
