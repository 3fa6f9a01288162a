/*
 * Static fields hold user details shared across activities until reassigned.
 */
package com.example.ranjit.lsba_dysfunction;

public class user_info {
    public static String user_nm, user_id, user_level, dist_nm, block_nm, device_id, mob_no;

    public static int active,ind=0;
}
