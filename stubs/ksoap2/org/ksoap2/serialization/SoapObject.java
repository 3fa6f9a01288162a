// Stand-in for ksoap2 (org.ksoap2), which no registry here serves: only what Connectivity calls.
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

/** A request element: its name, its namespace and its properties, each sent as a child element */
public class SoapObject {
    final String namespace, name;
    final Map<String, Object> properties = new LinkedHashMap<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        // A repeated name replaces the earlier value here, while ksoap2 adds a second property.
        properties.put(name, value);
        return this;
    }
}
