package com.health.patient.houtai;

/**
 * Connection thread, held by LoginActivity.
 */
public class ConnectThread extends Thread {
}
