/*
 * Calls Connectivity's static query helpers directly, with no activity, against the running
 * service, and checks both their answers and what they return once the service is stopped.
 */
package com.example.ranjit.lsba_dysfunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import standin.WebService;

public class ConnectivityTest extends AppTestBase {

    @Test
    public void orclCallsAndChecksAnswerFromTheService() throws Exception {
        sql("insert into vo_hns_user_table values ('a'), ('b')");
        // Two rows come back joined by ":::", in the order the query gives.
        assertEquals("a:::b", Connectivity.get_records_orcl("select user_id from vo_hns_user_table order by user_id"));
        assertEquals("b", Connectivity.find_one_record_orcl("select max(user_id) from vo_hns_user_table"));
        // Four columns give four fields, each followed by "__"; the unset mobile_id gives the
        // empty last one.
        assertEquals(BPM + "__bpm__1__", Connectivity.get_one_row_orcl(
                "select user_id, user_level, active, mobile_id from user_table"));
        assertEquals(1, Connectivity.check_db_connectivity());
        // The result turns from true to false once a row is added to vo_hns_version.
        assertTrue(Connectivity.check_update_version());
        sql("insert into vo_hns_version values ('ver 1.3', DATE '2019-01-01')");
        assertFalse(Connectivity.check_update_version());
    }

    @Test
    public void stoppedServiceGivesWhatTheCatchGives() throws Exception {
        service.stop();
        try {
            assertEquals("", Connectivity.find_one_record_sql("select 1"));
            assertTrue(Connectivity.get_one_row_sql("select 1").startsWith("java.net.ConnectException"));
            assertEquals(0, Connectivity.check_db_connectivity());
        } finally {
            // Restarts the service so that stopService in the base class has one to stop.
            service = new WebService(Connectivity.URL);
        }
    }
}
