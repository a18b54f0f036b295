package org.talend.core.tis;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.talend.stubs.host.StudioHost;

/** Runs a job of the stand-in host, started for it alone, and gives what the job printed. */
public final class HostOutput {

    public interface Job {

        void run(StudioHost host) throws Exception;
    }

    private HostOutput() {
    }

    public static String of(Job job) throws Exception {
        StudioHost host = new StudioHost();
        host.start();
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            job.run(host);
        } finally {
            System.setOut(console);
            host.stop();
        }
        return printed.toString().replace("\r", "");
    }
}
