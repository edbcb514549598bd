package com.fenvidor.facility;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import backend.FacilityBackend;

/** Runs the backend stand-in, from its seed, for each test class that extends this. */
abstract class BackendTest {
    static FacilityBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }
}
