// Stand-in for the vendor ad SDK (com.nornera, not served here): the options of the location module.
package com.nornera.android.location;

public class InLocoOptions {
}
