/*
 * One shared daemon Timer, whose thread won't keep the process alive.
 */
package com.ralvoza.travelguide.controls.droidfu;

import java.util.Timer;

class ExpirationTimer {
    static Timer instance = new Timer(true);
}
