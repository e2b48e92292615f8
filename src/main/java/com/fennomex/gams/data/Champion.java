/*
 * Plain holder for one champion entry: its name, flag key and year.
 */
package com.fennomex.gams.data;

public class Champion {

    public String championName;
    public String championFlagKey;
    public String year;
}
