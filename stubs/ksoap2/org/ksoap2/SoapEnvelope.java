// Stand-in for ksoap2 (org.ksoap2), which no registry here serves: only what Connectivity calls.
package org.ksoap2;

public class SoapEnvelope {
    /** SOAP 1.1, the only version written */
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
}
