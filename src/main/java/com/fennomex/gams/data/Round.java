/*
 * Round number with the start and end dates it covers.
 */
package com.fennomex.gams.data;

import java.util.Date;

public class Round {

    public int number;
    public Date initialDate;
    public Date endDate;
}
