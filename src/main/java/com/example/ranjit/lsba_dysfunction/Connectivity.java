/*
 * Wraps each remote query or update in a SOAP 1.1 call and returns the reply as a plain string.
 * Every public method follows the same steps. It relaxes StrictMode for the calling thread, then
 * builds a request named after a server operation that carries the query text in "qry". For the
 * _sql variants, add_values also attaches positional values p1, p2 and so on. The request is
 * posted over HTTP to URL, and the primitive reply is turned into text. The methods share only the
 * static URL and NAMESPACE and can be called in any order. Callers tell outcomes apart by the
 * string: the reply, "Null Response", "" or, for some methods, the exception's text.
 */
package com.example.ranjit.lsba_dysfunction;

import android.os.Build;
import android.os.StrictMode;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Connectivity {

     /**
      * The endpoint comes from the system property lsba.webservice.url when it is set, otherwise
      * from the built-in default. It is read once, when the class loads, and every call below
      * posts to it.
      */
     public  static String URL =  System.getProperty("lsba.webservice.url", "http://203.0.113.10/Dysfunctional/webservice.asmx");
    /**
     * Both the request element and every SOAP action are qualified by this namespace, so each
     * action is NAMESPACE followed by the operation name.
     */
    public static String NAMESPACE = "http://service.example/";

    /**
     * Sends only the query text to get_all_records_orcl and returns the reply text. If the call or
     * the cast of the reply throws, the exception is dropped and "" comes back, the same as an
     * empty reply.
     */
    static public String get_records_orcl(String qry) {
        String SOAP_ACTION = NAMESPACE + "get_all_records_orcl";
        String METHOD_NAME = "get_all_records_orcl";
        String res ="";

        // Above Gingerbread, the calling thread's StrictMode policy is replaced with one that
        // permits everything, so StrictMode does not flag the blocking HTTP call below. The change
        // stays on that thread after the method returns.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("qry", qry);

        SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Turns on ksoap2's compatibility mode for the default encoding of .NET services, which
        // governs how qry and the values are written into the envelope.
        env.dotNet = true;
        env.setOutputSoapObject(request);

        HttpTransportSE trans = new HttpTransportSE(URL);

        try {
            trans.call(SOAP_ACTION, env);

            // The reply must be a single primitive value; a structured reply makes this cast throw
            // and lands in the catch block.
            SoapPrimitive response = (SoapPrimitive)env.getResponse();

            // A missing reply becomes the literal text "Null Response", which differs from the ""
            // returned on failure.
            if(response ==null){
                res ="Null Response";
            }else{
                res = response.toString();
             }
            return res;

        } catch (Exception ex) {
        }
        return res;
    }


    // p1, p2, ...: the values of qry's ? marks, in order
    static void add_values(SoapObject request, String... values) {
        // Property names are 1-based, so values ("5","x") add p1="5" and p2="x". With no values
        // the request carries only qry.
        for (int i = 0; i < values.length; i++) {
            request.addProperty("p" + (i + 1), values[i]);
        }
    }

    /**
     * Same steps as get_records_orcl but against get_all_records_sql, also sending values after
     * qry, so their count should match the query's ? marks. Failures also return "".
     */
    static public String get_records_sql(String qry, String... values) {
        String SOAP_ACTION = NAMESPACE + "get_all_records_sql";
        String METHOD_NAME = "get_all_records_sql";
        String res ="";

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("qry", qry);
        add_values(request, values);

        SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        env.dotNet = true;
        env.setOutputSoapObject(request);

        HttpTransportSE trans = new HttpTransportSE(URL);

        try {
            trans.call(SOAP_ACTION, env);

            SoapPrimitive response = (SoapPrimitive)env.getResponse();

            if(response ==null){
                res ="Null Response";
            }else{
                res = response.toString();
            }
            return res;

        } catch (Exception ex) {
        }
        return res;
    }


    /**
     * Sends a write statement and its values to save_record_sql. Unlike the read methods above, a
     * failure returns the exception's text rather than "", so a caller testing for a specific
     * success reply sees it as a failure.
     */
    static public String save_record_sql(String qry, String... values) {
        String SOAP_ACTION = NAMESPACE + "save_record_sql";
        String METHOD_NAME = "save_record_sql";
        String res="";

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("qry", qry);
        add_values(request, values);

        SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        env.dotNet = true;
        env.setOutputSoapObject(request);
        HttpTransportSE trans = new HttpTransportSE(URL);

        try {
            trans.call(SOAP_ACTION, env);

            SoapPrimitive response = (SoapPrimitive)env.getResponse();

            if(response ==null){
                res ="Null Response";
            }else{
                res = response.toString();
            }

            return res;

        } catch (Exception ex) {
            // Concatenating with "" yields the exception's toString, its class name followed by
            // its message.
            res ="" + ex;
        }
        return res;
    }


    /**
     * Sends only the query text to the get_one_record_orcl operation; failures return "".
     */
    static public String find_one_record_orcl(String qry) {
        String SOAP_ACTION = NAMESPACE + "get_one_record_orcl";
        String METHOD_NAME = "get_one_record_orcl";
        String res ="";

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("qry", qry);

        SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        env.dotNet = true;
        env.setOutputSoapObject(request);

        HttpTransportSE trans = new HttpTransportSE(URL);

        try {
            trans.call(SOAP_ACTION, env);

            SoapPrimitive response = (SoapPrimitive)env.getResponse();

            if(response ==null){
                res ="Null Response";
            }else{
                res = response.toString();
            }
            return res;

        } catch (Exception ex) {
        }
        return res;
    }

    /**
     * Parameterised call to get_one_record_sql. check_update_version relies on the "" it returns
     * on failure, which never equals Utility.ver.
     */
    static public String find_one_record_sql(String qry, String... values) {
        String SOAP_ACTION = NAMESPACE + "get_one_record_sql";
        String METHOD_NAME = "get_one_record_sql";
        String res ="";

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("qry", qry);
        add_values(request, values);

        SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        env.dotNet = true;
        env.setOutputSoapObject(request);

        HttpTransportSE trans = new HttpTransportSE(URL);

        try {
            trans.call(SOAP_ACTION, env);

            SoapPrimitive response = (SoapPrimitive)env.getResponse();

            if(response ==null){
                res ="Null Response";
            }else{
                res = response.toString();
            }
            return res;

        } catch (Exception ex) {
        }
        return res;
    }


    /**
     * Sends only the query text to get_one_row_orcl and, like save_record_sql, returns the
     * exception's text on failure.
     */
    static public String get_one_row_orcl(String qry) {
        String SOAP_ACTION = NAMESPACE + "get_one_row_orcl";
        String METHOD_NAME = "get_one_row_orcl";
        String res="";

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("qry", qry);

        SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        env.dotNet = true;
        env.setOutputSoapObject(request);

        HttpTransportSE trans = new HttpTransportSE(URL);

        try {
            trans.call(SOAP_ACTION, env);

            SoapPrimitive response = (SoapPrimitive)env.getResponse();

            if(response ==null){
                res ="Null Response";
            }else{
                res = response.toString();
            }
            return res;

        } catch (Exception ex) {
            res ="" + ex;
        }
        return res;
    }

    /**
     * Parameterised call to get_one_row_sql that also returns the exception's text on failure.
     */
    static public String get_one_row_sql(String qry, String... values) {
        String SOAP_ACTION = NAMESPACE + "get_one_row_sql";
        String METHOD_NAME = "get_one_row_sql";
        String res="";

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("qry", qry);
        add_values(request, values);

        SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        env.dotNet = true;
        env.setOutputSoapObject(request);

        HttpTransportSE trans = new HttpTransportSE(URL);

        try {
            trans.call(SOAP_ACTION, env);

            SoapPrimitive response = (SoapPrimitive)env.getResponse();

            if(response ==null){
                res ="Null Response";
            }else{
                res = response.toString();
            }
            return res;

        } catch (Exception ex) {
            res ="" + ex;
        }
        return res;
    }


    /**
     * Probes the service and its database with a fixed count query sent through get_one_record_sql
     * without values. Every step sits inside the try, so any failure, including a non-primitive
     * reply, yields 0.
     */
    static public int check_db_connectivity() {

        int status = 0;
        try {

            String SOAP_ACTION = NAMESPACE + "get_one_record_sql";
            String METHOD_NAME = "get_one_record_sql";

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            String qry ="select count(*) 'cnt' from vo_hns_user_table";
            request.addProperty("qry", qry);

            SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            env.dotNet = true;
            env.setOutputSoapObject(request);

            HttpTransportSE trans = new HttpTransportSE(URL);
            trans.call(SOAP_ACTION, env);
            SoapPrimitive response = (SoapPrimitive)env.getResponse();

            if(response ==null){
                status = 2;     // unable to connect with database
            }else{
                status = 1;     // connected with database
            }
        } catch (Exception ex) {
            status =0; // call to the web service failed
        }
        return status;
    }



    /**
     * Fetches the newest version string by release_date and returns true only when it equals
     * Utility.ver ignoring case. A failed call returns "" through find_one_record_sql and so gives
     * false.
     */
    static public boolean  check_update_version() {
        String res ="";

        String qry ="select top 1 ver from vo_hns_version " +
                "order by release_date desc";
        res = find_one_record_sql(qry);

        if(res.equalsIgnoreCase(Utility.ver)){
            return true;
        }else {
            return false;
        }
    }


}
