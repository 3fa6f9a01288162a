// Stand-in for ksoap2 (org.ksoap2), which no registry here serves: only what Connectivity calls.
package org.ksoap2.serialization;

/** The text of an answer's result element */
public class SoapPrimitive {
    private final String value;

    SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
